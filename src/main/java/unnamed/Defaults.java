package unnamed;

import java.util.Collections;
import java.util.Set;

public final class Defaults {
    private Defaults() {
    }

    public static final Set<String> emptySet = Collections.emptySet();

    // Stands for null inside an atomic state reference.
    public static final TaggedValue NONE = new TaggedValue(0, "NONE");
}
