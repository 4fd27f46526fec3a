package unnamed;

import java.io.InputStream;

/**
 * A response body, read as a stream (b()).
 */
public final class kl2 extends ResponseBody {
    public kl2(InputStream stream) {
        super(stream);
    }

    public InputStream b() {
        return byteStream();
    }
}
