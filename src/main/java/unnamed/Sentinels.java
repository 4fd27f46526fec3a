package unnamed;

/** The data store cache's state before its first read: no version yet. */
public final class Sentinels {
    public static final ProcessScope EMPTY = new ProcessScope(-1) {
    };
}
