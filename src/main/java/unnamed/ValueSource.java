package unnamed;

/**
 * A length in points, or a percentage of a reference length.
 */
public final class ValueSource {
    public enum Unit {
        POINT,
        PERCENT
    }

    public final float value;
    public final Unit unit;

    public ValueSource(float value, Unit unit) {
        this.value = value;
        this.unit = unit;
    }

    public Float resolve(float reference) {
        return unit == Unit.PERCENT ? value / 100.0F * reference : value;
    }
}
