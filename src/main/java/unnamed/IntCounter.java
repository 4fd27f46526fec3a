/*
 * A mutable int holder, starting at zero, updated directly.
 */
package unnamed;

public final class IntCounter {
    public int count;
}
