/*
 * Stops the host's controller delegate and then passes the host to HostTeardown.finish, in that
 * order.
 */
package unnamed;

public final class StopHandle {
    public final StoppableHost host;

    public StopHandle(StoppableHost host) {
        this.host = host;
    }

    public final void stop() {
        StoppableHost currentHost = this.host;
        ((Stoppable) currentHost.controller.delegate).stop();
        HostTeardown.finish(currentHost);
    }
}
