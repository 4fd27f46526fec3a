package unnamed;

/** A Kotlin full name, such as a package or class name with dots. */
public final class KotlinTypeValue {
    public final String name;

    public KotlinTypeValue(String name) {
        this.name = name;
    }

    // The name without its last segment; a name without dots has the root (empty) name as parent.
    public KotlinTypeValue parent() {
        return new KotlinTypeValue(name.substring(0, Math.max(name.lastIndexOf('.'), 0)));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof KotlinTypeValue && name.equals(((KotlinTypeValue) o).name);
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
