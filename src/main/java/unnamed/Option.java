package unnamed;

public enum Option implements Constraint {
    PRIMARY, SECONDARY, TERTIARY
}
