package unnamed;

import java.util.LinkedHashSet;
import java.util.Set;

public final class Markers {
    // Compared by identity: a migration given this set migrates every key.
    public static final Set ANY = new LinkedHashSet();

    private Markers() {
    }
}
