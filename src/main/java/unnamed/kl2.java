package unnamed;

import java.io.InputStream;

/**
 * A response body, read as a stream.
 */
public final class kl2 {
    private final InputStream stream;

    public kl2(InputStream stream) {
        this.stream = stream;
    }

    public InputStream b() {
        return stream;
    }
}
