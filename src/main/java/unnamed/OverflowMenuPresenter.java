package unnamed;

import android.widget.PopupWindow;

/** Shows a menu's overflow items in a popup. */
public class OverflowMenuPresenter {
    public PopupWindow popup;

    public boolean isOverflowMenuShowing() {
        return popup != null && popup.isShowing();
    }
}
