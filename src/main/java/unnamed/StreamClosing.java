package unnamed;

import java.io.Closeable;

import kotlin.io.CloseableKt;

public final class StreamClosing {
    private StreamClosing() {
    }

    // Closes after a failure; an error from close is added to cause as suppressed.
    public static void closeFinally(Closeable closeable, Throwable cause) {
        CloseableKt.closeFinally(closeable, cause);
    }
}
