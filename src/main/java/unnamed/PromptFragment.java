package unnamed;

import android.app.KeyguardManager;
import android.hardware.biometrics.BiometricPrompt;
import android.os.Build;
import android.os.CancellationSignal;
import android.os.Handler;
import android.os.Looper;

import javax.crypto.Cipher;

/**
 * Stand-in for androidx's BiometricFragment: once attached to a HostActivity, it shows the
 * platform's biometric prompt for its view model's details and cipher, reporting to the client's
 * callback on the client's executor.
 */
public final class PromptFragment {
    public final Handler handler = new Handler(Looper.getMainLooper());
    HostActivity host;

    public HostActivity hostActivity() {
        return host;
    }

    // The activity's PromptViewModel, the one its client filled in.
    public PromptViewModel getViewModel() {
        for (Object model : host.viewModelStore().values()) {
            if (model instanceof PromptViewModel) {
                return (PromptViewModel) model;
            }
        }
        return null;
    }

    // Before API 29 the platform prompt has no device-credential button: the fragment provides it.
    public boolean managesCredentialButton() {
        return Build.VERSION.SDK_INT <= Build.VERSION_CODES.P
                && AuthenticatorTypes.allowsDeviceCredential(getViewModel().promptInfo.allowedAuthenticators);
    }

    public String text(int id) {
        return host.getString(id);
    }

    public void showPrompt() {
        PromptViewModel model = getViewModel();
        CharSequence negativeText = model.credentialButtonText != null
                ? model.credentialButtonText : model.promptInfo.negativeText;
        BiometricPrompt prompt = new BiometricPrompt.Builder(host)
                .setTitle(model.promptInfo.title)
                .setNegativeButton(negativeText, model.clientExecutor, (dialog, which) ->
                        model.clientCallback.onAuthenticationError(
                                BiometricPrompt.BIOMETRIC_ERROR_NEGATIVE_BUTTON, negativeText))
                .build();
        prompt.authenticate(new BiometricPrompt.CryptoObject((Cipher) model.cryptoObject.getValue()),
                new CancellationSignal(), model.clientExecutor, model.clientCallback);
    }

    public void launchCredentialConfirmation() {
        KeyguardManager keyguard = host.getSystemService(KeyguardManager.class);
        host.startActivity(keyguard.createConfirmDeviceCredentialIntent(getViewModel().promptInfo.title, null));
    }
}
