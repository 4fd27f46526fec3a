/*
 * Chooses by SDK level how to measure the activity's window.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;

/**
 * The window's bounds from the window manager; before API 30, the display's size.
 */
public final class WindowRectDefaults implements WindowRectProvider {
    /**
     * It keeps no state, so one shared instance serves every caller.
     */
    public static final WindowRectDefaults INSTANCE = new WindowRectDefaults();

    @Override
    public Rect getWindowRect(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            return activity.getWindowManager().getCurrentWindowMetrics().getBounds();
        }
        Rect rect = new Rect();
        // getRectSize fills the new Rect with the display size at origin zero, not with the
        // window's own position.
        activity.getWindowManager().getDefaultDisplay().getRectSize(rect);
        return rect;
    }
}
