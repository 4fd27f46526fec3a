package unnamed;

/** A cache key made of one string. */
public class SimpleKey implements CacheKey {
    public final String keyString;

    public SimpleKey(String keyString) {
        this.keyString = keyString;
    }

    /**
     * Equality and hash both come from keyString alone, so two keys with the same string find the
     * same cache entry.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof SimpleKey && keyString.equals(((SimpleKey) o).keyString);
    }

    @Override
    public int hashCode() {
        return keyString.hashCode();
    }
}
