package unnamed;

public enum Mark implements Constraint {
    INSTANCE
}
