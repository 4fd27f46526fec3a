package unnamed;

public enum Scope2 implements Constraint {
    STANDARD, RESTRICTED
}
