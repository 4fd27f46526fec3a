/*
 * Returns the package name the context uses for app-op checks, via Context.getOpPackageName.
 */
package unnamed;

import android.content.Context;

public final class AttributionUtils {
    private AttributionUtils() {
    }

    public static String getOpPackageName(Context context) {
        return context.getOpPackageName();
    }
}
