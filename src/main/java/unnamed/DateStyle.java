package unnamed;

/** The length of a formatted date, in the order of java.text.DateFormat's styles. */
public enum DateStyle {
    FULL, LONG, MEDIUM, SHORT
}
