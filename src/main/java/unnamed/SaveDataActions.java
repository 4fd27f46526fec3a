/*
 * Runs one of many native actions for a UsageStatsModule, picked by actionId each time invoke is
 * called with the script's argument array. Most actions first fetch the current activity or the
 * React context from the owner's app context and report a null one through
 * SessionCrashLogger.fail; the alarm check and the default VPN check return false instead.
 * Validation failures go through SessionCrashLogger.fail or UserErrors.report and make invoke
 * return null. Commands return Unit.INSTANCE on success, while queries return a Boolean, a String
 * or usage groups. Case 4 shares the owner's permissionPromise slot.
 */
package unnamed;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.net.VpnService;
import android.os.Build;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

import com.facebook.react.bridge.ReactApplicationContext;
import com.dalretec.savedata.BudgetJob;
import com.dalretec.savedata.PauseService;
import com.dalretec.savedata.PowerSensorService;
import com.dalretec.savedata.SafetyLocationService;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.text.StringsKt;
import kotlin.jvm.functions.Function1;

// Native actions exposed to the app's scripts, selected by actionId.
public final class SaveDataActions implements Function1 {
    /**
     * Fixed at construction; the constructor that takes a marker always sets 18, the carrier-name
     * query.
     */
    public final int actionId;
    /**
     * Supplies the app context, the executor, the usage collection and the pending-permission
     * promise slot.
     */
    public final UsageStatsModule owner;

    public SaveDataActions(UsageStatsModule owner, DefaultConstructorMarker marker) {
        this.actionId = 18;
        this.owner = owner;
    }

    @Override
    public final Object invoke(Object obj) {
        // Argument arrays are read by position in each case; a wrong type from the script throws
        // ClassCastException on the cast.
        switch (this.actionId) {
            case 0: {
                Object[] objArr = (Object[]) obj;
                String endpoint = (String) objArr[0];
                String token = (String) objArr[1];
                // Requires an https URL and a non-blank token before anything starts. The prefix
                // check is case-sensitive and rejects http or any other scheme.
                if (StringsKt.startsWith(endpoint, "https://", false) && !StringsKt.isBlank(token)) {
                    Activity currentActivity = this.owner.getAppContext().getCurrentActivity();
                    if (currentActivity != null) {
                        Intent intent = new Intent(currentActivity, SafetyLocationService.class).putExtra("endpoint", endpoint).putExtra("token", token);
                        // From VERSION_CODES.O on, ServiceStarter.startForeground is used; older
                        // releases start the service with a plain startService.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            ServiceStarter.startForeground(currentActivity, intent);
                        } else {
                            currentActivity.startService(intent);
                        }
                        return Unit.INSTANCE;
                    }
                    // Validation passed, but with no current activity there is nothing to start
                    // the service from.
                    SessionCrashLogger.fail("Required value was null.");
                    return null;
                }
                SessionCrashLogger.fail("Enable Safety before sharing location.");
                return null;
            }
            case 1: {
                Object[] objArr = (Object[]) obj;
                String endpoint = (String) objArr[0];
                String token = (String) objArr[1];
                // Same validation and start sequence as case 0, aimed at PowerSensorService and
                // with its own failure messages.
                if (StringsKt.startsWith(endpoint, "https://", false) && !StringsKt.isBlank(token)) {
                    Activity currentActivity = this.owner.getAppContext().getCurrentActivity();
                    if (currentActivity != null) {
                        Intent intent = new Intent(currentActivity, PowerSensorService.class).putExtra("endpoint", endpoint).putExtra("token", token);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            ServiceStarter.startForeground(currentActivity, intent);
                        } else {
                            currentActivity.startService(intent);
                        }
                        return Unit.INSTANCE;
                    }
                    SessionCrashLogger.fail("Open the app first.");
                    return null;
                }
                SessionCrashLogger.fail("Pair the phone before starting a sensor.");
                return null;
            }
            case 2: {
                Object[] objArr = (Object[]) obj;
                // Arguments arrive as [megabytes, day, enabled] and are read here in reverse index
                // order.
                boolean enabled = ((Boolean) objArr[2]).booleanValue();
                int day = ((Number) objArr[1]).intValue();
                int megabytes = ((Number) objArr[0]).intValue();
                Context context = this.owner.getAppContext().getReactContext();
                if (context != null) {
                    // Accepts day 1 to 28 and megabytes 0 to 99,999,999. For example, day 29 or
                    // megabytes -1 fails before anything is saved.
                    if (1 > day || day >= 29 || megabytes < 0 || megabytes >= 100000000) {
                        SessionCrashLogger.fail("Failed requirement.");
                        return null;
                    }
                    // commit writes the preferences synchronously, before the job is scheduled or
                    // cancelled.
                    context.getSharedPreferences("budget-alerts", 0).edit().putInt("mb", megabytes).putInt("day", day).putBoolean("enabled", enabled).commit();
                    JobScheduler jobScheduler = context.getSystemService(JobScheduler.class);
                    // A zero budget counts as disabled, so megabytes 0 cancels job 4811 even when
                    // enabled is true.
                    if (!enabled || megabytes == 0) {
                        jobScheduler.cancel(4811);
                    } else if (jobScheduler.schedule(new JobInfo.Builder(4811, new ComponentName(context, BudgetJob.class)).setPeriodic(21600000L).setPersisted(true).build()) != JobScheduler.RESULT_SUCCESS) {
                        UserErrors.report("Android did not schedule budget checks.");
                        return null;
                    }
                    return Unit.INSTANCE;
                }
                SessionCrashLogger.fail("Required value was null.");
                return null;
            }
            case 3: {
                // The start time arrives as a double, and the long cast drops any fraction; for
                // example, 1700.9 becomes 1700.
                double sinceMillis = ((Number) ((Object[]) obj)[0]).doubleValue();
                ReactApplicationContext context = this.owner.getAppContext().getReactContext();
                if (context != null) {
                    return UsageStatsModule.collectUsageGroups(this.owner, context, (long) sinceMillis);
                }
                SessionCrashLogger.fail("Required value was null.");
                return null;
            }
            case 4: {
                // Takes only a Promise. It is resolved with true when VPN consent is already held;
                // otherwise it is kept for the activity result.
                Promise promise = (Promise) ((Object[]) obj)[0];
                Activity currentActivity = this.owner.getAppContext().getCurrentActivity();
                if (currentActivity != null) {
                    ConnectivityManager connectivityManager = (ConnectivityManager) currentActivity.getSystemService("connectivity");
                    NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
                    // Another VPN is active: only allowed when it is this app's own one.
                    if (networkCapabilities != null && networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) {
                        if (!ListUtils.isPaused()) {
                            UserErrors.report("Disconnect your other VPN first.");
                            return null;
                        }
                    }
                    // prepare returns null when this app already holds VPN consent, and otherwise
                    // returns an Intent for the system consent dialog.
                    Intent prepare = VpnService.prepare(currentActivity);
                    if (prepare == null) {
                        promise.resolve(Boolean.TRUE);
                    } else {
                        // Only one permission request may wait at a time. The promise stays in
                        // permissionPromise until the result for request code 4701 arrives.
                        if (this.owner.permissionPromise != null) {
                            UserErrors.report("An Android permission request is already pending.");
                            return null;
                        }
                        this.owner.permissionPromise = promise;
                        try {
                            currentActivity.startActivityForResult(prepare, 4701);
                        } catch (Exception e) {
                            this.owner.permissionPromise = null;
                            throw e;
                        }
                    }
                    // Unit here means only that the request went through; the promise carries the
                    // actual answer.
                    return Unit.INSTANCE;
                }
                SessionCrashLogger.fail("Open the app first.");
                return null;
            }
            case 5: {
                Object[] objArr = (Object[]) obj;
                // Arguments are [package list, includeWifi]; a null includeWifi counts as false
                // through the equality check with Boolean.TRUE.
                List apps = (List) objArr[0];
                Boolean includeWifi = (Boolean) objArr[1];
                Activity currentActivity = this.owner.getAppContext().getCurrentActivity();
                if (currentActivity != null) {
                    // Unlike case 4, this case never asks for consent; it fails while consent is
                    // still missing.
                    if (VpnService.prepare(currentActivity) != null) {
                        UserErrors.report("VPN permission is required.");
                        return null;
                    }
                    // Only packages kept by filterInstalledPackages reach the service, copied into
                    // an ArrayList for putStringArrayListExtra.
                    ArrayList selected = new ArrayList(TypefaceCompatBase.filterInstalledPackages(currentActivity, apps));
                    if (selected.isEmpty()) {
                        SessionCrashLogger.fail("Select one or more installed apps.");
                        return null;
                    }
                    Intent intent = new Intent(currentActivity, PauseService.class).putStringArrayListExtra("apps", selected).putExtra("includeWifi", ErrorUtils.areEqual(includeWifi, Boolean.TRUE));
                    // statusText is set before the start attempt. If starting throws, it is
                    // overwritten with an error message and the exception is rethrown.
                    PauseService.statusText = "Checking mobile connection...";
                    try {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            ServiceStarter.startForeground(currentActivity, intent);
                        } else {
                            currentActivity.startService(intent);
                        }
                    } catch (Exception e) {
                        PauseService.statusText = "Android could not start Pause.";
                        throw e;
                    }
                    return Unit.INSTANCE;
                }
                SessionCrashLogger.fail("Open the app first.");
                return null;
            }
            case 6: {
                Promise promise = (Promise) ((Object[]) obj)[0];
                Context context = this.owner.getAppContext().getReactContext();
                if (context != null) {
                    // Returns Unit at once. The promise goes to an IndexedTask on the owner's
                    // executor, together with the application context, the code 11 and false.
                    this.owner.executor.execute(new IndexedTask(promise, context.getApplicationContext(), 11, false));
                    return Unit.INSTANCE;
                }
                SessionCrashLogger.fail("Required value was null.");
                return null;
            }
            case 7: {
                Object[] objArr = (Object[]) obj;
                Boolean includeWifi = (Boolean) objArr[3];
                List apps = (List) objArr[2];
                int endMinute = ((Number) objArr[1]).intValue();
                // Arguments are [startMinute, endMinute, apps, includeWifi], with both minutes
                // counted from midnight.
                int startMinute = ((Number) objArr[0]).intValue();
                ReactApplicationContext context = this.owner.getAppContext().getReactContext();
                if (context != null) {
                    boolean wifiIncluded = ErrorUtils.areEqual(includeWifi, Boolean.TRUE);
                    // getClass() only forces a NullPointerException when the app list is null.
                    apps.getClass();
                    // Both minutes must lie in 0 to 1439 and differ. For example, start 1320 with
                    // end 420 passes, while 600 with 600 fails and 1440 fails.
                    if (startMinute < 0 || startMinute >= 1440 || endMinute < 0 || endMinute >= 1440 || startMinute == endMinute) {
                        SessionCrashLogger.fail("Choose different start and end times.");
                        return null;
                    }
                    // Checks run in this order: alarm permission, VPN consent, then installed
                    // apps. Nothing is saved unless all of them pass.
                    if (!ScheduleManager.canScheduleAlarms(context)) {
                        UserErrors.report("Allow alarms for automatic Night Mode.");
                        return null;
                    }
                    if (VpnService.prepare(context) != null) {
                        UserErrors.report("Give Save Data VPN permission first.");
                        return null;
                    }
                    ArrayList selected = TypefaceCompatBase.filterInstalledPackages(context, apps);
                    if (selected.isEmpty()) {
                        SessionCrashLogger.fail("Select one or more installed apps.");
                        return null;
                    }
                    // Apps are stored as a set, so duplicate package names collapse, and
                    // applySchedule runs only after commit has written these values.
                    context.getSharedPreferences("night-schedule", 0).edit().putInt("start", startMinute).putInt("end", endMinute).putStringSet("apps", CollectionsKt.toSet(selected)).putBoolean("includeWifi", wifiIncluded).commit();
                    ScheduleManager.applySchedule(context);
                    return Unit.INSTANCE;
                }
                SessionCrashLogger.fail("Required value was null.");
                return null;
            }
            case 8: {
                Activity currentActivity = this.owner.getAppContext().getCurrentActivity();
                if (currentActivity != null) {
                    // The exact-alarm settings screen is opened only from VERSION_CODES.S on; on
                    // older releases nothing opens and the call still returns Unit.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        currentActivity.startActivity(new Intent("android.settings.REQUEST_SCHEDULE_EXACT_ALARM", Uri.parse("package:" + currentActivity.getPackageName())));
                    }
                    return Unit.INSTANCE;
                }
                SessionCrashLogger.fail("Required value was null.");
                return null;
            }
            case 9: {
                Context context = this.owner.getAppContext().getReactContext();
                if (context != null) {
                    // The preferences are cleared before applySchedule runs. A running pause is
                    // then stopped only when PauseService.scheduledPause is set.
                    context.getSharedPreferences("night-schedule", 0).edit().clear().commit();
                    ScheduleManager.applySchedule(context);
                    if (PauseService.scheduledPause) {
                        ListUtils.stopPause(context);
                    }
                    return Unit.INSTANCE;
                }
                SessionCrashLogger.fail("Required value was null.");
                return null;
            }
            case 10: {
                Context context = this.owner.getAppContext().getReactContext();
                if (context != null) {
                    // stopService's boolean result is ignored, so the call returns Unit whether or
                    // not the service was running.
                    context.stopService(new Intent(context, SafetyLocationService.class));
                    return Unit.INSTANCE;
                }
                SessionCrashLogger.fail("Required value was null.");
                return null;
            }
            case 11: {
                Context context = this.owner.getAppContext().getReactContext();
                if (context != null) {
                    // Same as case 10, for PowerSensorService.
                    context.stopService(new Intent(context, PowerSensorService.class));
                    return Unit.INSTANCE;
                }
                SessionCrashLogger.fail("Required value was null.");
                return null;
            }
            case 12: {
                Activity currentActivity = this.owner.getAppContext().getCurrentActivity();
                if (currentActivity != null) {
                    // Opens the system usage-access settings screen; case 17 reports whether
                    // access was then granted.
                    currentActivity.startActivity(new Intent("android.settings.USAGE_ACCESS_SETTINGS"));
                    return Unit.INSTANCE;
                }
                SessionCrashLogger.fail("Required value was null.");
                return null;
            }
            case 13: {
                // Usage since local midnight today.
                Calendar cal = Calendar.getInstance();
                // Only the time fields are reset, so the date stays today in the default time
                // zone; at 14:30 this yields today 00:00:00.000.
                cal.set(Calendar.HOUR_OF_DAY, 0);
                cal.set(Calendar.MINUTE, 0);
                cal.set(Calendar.SECOND, 0);
                cal.set(Calendar.MILLISECOND, 0);
                long timeInMillis = cal.getTimeInMillis();
                ReactApplicationContext context = this.owner.getAppContext().getReactContext();
                if (context != null) {
                    return UsageStatsModule.collectUsageGroups(this.owner, context, timeInMillis);
                }
                SessionCrashLogger.fail("Required value was null.");
                return null;
            }
            case 14: {
                ReactApplicationContext context = this.owner.getAppContext().getReactContext();
                if (context != null) {
                    // Stops the pause unconditionally, unlike case 9, which checks scheduledPause
                    // first.
                    ListUtils.stopPause(context);
                    return Unit.INSTANCE;
                }
                SessionCrashLogger.fail("Required value was null.");
                return null;
            }
            case 15: {
                ReactApplicationContext context = this.owner.getAppContext().getReactContext();
                if (context != null) {
                    // Unlike most cases, a missing context here gives false rather than a failure.
                    return ScheduleManager.canScheduleAlarms(context);
                }
                return Boolean.FALSE;
            }
            case 16: {
                Context context = this.owner.getAppContext().getReactContext();
                if (context != null) {
                    // Registering a null receiver for the sticky battery broadcast returns the
                    // last battery intent without subscribing. A plugged extra other than 0 means
                    // a power source is attached.
                    Intent batteryIntent = context.registerReceiver(null, new IntentFilter("android.intent.action.BATTERY_CHANGED"));
                    if ((batteryIntent != null ? batteryIntent.getIntExtra("plugged", 0) : 0) != 0) {
                        return Boolean.TRUE;
                    }
                    return Boolean.FALSE;
                }
                SessionCrashLogger.fail("Required value was null.");
                return null;
            }
            case 17: {
                Context context = this.owner.getAppContext().getReactContext();
                if (context != null) {
                    // Usage access counts as granted only when the op mode is exactly
                    // MODE_ALLOWED; a default or ignored mode gives false.
                    if (context.getSystemService(AppOpsManager.class).checkOpNoThrow("android:get_usage_stats", context.getApplicationInfo().uid, context.getPackageName()) == AppOpsManager.MODE_ALLOWED) {
                        return Boolean.TRUE;
                    }
                    return Boolean.FALSE;
                }
                SessionCrashLogger.fail("Required value was null.");
                return null;
            }
            case 18: {
                Context context = this.owner.getAppContext().getReactContext();
                if (context != null) {
                    ConnectivityManager connectivityManager = context.getSystemService(ConnectivityManager.class);
                    NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
                    // Only report the carrier while on mobile data or paused on it.
                    if (networkCapabilities == null || !networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                        if (!PauseService.statusText.equals("Paused on mobile data")) {
                            return null;
                        }
                    }
                    // Holds the trimmed operator name, null for a blank name, or a FailureResult
                    // wrapping any throwable from the telephony calls.
                    Object operatorName;
                    try {
                        TelephonyManager telephonyManager = context.getSystemService(TelephonyManager.class);
                        // A negative id means there is no default data subscription, so the
                        // default TelephonyManager is used.
                        int defaultDataSubscriptionId = SubscriptionManager.getDefaultDataSubscriptionId();
                        if (defaultDataSubscriptionId >= 0) {
                            telephonyManager = telephonyManager.createForSubscriptionId(defaultDataSubscriptionId);
                        }
                        String networkOperatorName = telephonyManager.getNetworkOperatorName();
                        networkOperatorName.getClass();
                        String trimmed = StringsKt.trim((CharSequence) networkOperatorName).toString();
                        operatorName = trimmed;
                        if (trimmed.length() <= 0) {
                            operatorName = null;
                        }
                    } catch (Throwable th) {
                        operatorName = new FailureResult(th);
                    }
                    // Any failure becomes null instead of propagating to the script.
                    if (operatorName instanceof FailureResult) {
                        return null;
                    }
                    return (String) operatorName;
                }
                SessionCrashLogger.fail("Required value was null.");
                return null;
            }
            default: {
                // Any actionId outside 0 to 18 reports whether VPN consent is already held, and
                // false when there is no React context.
                ReactApplicationContext context = this.owner.getAppContext().getReactContext();
                return context != null ? Boolean.valueOf(VpnService.prepare(context) == null) : Boolean.FALSE;
            }
        }
    }

    /**
     * Main constructor; actionId picks the case in invoke, and any unmatched value falls through
     * to the VPN consent check.
     */
    public SaveDataActions(UsageStatsModule owner, int actionId) {
        this.actionId = actionId;
        this.owner = owner;
    }
}
