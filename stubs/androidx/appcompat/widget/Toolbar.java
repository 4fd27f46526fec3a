// Stand-in for AndroidX AppCompat's Toolbar: only its action menu view (with the overflow
// presenter) and the providers of its menu host.
package androidx.appcompat.widget;

import java.util.concurrent.CopyOnWriteArrayList;

import unnamed.MenuProviderEntry;
import unnamed.OverflowMenuPresenter;

public class Toolbar {
    public final MenuView j = new MenuView();
    public final MenuHost P = new MenuHost();

    public static class MenuView {
        public OverflowMenuPresenter C;
    }

    public static class MenuHost {
        public final CopyOnWriteArrayList<MenuProviderEntry> l = new CopyOnWriteArrayList<>();
    }
}
