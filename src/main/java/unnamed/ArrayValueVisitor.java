package unnamed;

/** Receives the elements of an annotation's array argument. */
public interface ArrayValueVisitor {
}
