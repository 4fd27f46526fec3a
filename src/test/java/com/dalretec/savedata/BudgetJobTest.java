/*
 * Robolectric tests of the data budget alert: budgetWarnings, given a budget in megabytes, a cycle
 * start day and an on flag, schedules a repeating BudgetJob that reads shadowed mobile usage since
 * the cycle start. used installs fake usage, and runJob performs one run and returns the posted
 * alert's title or null. The tests check that 80% and the full budget each alert once, that a new
 * budget or cycle day rearms them, and that off, bad input or a missing permission posts nothing.
 */
package com.dalretec.savedata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;

import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowNetworkStats.class, ShadowNetworkStats.ShadowManager.class})
public class BudgetJobTest {
    static final String EIGHTY = "You’ve used 80% of your data budget";
    static final String FULL = "Your estimated data budget is used";
    Application app;
    NotificationManager notifications;
    JobScheduler scheduler;

    @Before
    public void start() {
        app = SaveDataApp.start();
        notifications = app.getSystemService(NotificationManager.class);
        scheduler = app.getSystemService(JobScheduler.class);
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        usageAccess(AppOpsManager.MODE_ALLOWED);
    }

    // Mobile use this cycle: buckets of the given megabytes, half received and half sent.
    static void used(long... megabytes) {
        long[][] buckets = new long[megabytes.length][];
        for (int i = 0; i < buckets.length; i++) {
            // 500,000 bytes each way makes one megabyte (1,000,000 bytes) per unit, so used(250,
            // 170) totals 420 MB.
            buckets[i] = new long[] {megabytes[i] * 500_000, megabytes[i] * 500_000};
        }
        ShadowNetworkStats.install(buckets);
    }

    static void assertCycleStartsOn(int day) {
        Calendar start = Calendar.getInstance();
        start.setTimeInMillis(ShadowNetworkStats.queriedFrom);
        assertEquals(day, start.get(Calendar.DAY_OF_MONTH));
        assertEquals(0, start.get(Calendar.HOUR_OF_DAY) + start.get(Calendar.MINUTE) + start.get(Calendar.SECOND));
        long age = System.currentTimeMillis() - start.getTimeInMillis();
        // The cycle start lies in the past and under 31 days back, so it is the latest such day of
        // month.
        assertTrue(age >= 0 && age < 31 * 86_400_000L);
    }

    void usageAccess(int mode) {
        shadowOf(app.getSystemService(AppOpsManager.class))
                .setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, app.getApplicationInfo().uid, app.getPackageName(), mode);
    }

    // The job scheduler's part: it starts the job, which finishes on its own thread; returns the alert it posted.
    String runJob() throws Exception {
        notifications.cancelAll();
        BudgetJob job = Robolectric.buildService(BudgetJob.class).create().get();
        // True from onStartJob means the work goes on after it returns; await then polls until the
        // job marks itself finished.
        assertTrue(job.onStartJob(Shadow.newInstanceOf(JobParameters.class)));
        assertTrue(SaveDataApp.await(() -> shadowOf(job).getIsJobFinished()));
        Notification alert = shadowOf(notifications).getNotification(4811);
        assertTrue(shadowOf(notifications).getAllNotifications().size() <= 1);
        return alert == null ? null : alert.extras.getCharSequence(Notification.EXTRA_TITLE).toString();
    }

    @Test
    public void alertsOnceAtEightyPercentAndAtTheFullBudget() throws Exception {
        SaveDataApp.call("budgetWarnings", 500, 1, true);
        JobInfo job = scheduler.getPendingJob(4811);
        assertEquals(BudgetJob.class.getName(), job.getService().getClassName());
        // Turning warnings on schedules the job to repeat every six hours.
        assertEquals(6 * 3_600_000L, job.getIntervalMillis());
        used(250, 170);
        // 420 of 500 MB is 84%, past the 80% mark; the next run in the same state posts nothing.
        assertEquals(EIGHTY, runJob());
        assertCycleStartsOn(1);
        assertNull(runJob());
        used(250, 170, 90);
        // Another 90 MB makes 510, over 500, so the full alert comes once.
        assertEquals(FULL, runJob());
        assertNull(runJob());
    }

    @Test
    public void aNewBudgetOrCycleAlertsAgain() throws Exception {
        SaveDataApp.call("budgetWarnings", 500, 15, true);
        used(420);
        assertEquals(EIGHTY, runJob());
        SaveDataApp.call("budgetWarnings", 520, 15, true);
        // At 520 MB the same 420 MB is about 81%, still past 80%, and the changed budget alerts
        // again.
        assertEquals(EIGHTY, runJob());
        assertNull(runJob());
        SaveDataApp.call("budgetWarnings", 520, 28, true);
        // Day 28 as cycle start rearms the alert and moves the start of the stats query to the
        // 28th.
        assertEquals(EIGHTY, runJob());
        assertCycleStartsOn(28);
    }

    @Test
    public void noAlertWhenOffOrNotAllowedAndBadInputIsRefused() throws Exception {
        used(510);
        SaveDataApp.call("budgetWarnings", 500, 1, false);
        // Off leaves no pending job, and a run started by hand posts nothing at 510 MB; a zero
        // budget acts alike.
        assertNull(scheduler.getPendingJob(4811));
        assertNull(runJob());
        SaveDataApp.call("budgetWarnings", 0, 1, true);
        assertNull(scheduler.getPendingJob(4811));
        assertNull(runJob());
        // Day 29 is refused with Kotlin's default require message and leaves the 0 stored by the
        // zero budget.
        assertEquals("Failed requirement.", SaveDataApp.error("budgetWarnings", 500, 29, true));
        assertEquals(0, app.getSharedPreferences("budget-alerts", 0).getInt("mb", -1));

        SaveDataApp.call("budgetWarnings", 500, 1, true);
        // Usage access, notification permission and enabled notifications are each taken away in
        // turn, blocking the alert; with all three back, 510 MB gives the full alert.
        usageAccess(AppOpsManager.MODE_IGNORED);
        assertNull(runJob());
        usageAccess(AppOpsManager.MODE_ALLOWED);
        shadowOf(app).denyPermissions(Manifest.permission.POST_NOTIFICATIONS);
        assertNull(runJob());
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        shadowOf(notifications).setNotificationsEnabled(false);
        assertNull(runJob());
        shadowOf(notifications).setNotificationsEnabled(true);
        assertEquals(FULL, runJob());
    }
}
