package unnamed;

/**
 * A scope of coroutines: getStateSource gives the context they run in.
 */
public interface StateProvider {
    StateSource getStateSource();
}
