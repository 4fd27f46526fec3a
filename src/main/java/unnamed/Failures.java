package unnamed;

/** Raises a failure with its message. */
public final class Failures {
    public static void raise(String message) {
        throw new IllegalArgumentException(message);
    }
}
