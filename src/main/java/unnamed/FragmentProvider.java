package unnamed;

/**
 * Stand-in for kotlin-reflect's package fragment provider: gives the fragments of a package by its
 * full name.
 */
public interface FragmentProvider {
    Iterable fragmentsFor(KotlinTypeValue packageName);
}
