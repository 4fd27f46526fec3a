/*
 * Empty final class with no state; its instances carry only their type.
 */
package unnamed;

public final class FontResourceEntry {
}
