package unnamed;

import android.hardware.biometrics.BiometricManager;

import java.util.concurrent.Executor;

/**
 * What an authentication needs (the activity, the executor for its callback and the prompt's
 * details), or, made from a ManagerInjector, the device's answer to whether it can authenticate.
 */
public final class BiometricHelper {
    public final HostActivity activity;
    public final Executor executor;
    public final PromptDetails promptInfo;
    private final ManagerInjector injector;

    public BiometricHelper(HostActivity activity, Executor executor, PromptDetails promptInfo) {
        this.activity = activity;
        this.executor = executor;
        this.promptInfo = promptInfo;
        this.injector = null;
    }

    public BiometricHelper(ManagerInjector injector) {
        this.activity = null;
        this.executor = null;
        this.promptInfo = null;
        this.injector = injector;
    }

    // 0 when the given authenticators can be used, else BiometricManager's reason.
    public int canAuthenticate(int authenticators) {
        return injector.context.getSystemService(BiometricManager.class).canAuthenticate(authenticators);
    }
}
