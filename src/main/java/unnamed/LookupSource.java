package unnamed;

/** Where a lookup in a scope comes from. */
public enum LookupSource {
    FROM_JAVA_LOADER
}
