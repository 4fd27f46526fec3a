package unnamed;

import kotlin.coroutines.Continuation;

/** A continuation resumed by a callback. */
public interface Callbacks extends Continuation<Object> {
}
