/*
 * An immutable pair of width and height, fixed at construction.
 */
package unnamed;

public final class SizeBounds {
    public final int width;
    public final int height;

    public SizeBounds(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
