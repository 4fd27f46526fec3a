package unnamed;

/** A simple name: of an annotation argument, a class or an enum entry. */
public final class Attribute {
    private final String name;

    public Attribute(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
