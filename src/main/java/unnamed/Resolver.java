/*
 * Contract to resolve requests, report whether it is enabled, and add a package path's entries
 * into a collection.
 */
package unnamed;

public interface Resolver {
    ResolvedValue resolve(ResolveRequest request);

    boolean isEnabled();

    void collect(KotlinTypeValue packagePath, java.util.Collection into);
}
