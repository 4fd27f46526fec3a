package unnamed;

/** The data found for a class. */
public class Result {
}
