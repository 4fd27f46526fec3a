package unnamed;

import java.io.Closeable;

// A source of a store's stored data, closed after the read.
public interface ReadScope extends Closeable {
}
