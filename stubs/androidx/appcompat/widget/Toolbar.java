// Stand-in for AndroidX AppCompat's Toolbar: only its action menu view (with the overflow
// presenter) and the providers of its menu host.
package androidx.appcompat.widget;

import java.util.concurrent.CopyOnWriteArrayList;

import unnamed.MenuProviderEntry;
import unnamed.OverflowMenuPresenter;

public class Toolbar {
    public final MenuView mMenuView = new MenuView();
    public final MenuHost mMenuHostHelper = new MenuHost();

    public static class MenuView {
        public OverflowMenuPresenter mPresenter;
    }

    public static class MenuHost {
        public final CopyOnWriteArrayList<MenuProviderEntry> mMenuProviders = new CopyOnWriteArrayList<>();
    }
}
