/*
 * Every method forwards to one CancellableContinuationImpl built from the delegate and the resume
 * mode. So the context, resumes and cancellation handlers all go through that object.
 */
package unnamed;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.CancellableContinuationImpl;

/**
 * A continuation that its job's cancellation can end: kotlinx's cancellable continuation, which
 * getResult reads as the value or COROUTINE_SUSPENDED.
 */
public final class CancellableResume implements Continuation<Object> {
    private final CancellableContinuationImpl<Object> impl;

    public CancellableResume(int resumeMode, Continuation<Object> delegate) {
        this.impl = new CancellableContinuationImpl<>(delegate, resumeMode);
    }

    /**
     * Ties the continuation to its job, so cancelling the job cancels it and runs any registered
     * handler.
     */
    public void initCancellability() {
        impl.initCancellability();
    }

    /**
     * The handler runs when the continuation is cancelled; for example, a CancelHandler then
     * cancels its signal.
     */
    public void invokeOnCancellation(Function1<? super Throwable, Unit> handler) {
        impl.invokeOnCancellation(handler);
    }

    public Object getResult() {
        return impl.getResult();
    }

    @Override
    public CoroutineContext getContext() {
        return impl.getContext();
    }

    @Override
    public void resumeWith(Object result) {
        // result is a Kotlin Result value: either the success value or a failure made by
        // ResultKt.createFailure.
        impl.resumeWith(result);
    }
}
