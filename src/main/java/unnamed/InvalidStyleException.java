package unnamed;

/** A style with no matching format code. */
public class InvalidStyleException extends Exception {
    public final int code;

    public InvalidStyleException(String message, int code) {
        super(message);
        this.code = code;
    }
}
