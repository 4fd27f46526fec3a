package unnamed;

/** The state of a call whose caller stopped waiting (its job is no longer active). */
public final class Suspended {
}
