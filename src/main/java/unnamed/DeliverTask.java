/*
 * Delivers one location to a consumer when run, so the handoff can be queued on any executor or
 * handler and happen later on that thread.
 */
package unnamed;

import android.location.Location;

import java.util.function.Consumer;

public final class DeliverTask implements Runnable {
    private final Consumer<Location> consumer;
    private final Location location;

    public DeliverTask(Consumer<Location> consumer, int kind, Location location) {
        this.consumer = consumer;
        this.location = location;
    }

    @Override
    public void run() {
        consumer.accept(location);
    }
}
