package unnamed;

/** Gives the fragments of a package by its full name. */
public interface FragmentProvider {
    Iterable fragmentsFor(KotlinTypeValue packageName);
}
