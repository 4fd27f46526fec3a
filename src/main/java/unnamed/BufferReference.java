/*
 * Each BufferReference owns one count on a shared Releasable: cloneOrNull adds a count and returns
 * a new reference, and close gives this reference's count back.
 */
package unnamed;

import java.io.Closeable;

/** One counted reference to a shared buffer; closing it releases its count once. */
public class BufferReference implements Closeable {
    private final Releasable shared;
    private boolean closed;

    public BufferReference(Releasable shared) {
        this.shared = shared;
    }

    public static BufferReference cloneOrNull(BufferReference ref) {
        if (ref == null) {
            return null;
        }
        // Locking the source keeps a concurrent close from slipping between the closed check and
        // addReference; a null or closed source gives null.
        synchronized (ref) {
            if (ref.closed) {
                return null;
            }
            ref.shared.addReference();
            return new BufferReference(ref.shared);
        }
    }

    public static void closeSafely(BufferReference ref) {
        if (ref != null) {
            ref.close();
        }
    }

    public synchronized boolean isValid() {
        return !closed;
    }

    public Object get() {
        return shared.getValue();
    }

    @Override
    public void close() {
        synchronized (this) {
            if (closed) {
                return;
            }
            closed = true;
        }
        // Release runs outside the lock, after closed is set, so a second close returns early and
        // the count is released only once.
        shared.release();
    }
}
