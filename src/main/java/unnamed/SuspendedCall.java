/*
 * Hands a call's answer to a suspended caller: resumeWith stores the answer under the lock and
 * then resumes the continuation, a FailureResult becoming a failure that carries its exception.
 */
package unnamed;

import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.JobKt;

/** A caller suspended until its call answers; a FailureResult resumes it with the exception. */
public class SuspendedCall implements Callbacks {
    private final Continuation<Object> continuation;
    private Object state;

    public SuspendedCall(Continuation<Object> continuation) {
        this.continuation = continuation;
    }

    public synchronized Object getState() {
        // With no answer yet and an inactive job, a new Suspended is reported rather than null.
        return state == null && !JobKt.isActive(getContext()) ? new Suspended() : state;
    }

    @Override
    public CoroutineContext getContext() {
        return continuation.getContext();
    }

    @Override
    public void resumeWith(Object result) {
        synchronized (this) {
            state = result;
        }
        continuation.resumeWith(
                result instanceof FailureResult ? ResultKt.createFailure(((FailureResult) result).exception) : result);
    }
}
