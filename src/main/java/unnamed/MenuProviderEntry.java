package unnamed;

/** A provider of menu items registered with a menu host. */
public class MenuProviderEntry {
    public final Owner owner;

    public MenuProviderEntry(Owner owner) {
        this.owner = owner;
    }

    public interface Owner {
        void prepareMenu();
    }
}
