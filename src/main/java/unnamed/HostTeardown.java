/*
 * Ends a StoppableHost by clearing its active flag.
 */
package unnamed;

public final class HostTeardown {
    private HostTeardown() {
    }

    public static void finish(StoppableHost host) {
        host.active = false;
    }
}
