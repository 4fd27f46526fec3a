package unnamed;

/**
 * A named marker value compared by identity; kind tells the merged uses apart.
 */
public final class ThreadMarker {
    public final int kind;
    public final String symbol;

    public ThreadMarker(int kind, String symbol) {
        this.kind = kind;
        this.symbol = symbol;
    }

    @Override
    public String toString() {
        return "<" + symbol + ">";
    }
}
