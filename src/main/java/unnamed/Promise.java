package unnamed;

/**
 * The script's promise for one call: settled once, with a value or a rejection.
 */
public interface Promise {
    void resolve(Object value);

    void reject(String code, String message, Throwable cause);
}
