package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.SafeContinuation;

/**
 * A continuation resumed once, before or after the body asks for its result: getOrThrow gives the
 * result if it came first, else COROUTINE_SUSPENDED and the later resume goes to the delegate.
 */
public final class SafeResume implements Continuation<Object> {
    private final SafeContinuation<Object> safe;

    public SafeResume(Continuation<Object> delegate) {
        this.safe = new SafeContinuation<>(delegate);
    }

    @Override
    public CoroutineContext getContext() {
        return safe.getContext();
    }

    @Override
    public void resumeWith(Object result) {
        safe.resumeWith(result);
    }

    public Object getOrThrow() {
        return safe.getOrThrow();
    }
}
