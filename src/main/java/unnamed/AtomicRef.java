package unnamed;

import java.util.concurrent.atomic.AtomicReference;

/** A reference changed by compare-and-set. */
public class AtomicRef extends AtomicReference<Object> {
    public AtomicRef(Object initial) {
        super(initial);
    }
}
