package unnamed;

// What the biometric prompt shows, and the authenticators it accepts (a BiometricManager mask).
public final class PromptDetails {
    public final CharSequence title;
    public final CharSequence negativeText;
    public final int allowedAuthenticators;

    public PromptDetails(CharSequence title, CharSequence negativeText, int allowedAuthenticators) {
        this.title = title;
        this.negativeText = negativeText;
        this.allowedAuthenticators = allowedAuthenticators;
    }
}
