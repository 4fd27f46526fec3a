package unnamed;

import android.util.SparseIntArray;

/**
 * A pool's buckets: each key is a bucket size.
 */
public final class PoolConfig {
    public final SparseIntArray bucketSizes;

    public PoolConfig(SparseIntArray bucketSizes) {
        this.bucketSizes = bucketSizes;
    }
}
