package unnamed;

/** The factory made for a set of flags. */
public class FlagSet {
}
