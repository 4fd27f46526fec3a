package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.ContinuationInterceptor;

public final class CoroutineHelpers {
    private CoroutineHelpers() {
    }

    // The continuation wrapped by its context's dispatcher, so that a resume from another thread
    // runs the body where the coroutine runs.
    public static Continuation<Object> intercepted(Continuation<Object> continuation) {
        ContinuationInterceptor interceptor = continuation.getContext().get(ContinuationInterceptor.Key);
        return interceptor == null ? continuation : interceptor.interceptContinuation(continuation);
    }
}
