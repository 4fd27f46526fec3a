package unnamed;

/** A package fragment read from compiled metadata, which finds its classes' data. */
public class ResolvedEntry implements ResolvableNode {
    public final Resolvable delegate;

    public ResolvedEntry(Resolvable delegate) {
        this.delegate = delegate;
    }
}
