package unnamed;

import android.view.MenuItem;

/** Told when a menu's item is chosen or its mode changes. */
public interface Binder {
    boolean onMenuItemSelected(MenuBuilder menu, MenuItem item);

    void onDismissPopups(MenuBuilder menu);
}
