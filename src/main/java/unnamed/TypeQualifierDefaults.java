/*
 * Holds one shared TypeQualifiers instance, created once at class load.
 */
package unnamed;

public final class TypeQualifierDefaults {
    public static final TypeQualifiers DEFAULT_QUALIFIERS = new TypeQualifiers();

    private TypeQualifierDefaults() {
    }
}
