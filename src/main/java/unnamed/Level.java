package unnamed;

/**
 * A constraint on a count; Level() gives none (0).
 */
public final class Level implements Constraint {
    public final int count;

    public Level(int count) {
        this.count = count;
    }

    public Level() {
        this(0);
    }
}
