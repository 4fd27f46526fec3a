package unnamed;

import java.io.Closeable;

import kotlin.io.CloseableKt;

/** Closes a resource after a block, keeping the block's own failure first. */
public final class Closeables {
    public static void closeFinally(Closeable closeable, Throwable cause) {
        CloseableKt.closeFinally(closeable, cause);
    }
}
