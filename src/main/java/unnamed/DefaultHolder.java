/*
 * Holds one int kind, set at construction and never changed.
 */
package unnamed;

public final class DefaultHolder {
    public final int kind;

    public DefaultHolder(int kind) {
        this.kind = kind;
    }
}
