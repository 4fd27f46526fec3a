package unnamed;

import kotlinx.coroutines.Job;

public final class JobSupport {
    private JobSupport() {
    }

    // Cancels the job, if there is one.
    public static void cancel(Job job) {
        if (job != null) {
            job.cancel(null);
        }
    }
}
