package unnamed;

/**
 * A state of the data store's cache. A newer state carries a higher priority (version).
 */
public abstract class ProcessScope {
    public final int priority;

    public ProcessScope(int priority) {
        this.priority = priority;
    }
}
