/*
 * Exposes Kotlin reflection's INTERNAL visibility as a static constant.
 */
package unnamed;

import kotlin.reflect.KVisibility;

public final class Visibilities {
    public static final KVisibility INTERNAL = KVisibility.INTERNAL;

    private Visibilities() {
    }
}
