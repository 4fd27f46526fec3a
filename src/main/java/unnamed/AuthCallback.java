package unnamed;

import android.hardware.biometrics.BiometricPrompt;

import kotlin.ResultKt;
import kotlin.coroutines.Continuation;

/**
 * Resumes the waiting authentication with the prompt's result, or with an AuthException carrying
 * the prompt's error. A single rejected attempt leaves the prompt open and resumes nothing.
 */
public final class AuthCallback extends BiometricPrompt.AuthenticationCallback {
    private final Continuation<Object> continuation;

    public AuthCallback(BiometricHelper helper, Continuation<Object> continuation) {
        this.continuation = continuation;
    }

    @Override
    public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {
        continuation.resumeWith(result);
    }

    @Override
    public void onAuthenticationError(int errorCode, CharSequence errString) {
        continuation.resumeWith(ResultKt.createFailure(new AuthException(errString.toString(), errorCode)));
    }
}
