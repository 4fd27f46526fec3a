package unnamed;

/**
 * Case 7 of BackgroundWorkCoroutine cancels the returned source in one of its branches.
 */
public interface StateProvider {
    StateSource getStateSource();
}
