package unnamed;

/**
 * A gradient stop as written: a colour (null for a hint) and an optional offset.
 */
public final class GradientStop {
    public final Integer color;
    public final ValueSource offset;

    public GradientStop(Integer color, ValueSource offset) {
        this.color = color;
        this.offset = offset;
    }
}
