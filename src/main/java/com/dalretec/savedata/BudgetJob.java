/*
 * Checks this device's mobile-data use in the current billing cycle against a megabyte budget and
 * posts one notification when use crosses 80% or 100%. onStartJob hands the work to a
 * BudgetCheckTask on its own thread. checkBudget reads the budget-alerts preferences and returns
 * quietly when alerts are off or a permission is absent. It then sums usage from
 * NetworkStatsManager and stores the last alerted level and cycle, so each level fires once per
 * cycle.
 */
package com.dalretec.savedata;

import android.Manifest;
import android.app.AppOpsManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.app.usage.NetworkStats;
import android.app.usage.NetworkStatsManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.RemoteException;

import java.util.Calendar;

import unnamed.BudgetCheckTask;
import unnamed.ChannelHelper;
import unnamed.ErrorUtils;

public final class BudgetJob extends JobService {
  @Override
  public boolean onStartJob(JobParameters parameters) {
    // getClass() throws NullPointerException on a null argument, so a null parameters object fails
    // here before any thread starts.
    parameters.getClass();
    Thread thread = new Thread(
        new BudgetCheckTask(this, 3, parameters),
        "SaveDataBudget");
    thread.start();
    // Returning true tells the job scheduler that the work continues on the background thread
    // after this method returns.
    return true;
  }

  @Override
  public boolean onStopJob(JobParameters parameters) {
    parameters.getClass();
    // Returning false asks the scheduler not to reschedule a job that was stopped early.
    return false;
  }

  public final void checkBudget() throws RemoteException {
    SharedPreferences prefs =
        getSharedPreferences("budget-alerts", MODE_PRIVATE);
    if (!prefs.getBoolean("enabled", false)) return;
    int budget = prefs.getInt("mb", 0);
    // A budget that is absent or not positive turns the check off, which also keeps budgetBytes
    // above zero below.
    if (budget <= 0) return;
    AppOpsManager appOps = getSystemService(AppOpsManager.class);
    // Usage access is needed for the device-wide NetworkStats query below; without it the check
    // ends silently.
    if (appOps.checkOpNoThrow(
        AppOpsManager.OPSTR_GET_USAGE_STATS,
        getApplicationInfo().uid,
        getPackageName()) != AppOpsManager.MODE_ALLOWED) {
      return;
    }
    if (Build.VERSION.SDK_INT >= 33 &&
        checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS)
            != PackageManager.PERMISSION_GRANTED) {
      return;
    }
    long now = System.currentTimeMillis();
    // The billing cycle starts at midnight on the configured day of the month.
    // A day past the month's end (29 to 31) is its last day.
    int day = prefs.getInt("day", 1);
    Calendar start = Calendar.getInstance();
    start.set(Calendar.DAY_OF_MONTH, Math.min(day, start.getActualMaximum(Calendar.DAY_OF_MONTH)));
    start.set(Calendar.HOUR_OF_DAY, 0);
    start.set(Calendar.MINUTE, 0);
    start.set(Calendar.SECOND, 0);
    start.set(Calendar.MILLISECOND, 0);
    // Example: with day 15 and today the 10th, start lands on the 15th of this month, which is
    // still in the future, so it moves back to the 15th of last month.
    if (start.getTimeInMillis() > now) {
      start.set(Calendar.DAY_OF_MONTH, 1);
      start.add(Calendar.MONTH, -1);
      start.set(Calendar.DAY_OF_MONTH, Math.min(day, start.getActualMaximum(Calendar.DAY_OF_MONTH)));
    }
    long startMillis = start.getTimeInMillis();
    NetworkStatsManager stats =
        getSystemService(NetworkStatsManager.class);
    NetworkStats summary = stats.querySummary(
        ConnectivityManager.TYPE_MOBILE,
        null,
        startMillis,
        now);
    long bytes = 0;
    try {
      NetworkStats.Bucket b = new NetworkStats.Bucket();
      while (summary.hasNextBucket() && summary.getNextBucket(b)) {
        bytes += b.getRxBytes() + b.getTxBytes();
      }
    } finally {
      summary.close();
    }
    // Megabytes are decimal here: a budget of 500 gives 500,000,000 bytes and an 80% threshold of
    // 400,000,000, so 420,000,000 used bytes yields level 80.
    long budgetBytes = (long) budget * 1_000_000;
    int level = bytes >= budgetBytes
        ? 100
        : bytes >= (budgetBytes * 4) / 5 ? 80 : 0;
    // The key changes when a new cycle begins or the budget is edited, which resets the
    // once-per-level rule.
    String cycle = "alert-" + startMillis + "-" + budget;
    // Alert only once per level within the same cycle and budget.
    if (level <= prefs.getInt("latest_level", 0) &&
        ErrorUtils.areEqual(prefs.getString("latest_cycle", ""), cycle)) {
      return;
    }
    // Level 0 is never stored, so the last alerted level stays until use crosses a higher
    // threshold or the key changes.
    if (level == 0) return;
    NotificationManager manager =
        getSystemService(NotificationManager.class);
    if (!manager.areNotificationsEnabled()) return;
    Notification.Builder builder;
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      ChannelHelper.prepareChannel();
      manager.createNotificationChannel(ChannelHelper.buildChannel());
      builder = ChannelHelper.newBuilder(this);
    } else {
      builder = new Notification.Builder(this);
    }
    Intent intent =
        getPackageManager().getLaunchIntentForPackage(getPackageName());
    PendingIntent content = intent == null ? null :
        PendingIntent.getActivity(
            this,
            4811,
            intent,
            PendingIntent.FLAG_IMMUTABLE |
                PendingIntent.FLAG_UPDATE_CURRENT);
    // Reusing id 4811 replaces an earlier budget alert instead of adding a second one.
    manager.notify(
        4811,
        builder
            .setSmallIcon(android.R.drawable.ic_dialog_info)
            .setContentTitle(level == 100
                ? "Your estimated data budget is used"
                : "You’ve used 80% of your data budget")
            .setContentText("Based on Android usage, not your carrier balance.")
            .setContentIntent(content)
            .setAutoCancel(true)
            .build());
    // State is written only after the notification is posted, so any early return leaves the next
    // run free to alert.
    prefs.edit()
        .putString("latest_cycle", cycle)
        .putInt("latest_level", level)
        .apply();
  }

}
