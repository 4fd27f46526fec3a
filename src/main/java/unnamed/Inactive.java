/*
 * A ServiceState with one shared INSTANCE; its constructor is private.
 */
package unnamed;

public final class Inactive extends ServiceState {
    public static final Inactive INSTANCE = new Inactive();

    private Inactive() {
    }
}
