package unnamed;

import android.hardware.biometrics.BiometricManager;

public final class AuthenticatorTypes {
    private AuthenticatorTypes() {
    }

    // Whether the mask lets the device's PIN, pattern or password stand in for a biometric.
    public static boolean allowsDeviceCredential(int authenticators) {
        return (authenticators & BiometricManager.Authenticators.DEVICE_CREDENTIAL) != 0;
    }
}
