package unnamed;

/** Told when a menu (or one of its submenus) opens or closes. */
public interface Lifecycle {
    void onCloseMenu(MenuBuilder menu, boolean closingAll);

    boolean onMenuOpened(MenuBuilder menu);
}
