/*
 * The weight and italic flag of one font file, fixed at construction.
 */
package unnamed;

public final class FontFile {
    public final int weight;
    public final boolean italic;

    public FontFile(int weight, boolean italic) {
        this.weight = weight;
        this.italic = italic;
    }
}
