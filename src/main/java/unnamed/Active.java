/*
 * Holds the one shared ServiceState value; the private constructor keeps INSTANCE the only one.
 */
package unnamed;

public final class Active extends ServiceState {
    public static final Active INSTANCE = new Active();

    private Active() {
    }
}
