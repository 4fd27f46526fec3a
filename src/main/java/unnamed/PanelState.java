package unnamed;

/** Stand-in for AppCompat's PanelFeatureState: a window panel and the menu it shows. */
public class PanelState {
    public final int featureId;
    public final MenuBuilder menu;
    public boolean isOpen;

    public PanelState(int featureId, MenuBuilder menu) {
        this.featureId = featureId;
        this.menu = menu;
    }
}
