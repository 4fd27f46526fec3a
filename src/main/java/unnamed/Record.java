package unnamed;

/** What a Kotlin class's metadata annotation says: kind, version and extra values. */
public class Record {
    public Mode mode;
    public int[] versionArray;
    public String extraString;
    public int extraInt;
}
