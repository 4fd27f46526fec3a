/*
 * Immutable value pairing an integer flag set with a changed path. Equality, hashing and the
 * printable form are all based on both fields.
 */
package unnamed;

public final class RawWatchEvent {
    public final int flags;
    public final String changedPath;

    public RawWatchEvent(final int flags, final String changedPath) {
        this.flags = flags;
        this.changedPath = changedPath;
    }

    public final boolean equals(final Object other) {
        boolean result = false;

        if (this == other) {
            return true;
        } else {
            if (other instanceof RawWatchEvent) {
                final RawWatchEvent event = (RawWatchEvent) other;
                if (this.flags == event.flags && ErrorUtils.areEqual(this.changedPath, event.changedPath)) {
                    result = true;
                }
            }
            return result;
        }
    }

    public final int hashCode() {
        int flagsHash = Integer.hashCode(this.flags);
        int pathHash = this.changedPath == null ? 0 : this.changedPath.hashCode();
        // Combines the two hashes with the usual 31 multiplier, and a null path contributes 0. For
        // example, flags 2 with a null path hash to 2 × 31 + 0 = 62.
        return flagsHash * 31 + pathHash;
    }

    public final String toString() {
        // The flags are shown wrapped as WatchEventFlags(rawValue=...) inside the RawWatchEvent
        // text.
        return StringFormatUtils.join("RawWatchEvent(flags=", StringFormatUtils.format("WatchEventFlags(rawValue=", this.flags, ")"),
                ", changedPath=", this.changedPath, ")");
    }
}
