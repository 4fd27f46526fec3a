/*
 * Contract for getting an Activity's window Rect, with a shared default implementation exposed as
 * DEFAULT_IMPL.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Rect;

public interface WindowRectProvider {
    public static final WindowRectDefaults DEFAULT_IMPL = WindowRectDefaults.INSTANCE;

    Rect getWindowRect(final Activity activity);
}
