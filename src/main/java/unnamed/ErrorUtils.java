/*
 * Kotlin runtime helpers: null-tolerant equality, where two nulls count as equal, and the error
 * thrown when a lateinit property is read before it is set.
 */
package unnamed;

import java.util.Objects;

public final class ErrorUtils {
    private ErrorUtils() {
    }

    public static boolean areEqual(Object first, Object second) {
        return Objects.equals(first, second);
    }

    // A lateinit property read before it was set.
    public static void throwUninitializedProperty(String propertyName) {
        throw new kotlin.UninitializedPropertyAccessException("lateinit property " + propertyName + " has not been initialized");
    }
}
