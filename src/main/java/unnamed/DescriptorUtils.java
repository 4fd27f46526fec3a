/*
 * Two checks on the class facts of a DescriptorNode: whether it is a companion object, and whether
 * its kind matches the given one.
 */
package unnamed;

public final class DescriptorUtils {
    private DescriptorUtils() {
    }

    public static boolean isCompanionObject(DescriptorNode declaration) {
        return declaration.companion;
    }

    public static boolean isKind(DescriptorNode declaration, DeclarationKind kind) {
        return declaration.kind == kind;
    }
}
