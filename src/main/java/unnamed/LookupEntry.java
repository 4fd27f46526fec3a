/*
 * Immutable record that ties a lookup key to its target and an int slot.
 */
package unnamed;

public final class LookupEntry {
    public final LookupKey lookupKey;
    public final LookupTarget target;
    public final int slot;

    public LookupEntry(LookupKey lookupKey, LookupTarget target, int slot) {
        this.lookupKey = lookupKey;
        this.target = target;
        this.slot = slot;
    }
}
