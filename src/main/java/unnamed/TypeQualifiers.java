package unnamed;

// The qualifiers (nullability, mutability) given to one type slot of a Java signature.
public final class TypeQualifiers {
}
