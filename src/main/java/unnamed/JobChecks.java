package unnamed;

import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.JobKt;

public final class JobChecks {
    private JobChecks() {
    }

    // Throws the job's CancellationException once the context's job is cancelled.
    public static void ensureActive(CoroutineContext context) {
        JobKt.ensureActive(context);
    }
}
