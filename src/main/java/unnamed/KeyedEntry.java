package unnamed;

/**
 * The key of a stored preference; keys with the same name are the same key.
 */
public final class KeyedEntry {
    public final String name;

    public KeyedEntry(String name) {
        this.name = name;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof KeyedEntry && name.equals(((KeyedEntry) other).name);
    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }

    @Override
    public String toString() {
        return name;
    }
}
