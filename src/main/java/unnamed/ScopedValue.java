package unnamed;

/** The last state of a closed data store: nothing replaces it. */
public final class ScopedValue extends ProcessScope {
    public ScopedValue(int priority) {
        super(priority);
    }
}
