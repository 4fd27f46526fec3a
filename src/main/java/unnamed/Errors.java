/*
 * Turns a message into a thrown IOException for callers that report I/O failures.
 */
package unnamed;

import java.io.IOException;

public final class Errors {
    private Errors() {
    }

    public static void fail(String message) throws IOException {
        throw new IOException(message);
    }
}
