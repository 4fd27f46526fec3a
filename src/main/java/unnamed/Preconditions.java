package unnamed;

import java.util.List;
import java.util.concurrent.CancellationException;

import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.JobKt;

public final class Preconditions {
    // The application lifecycle listeners of every package, built once.
    public static List<Object> lifecycleListeners;

    private Preconditions() {
    }

    public static void checkArgument(boolean condition) {
        if (!condition) {
            throw new IllegalArgumentException();
        }
    }

    // Cancels the job of a coroutine context.
    public static void cancel(CoroutineContext source, CancellationException cause) {
        JobKt.cancel(source, cause);
    }
}
