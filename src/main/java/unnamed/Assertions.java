/*
 * Static failure helpers. logError logs a native-library load error under the SafeData tag. Each
 * of the other helpers throws at once: a no-when-branch error, a null-parameter error, or a
 * ReflectionInternalError.
 */
package unnamed;

import android.util.Log;

public final class Assertions {
    private Assertions() {
    }

    public static void logError(Throwable error) {
        Log.e("SafeData", "Native libraries could not be loaded", error);
    }

    // A when-branch that no value matches.
    public static void unreachable() {
        throw new kotlin.NoWhenBranchMatchedException();
    }

    public static void nullParameter(String name) {
        throw new NullPointerException("Parameter specified as non-null is null: parameter " + name);
    }

    public static void failWith(Object subject, String message) {
        // The subject's string form follows the message with no separator.
        throw new ReflectionInternalError(message + subject);
    }
}
