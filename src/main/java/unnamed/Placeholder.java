package unnamed;

/** A cached state standing for a failed read: any new state replaces it. */
public final class Placeholder extends ProcessScope {
    public Placeholder(int priority) {
        super(priority);
    }
}
