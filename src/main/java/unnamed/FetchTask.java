/*
 * Runs one request at most once and reports the outcome to a RequestTracker first and then a
 * ResultSink. The constructor reports onStart at once. run and cancel both need state 0, so
 * whichever changes it first wins and the other does nothing. An exception from compute leads to
 * onError, while a result goes to onResult and then release.
 */
package unnamed;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class FetchTask implements Runnable {
    // 0 = created, 1 = running, 2 = cancelled, 3 = finished, 4 = failed
    public final AtomicInteger state = new AtomicInteger(0);
    public final ResultSink dispatcher;
    public final RequestTracker store;
    public final RequestKey request;
    public final String label;

    public FetchTask(ResultSink dispatcher, RequestTracker store, RequestKey request, String label) {
        // A null label fails here with NullPointerException, before the tracker is told the
        // request started.
        label.getClass();
        this.dispatcher = dispatcher;
        this.store = store;
        this.request = request;
        this.label = label;
        store.onStart(request, label);
    }

    public final void cancel() {
        // Only a task that has not started can be cancelled; a running or finished task ignores
        // cancel.
        if (this.state.compareAndSet(0, 2)) {
            onCancellation();
        }
    }

    public abstract void release(Object obj);

    public Map getMetadata(Object value) {
        return null;
    }

    public void onCancellation() {
        store.requiresExtraMap(request, label);
        store.onCancellation(request, label);
        this.dispatcher.onCancellation();
    }

    public void onError(Exception error) {
        store.requiresExtraMap(request, label);
        store.onFailure(request, label, error, null);
        this.dispatcher.onFailure(error);
    }

    public void onResult(Object value) {
        // getMetadata runs only when the tracker asks for extra data; the default returns null.
        Map meta = store.requiresExtraMap(request, label) ? getMetadata(value) : null;
        store.onSuccess(request, label, meta);
        this.dispatcher.onNewResult(1, value);
    }

    public abstract Object compute() throws IOException;

    @Override
    public final void run() {
        AtomicInteger stateChecker = this.state;
        if (!stateChecker.compareAndSet(0, 1)) {
            return;
        }
        Object result;
        try {
            result = compute();
        } catch (Exception error) {
            // On failure release is not called, since compute produced no result.
            stateChecker.set(4);
            onError(error);
            return;
        }
        // State becomes 3 before onResult, so an exception from onResult leaves it at 3 and
        // release still runs.
        stateChecker.set(3);
        try {
            onResult(result);
        } finally {
            release(result);
        }
    }
}
