/*
 * Forwards to Kotlin's TypeIntrinsics for the failed-cast error and for mutable-map casts, and to
 * Objects.requireNonNull, which throws NullPointerException with the given message on null.
 */
package unnamed;

import java.util.Map;
import java.util.Objects;

import kotlin.jvm.internal.TypeIntrinsics;

public final class ForegroundServiceFlags {
    private ForegroundServiceFlags() {
    }

    public static void throwClassCast(Object value, String typeName) {
        TypeIntrinsics.throwCce(value, typeName);
    }

    public static Map asMutableMap(Object map) {
        return TypeIntrinsics.asMutableMap(map);
    }

    public static void checkNotNull(Object value, String message) {
        Objects.requireNonNull(value, message);
    }
}
