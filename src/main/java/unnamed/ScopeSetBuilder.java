package unnamed;

/**
 * Builds the set of sign-in scopes; variant picks which set.
 */
public final class ScopeSetBuilder {
    public final int variant;

    public ScopeSetBuilder(int variant) {
        this.variant = variant;
    }
}
