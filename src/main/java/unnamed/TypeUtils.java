/*
 * True only when a Kotlin type carries an explicit nullable marker.
 */
package unnamed;

import kotlin.reflect.KType;

public final class TypeUtils {
    private TypeUtils() {
    }

    public static boolean isNullable(KType type) {
        return type.isMarkedNullable();
    }
}
