package unnamed;

public interface PooledBuffer {
    void close();

    int size();

    boolean isClosed();
}
