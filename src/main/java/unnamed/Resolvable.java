package unnamed;

/** Finds the data of a class by its id. */
public interface Resolvable {
    Result resolveMember(ResolveRequest request);
}
