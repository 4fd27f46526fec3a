package unnamed;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The preferences of a data store at one point: values by key. A frozen snapshot refuses edits; an
 * update edits a mutable copy, which the store freezes before keeping it.
 */
public final class Snapshot {
    public final Map<KeyedEntry, Object> values;
    private boolean frozen;

    public Snapshot(boolean frozen) {
        this(new LinkedHashMap<>(), frozen);
    }

    private Snapshot(Map<KeyedEntry, Object> values, boolean frozen) {
        this.values = values;
        this.frozen = frozen;
    }

    public Map<KeyedEntry, Object> asMap() {
        return Collections.unmodifiableMap(new LinkedHashMap<>(values));
    }

    public void set(KeyedEntry key, Object value) {
        checkNotFrozen();
        values.put(key, value);
    }

    public void freeze() {
        frozen = true;
    }

    public Snapshot toMutable() {
        return new Snapshot(new LinkedHashMap<>(values), false);
    }

    private void checkNotFrozen() {
        if (frozen) {
            throw new IllegalStateException("This snapshot is frozen: edit the copy an update gives.");
        }
    }
}
