package unnamed;

/**
 * How a property is reached on the JVM: Kotlin accessors, a Java field, Java methods, or mapped methods.
 */
public interface PropertySignature {
}
