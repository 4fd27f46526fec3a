/*
 * An empty final class with no state and no behaviour beyond Object's.
 */
package unnamed;

public final class TypefaceResult {
}
