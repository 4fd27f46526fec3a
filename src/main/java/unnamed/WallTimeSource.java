package unnamed;

/** The wall clock. */
public class WallTimeSource {
}
