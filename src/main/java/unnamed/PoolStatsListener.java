package unnamed;

/**
 * Told about a pool's use.
 */
public interface PoolStatsListener {
}
