/*
 * Wraps one input stream; byteStream hands out that same stream, so reading it uses up the body,
 * and close closes it.
 */
package unnamed;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;

/** A response body, read once as a stream. */
public class ResponseBody implements Closeable {
    private final InputStream stream;

    public ResponseBody(InputStream stream) {
        this.stream = stream;
    }

    public InputStream byteStream() {
        return stream;
    }

    @Override
    public void close() throws IOException {
        stream.close();
    }
}
