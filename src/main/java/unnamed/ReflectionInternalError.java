/*
 * An Error rather than an Exception, so handlers catching Exception let it pass.
 */
package unnamed;

public class ReflectionInternalError extends Error {
    public ReflectionInternalError(String message) {
        super(message);
    }
}
