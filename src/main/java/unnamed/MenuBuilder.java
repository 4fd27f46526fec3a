package unnamed;

import android.content.Context;

/**
 * Stand-in for AppCompat's MenuBuilder: a menu (Android's own menu builder); a submenu answers its
 * parent's root.
 */
public class MenuBuilder extends com.android.internal.view.menu.MenuBuilder {
    private final MenuBuilder parent;

    public MenuBuilder(Context context, MenuBuilder parent) {
        super(context);
        this.parent = parent;
    }

    @Override
    public MenuBuilder getRootMenu() {
        return parent == null ? this : parent.getRootMenu();
    }
}
