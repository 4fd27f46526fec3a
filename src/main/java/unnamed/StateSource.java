package unnamed;

import kotlin.coroutines.CoroutineContext;

/**
 * The coroutine context that a StateProvider's coroutines run in.
 */
public interface StateSource extends CoroutineContext {
}
