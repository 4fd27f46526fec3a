package unnamed;

import java.util.concurrent.atomic.AtomicInteger;

// The count of messages an actor has queued and not yet handled.
public final class CounterBox {
    public final AtomicInteger count = new AtomicInteger();
}
