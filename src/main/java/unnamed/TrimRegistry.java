package unnamed;

/**
 * Asks registered pools to trim when memory runs low.
 */
public interface TrimRegistry {
}
