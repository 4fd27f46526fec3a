package unnamed;

import android.view.Window;

/**
 * Stand-in for AppCompat's AppCompatDelegate: the app-compat side of an activity window: its panels
 * and whether it shows an action bar.
 */
public class AppDelegate {
    public final Window window;
    public boolean hasActionBar;
    public boolean destroyed;
    public PanelState[] panels;

    public AppDelegate(Window window) {
        this.window = window;
    }

    public void onPanelClosed(int featureId, PanelState panel, MenuBuilder menu) {
        if (!panel.isOpen || destroyed) {
            return;
        }
        Window.Callback callback = window.getCallback();
        if (callback != null) {
            callback.onPanelClosed(featureId, menu != null ? menu : panel.menu);
        }
    }

    public void closePanel(PanelState panel, boolean doCallback) {
        if (doCallback) {
            onPanelClosed(panel.featureId, panel, null);
        }
        panel.isOpen = false;
    }
}
