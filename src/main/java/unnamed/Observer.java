package unnamed;

/** Told of a cache's hits, misses and puts, by key. */
public interface Observer {
    void onItemAdded(Object key);

    void onItemRemoved(Object key);

    void onDetached(Object key);
}
