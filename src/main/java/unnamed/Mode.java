package unnamed;

import java.util.HashMap;

/** The kind of a Kotlin class file, by the id its metadata gives. */
public enum Mode {
    UNKNOWN(0), CLASS(1), FILE_FACADE(2), SYNTHETIC_CLASS(3), MULTIFILE_CLASS(4), MULTIFILE_CLASS_PART(5);

    public static final Companion Companion = new Companion();
    public static final HashMap<Integer, Mode> BY_ID = new HashMap<>();

    static {
        for (Mode mode : values()) {
            BY_ID.put(mode.id, mode);
        }
    }

    public final int id;

    Mode(int id) {
        this.id = id;
    }

    public static final class Companion {
    }
}
