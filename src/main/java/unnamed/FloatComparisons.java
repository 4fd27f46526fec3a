/*
 * Treats two floats as equal when they differ by less than 1e-5; NaN never matches anything.
 */
package unnamed;

public final class FloatComparisons {
    private FloatComparisons() {
    }

    public static boolean approximatelyEqual(float first, float second) {
        return Math.abs(first - second) < 1.0E-5F;
    }
}
