package unnamed;

/** Reports references that were finalized without being closed. */
public class LeakTracker {
}
