package unnamed;

// An authentication that ended without a result, with the prompt's error code.
public final class AuthException extends Exception {
    public final int errorCode;

    public AuthException(String message, int errorCode) {
        super(message);
        this.errorCode = errorCode;
    }
}
