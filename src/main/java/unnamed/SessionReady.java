package unnamed;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.CompletableDeferred;
import kotlinx.coroutines.CompletableDeferredKt;

/**
 * Completed with the service's StartResult once a pending start settles.
 */
public final class SessionReady {
    public final CompletableDeferred<StartResult> result = CompletableDeferredKt.CompletableDeferred(null);

    public Object await(Continuation<? super StartResult> continuation) {
        return result.await(continuation);
    }
}
