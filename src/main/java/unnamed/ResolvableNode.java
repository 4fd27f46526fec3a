package unnamed;

/** A fragment of a package, as a provider collects it. */
public interface ResolvableNode {
}
