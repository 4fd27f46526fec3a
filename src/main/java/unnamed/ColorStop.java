package unnamed;

/**
 * A resolved gradient stop: an ARGB colour (null for a hint) at a position between 0 and 1.
 */
public final class ColorStop {
    public Integer color;
    public final Float position;

    public ColorStop(Integer color, Float position) {
        this.color = color;
        this.position = position;
    }

    @Override
    public String toString() {
        return "ColorStop(color=" + color + ", position=" + position + ")";
    }
}
