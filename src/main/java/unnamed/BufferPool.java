/*
 * Holds the trim registry, pool configuration and stats listener given at construction. Subclasses
 * decide how requests map to bucket sizes, how a buffer's size and byte size are measured, whether
 * a buffer can be reused, and how it is released.
 */
package unnamed;

/**
 * A pool of reusable buffers kept in buckets of fixed sizes.
 */
public abstract class BufferPool {
    public final TrimRegistry trimRegistry;
    public final PoolConfig poolConfig;
    public final PoolStatsListener statsListener;

    public BufferPool(TrimRegistry trimRegistry, PoolConfig poolConfig, PoolStatsListener statsListener) {
        this.trimRegistry = trimRegistry;
        this.poolConfig = poolConfig;
        this.statsListener = statsListener;
    }

    public abstract void release(Object buffer);

    public abstract int bucketSizeFor(int requestedSize);

    public abstract int sizeOf(Object buffer);

    public abstract int sizeInBytes(int bucketSize);

    public abstract boolean canReuse(Object buffer);
}
