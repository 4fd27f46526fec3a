/*
 * Growable pair of parallel arrays that holds int keys and object values in insertion order, with
 * a shared immutable EMPTY instance. append grows both arrays together through ensureCapacity.
 * equals and hashCode look only at the first size entries, so spare capacity never affects
 * comparison.
 */
package unnamed;

import java.util.Arrays;

public final class IntObjectPairList {
    public static final IntObjectPairList EMPTY = new IntObjectPairList(0, new int[0], new Object[0], false);
    public int[] keys;
    public Object[] values;
    /**
     * When false, append throws; EMPTY is built this way.
     */
    public boolean mutable;
    /**
     * Number of live entries; slots at or beyond it in keys and values are spare capacity.
     */
    public int size;

    public IntObjectPairList(int size, int[] keys, Object[] values, boolean mutable) {
        this.size = size;
        this.keys = keys;
        this.values = values;
        this.mutable = mutable;
    }

    public static IntObjectPairList createMutable() {
        return new IntObjectPairList(0, new int[8], new Object[8], true);
    }

    public final void append(int key, Object value) {
        if (!this.mutable) {
            throw new UnsupportedOperationException();
        }
        // Must run before the writes below, since ensureCapacity may replace both arrays.
        ensureCapacity(this.size + 1);
        int[] currentKeys = this.keys;
        int count = this.size;
        currentKeys[count] = key;
        this.values[count] = value;
        this.size = count + 1;
    }

    public final void ensureCapacity(int minCapacity) {
        int[] currentKeys = this.keys;
        if (minCapacity > currentKeys.length) {
            // Grow by half of the current size, but never below 8 entries.
            int count = this.size;
            // Example: size 8 with capacity 8 and minCapacity 9 gives grown 12, so both arrays
            // become length 12.
            int grown = (count / 2) + count;
            if (grown >= minCapacity) {
                minCapacity = grown;
            }
            if (minCapacity < 8) {
                minCapacity = 8;
            }
            this.keys = Arrays.copyOf(currentKeys, minCapacity);
            this.values = Arrays.copyOf(this.values, minCapacity);
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || !(obj instanceof IntObjectPairList)) {
            return false;
        }
        IntObjectPairList other = (IntObjectPairList) obj;
        if (this.size != other.size) {
            return false;
        }
        int[] ownKeys = this.keys;
        int[] otherKeys = other.keys;
        for (int i = 0; i < this.size; i++) {
            if (ownKeys[i] != otherKeys[i]) {
                return false;
            }
        }
        Object[] ownValues = this.values;
        Object[] otherValues = other.values;
        for (int i = 0; i < this.size; i++) {
            // Values are compared with equals, so a null value at an index below size throws a
            // NullPointerException.
            if (!ownValues[i].equals(otherValues[i])) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // 527 is 17 * 31, so this starts the same 31-multiplier chain used for the keys and the
        // values.
        int sizeHash = this.size + 527;
        int[] currentKeys = this.keys;
        int keysHash = 17;
        for (int i = 0; i < this.size; i++) {
            keysHash = (keysHash * 31) + currentKeys[i];
        }
        int combined = (sizeHash * 31) + keysHash;
        Object[] currentValues = this.values;
        int valuesHash = 17;
        for (int i = 0; i < this.size; i++) {
            valuesHash = (valuesHash * 31) + currentValues[i].hashCode();
        }
        return (combined * 31) + valuesHash;
    }
}
