/*
 * Singleton ServiceState for a failed service; compare states against the shared INSTANCE.
 */
package unnamed;

public final class Failed extends ServiceState {
    public static final Failed INSTANCE = new Failed();

    private Failed() {
    }
}
