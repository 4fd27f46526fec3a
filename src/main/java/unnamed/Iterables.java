/*
 * firstOrNull gives the list's first element, or null when it is empty.
 */
package unnamed;

import java.util.List;

import kotlin.collections.CollectionsKt;

/** Kotlin's collection helpers. */
public final class Iterables {
    public static Object firstOrNull(List list) {
        return CollectionsKt.firstOrNull(list);
    }
}
