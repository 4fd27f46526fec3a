/*
 * invoke ignores the cause, even a null one, cancels the held CancellationSignal and returns Unit.
 * This makes it fit as a handler for CancellableResume.invokeOnCancellation.
 */
package unnamed;

import android.os.CancellationSignal;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

// Cancels the signal when the coroutine is cancelled.
public final class CancelHandler implements Function1<Throwable, Unit> {
    private final CancellationSignal signal;

    public CancelHandler(int kind, CancellationSignal signal) {
        this.signal = signal;
    }

    @Override
    public Unit invoke(Throwable cause) {
        signal.cancel();
        return Unit.INSTANCE;
    }
}
