package unnamed;

import java.util.Iterator;

public final class ExceptionFactory {
    private ExceptionFactory() {
    }

    // The host has no dispatcher for application lifecycle listeners: the first one is reported.
    public static RuntimeException fromIterator(Iterator<?> listeners) {
        return new UnsupportedOperationException("Unhandled application lifecycle listener: " + listeners.next());
    }
}
