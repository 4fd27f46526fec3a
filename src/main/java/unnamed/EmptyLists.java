/*
 * Shares one immutable empty list, raw-typed so that a caller of any element type can use it.
 */
package unnamed;

import java.util.Collections;
import java.util.List;

public final class EmptyLists {
    private EmptyLists() {
    }

    public static final List emptyList = Collections.emptyList();
}
