package unnamed;

import java.lang.reflect.Modifier;

public final class InlineClassUtils {
    private InlineClassUtils() {
    }

    // The underlying property of an inline class is the class's instance field of that name.
    public static boolean isUnderlyingProperty(DescriptorNode property) {
        Class inlineClass = InlineClassCallers.toInlineClass(property.getContainingDeclaration());
        try {
            return inlineClass != null && !Modifier.isStatic(inlineClass.getDeclaredField(property.name).getModifiers());
        } catch (NoSuchFieldException e) {
            return false;
        }
    }
}
