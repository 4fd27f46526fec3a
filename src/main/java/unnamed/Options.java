package unnamed;

/** The class literal given as an annotation argument. */
public class Options {
}
