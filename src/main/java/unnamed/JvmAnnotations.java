/*
 * Holds the fully qualified name of Kotlin's JvmStatic annotation.
 */
package unnamed;

public final class JvmAnnotations {
    public static final String JVM_STATIC = "kotlin.jvm.JvmStatic";

    private JvmAnnotations() {
    }
}
