/*
 * Wraps the buffer reference of an encoded image in a clone of its own, so that closing this entry
 * and closing the caller's reference are separate acts.
 */
package unnamed;

import java.io.Closeable;

/** An encoded image, held through a buffer reference of its own. */
public class EncodedEntry implements Closeable {
    public final BufferReference bufferRef;

    public EncodedEntry(BufferReference bufferRef) {
        this.bufferRef = BufferReference.cloneOrNull(bufferRef);
    }

    public static boolean isValid(EncodedEntry entry) {
        return entry != null && entry.hasValidData();
    }

    public static EncodedEntry cloneOrNull(EncodedEntry entry) {
        // Copies only a valid entry: a null entry, or one whose reference is missing or invalid,
        // gives null instead of a copy.
        return isValid(entry) ? new EncodedEntry(entry.bufferRef) : null;
    }

    public boolean hasValidData() {
        return bufferRef != null && bufferRef.isValid();
    }

    @Override
    public void close() {
        BufferReference.closeSafely(bufferRef);
    }
}
