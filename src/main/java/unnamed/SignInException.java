package unnamed;

/** A sign-in button that could not be made. */
public class SignInException extends Exception {
    public SignInException(String message) {
        super(message);
    }

    public SignInException(String message, Throwable cause) {
        super(message, cause);
    }
}
