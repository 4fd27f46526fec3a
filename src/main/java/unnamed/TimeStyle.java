package unnamed;

/** The length of a formatted time, in the order of java.text.DateFormat's styles. */
public enum TimeStyle {
    FULL, LONG, MEDIUM, SHORT
}
