package unnamed;

import android.widget.PopupWindow;

/** Stand-in for AppCompat's ActionMenuPresenter: shows a menu's overflow items in a popup. */
public class OverflowMenuPresenter {
    public PopupWindow popup;

    public boolean isOverflowMenuShowing() {
        return popup != null && popup.isShowing();
    }
}
