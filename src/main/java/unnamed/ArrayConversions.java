/*
 * Copies an array into a new, resizable ArrayList that does not write through to the array.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;

public final class ArrayConversions {
    private ArrayConversions() {
    }

    public static ArrayList toMutableList(Object[] elements) {
        return new ArrayList(Arrays.asList(elements));
    }
}
