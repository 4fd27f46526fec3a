package unnamed;

/**
 * The request a task works for, as the tracker knows it.
 */
public interface RequestKey {
}
