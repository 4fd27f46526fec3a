package unnamed;

import android.app.job.JobParameters;
import android.os.RemoteException;

import com.dalretec.savedata.BudgetJob;

// BudgetJob's work on its own thread: check the budget, then tell the scheduler the job is done.
public final class BudgetCheckTask implements Runnable {
    public final BudgetJob job;
    public final JobParameters parameters;

    public BudgetCheckTask(BudgetJob job, int id, JobParameters parameters) {
        this.job = job;
        this.parameters = parameters;
    }

    @Override
    public void run() {
        try {
            job.checkBudget();
        } catch (RemoteException ignored) {
            // Usage stats were unavailable; the next periodic run tries again.
        } finally {
            job.jobFinished(parameters, false);
        }
    }
}
