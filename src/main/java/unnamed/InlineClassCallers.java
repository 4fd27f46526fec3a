package unnamed;

import java.lang.reflect.Method;

// Stand-in for kotlin-reflect's inline-class support of property callers, read from the JVM class.
public final class InlineClassCallers {
    private InlineClassCallers() {
    }

    // The JVM class of an inline (value) class, which compiles with an unbox-impl method; else null.
    public static Class toInlineClass(DescriptorNode declaration) {
        try {
            return declaration.jClass == null ? null : declaration.jClass.getDeclaredMethod("unbox-impl").getDeclaringClass();
        } catch (NoSuchMethodException e) {
            return null;
        }
    }

    public static Method getUnboxMethod(Class inlineClass, DescriptorNode descriptor) {
        try {
            return inlineClass.getDeclaredMethod("unbox-impl");
        } catch (NoSuchMethodException e) {
            throw new ReflectionInternalError("No unbox method found in inline class: " + inlineClass + " (calling " + descriptor.name + ")");
        }
    }

    // Descriptors carry no inline-class parameter or return types, so no boxing is added.
    public static Accessor wrapIfNeeded(DescriptorNode descriptor, Accessor caller, boolean isDefault) {
        return caller;
    }
}
