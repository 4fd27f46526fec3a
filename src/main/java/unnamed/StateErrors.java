/*
 * fail always throws IllegalStateException, so it never returns normally.
 */
package unnamed;

public class StateErrors {
    StateErrors() {
    }

    public static void fail(String message) {
        throw new IllegalStateException(message);
    }
}
