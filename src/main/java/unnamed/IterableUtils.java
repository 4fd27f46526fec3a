/*
 * Java-callable forwards to Kotlin's toMutableSet and toList, so Java code can turn any Iterable
 * into a set or list.
 */
package unnamed;

import java.util.List;
import java.util.Set;

import kotlin.collections.CollectionsKt;

public final class IterableUtils {
    private IterableUtils() {
    }

    public static Set toMutableSet(Iterable elements) {
        return CollectionsKt.toMutableSet(elements);
    }

    public static List toList(Iterable elements) {
        return CollectionsKt.toList(elements);
    }
}
