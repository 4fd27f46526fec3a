package unnamed;

/**
 * A new state of a fetch response, offered to its one-shot listeners.
 */
public final class Candidate {
}
