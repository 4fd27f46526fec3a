/*
 * Pool base that maps requested sizes onto bucket sizes taken from the keys of the config's
 * SparseIntArray. Pooled items are PooledBuffer values that are closed on release and can be
 * reused while still open. A bucket's size in bytes equals its bucket size.
 */
package unnamed;

import android.util.SparseIntArray;

public abstract class BucketedPool extends BufferPool {
    public final int[] bucketSizes;

    public BucketedPool(TrimRegistry trimRegistry, PoolConfig poolConfig, PoolStatsListener statsListener) {
        super(trimRegistry, poolConfig, statsListener);
        SparseIntArray sizes = poolConfig.bucketSizes;
        this.bucketSizes = new int[sizes.size()];
        for (int i = 0; i < this.bucketSizes.length; i++) {
            // Only the keys are kept. SparseIntArray returns keys in ascending order, which the
            // first-fit search in bucketSizeFor relies on.
            this.bucketSizes[i] = sizes.keyAt(i);
        }
    }

    @Override // unnamed.BufferPool
    public final void release(Object obj) {
        ((PooledBuffer) obj).close();
    }

    @Override // unnamed.BufferPool
    public final int bucketSizeFor(int requestedSize) {
        if (requestedSize <= 0) {
            throw new InvalidBucketSizeException(Integer.valueOf(requestedSize));
        }
        // Smallest configured bucket that fits the request, else the request itself.
        int[] sizes = this.bucketSizes;
        for (int bucketSize : sizes) {
            if (bucketSize >= requestedSize) {
                return bucketSize;
            }
        }
        // Example: with buckets {1024, 4096}, a request of 5000 returns 5000, a size that matches
        // no bucket.
        return requestedSize;
    }

    @Override // unnamed.BufferPool
    public final int sizeOf(Object obj) {
        return ((PooledBuffer) obj).size();
    }

    @Override // unnamed.BufferPool
    public final int sizeInBytes(int bucketSize) {
        return bucketSize;
    }

    @Override // unnamed.BufferPool
    public final boolean canReuse(Object obj) {
        return !((PooledBuffer) obj).isClosed();
    }
}
