package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AppOpsManager;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.TelephonyManager;

import com.dalretec.savedata.BudgetJob;
import com.dalretec.savedata.PauseService;
import com.dalretec.savedata.PowerSensorService;
import com.dalretec.savedata.SafetyLocationService;
import com.dalretec.savedata.ShadowNetworkStats;

import expo.modules.kotlin.modules.ModuleDefinition;

import java.io.File;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Set;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import ng.yapa.safedata.MainActivity;
import ng.yapa.safedata.MainApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowVpnService;

// The module called by name on the started app, as the scripts call it: each function reaches its action and answers.
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowNetworkStats.class, ShadowNetworkStats.ShadowManager.class})
public class UsageStatsModuleTest {
    private MainApplication app;
    private MainActivity activity;
    private ModuleDefinition module;

    @Before
    public void start() {
        app = (MainApplication) RuntimeEnvironment.getApplication();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        module = app.reactHost.module("SaveDataVpn");
    }

    @After
    public void resetServiceState() {
        PauseService.statusText = "Your apps are online";
        PauseService.scheduledPause = false;
        PauseService.pauseStartMillis = 0;
        PauseService.packetsDropped.set(0);
        PowerSensorService.running = false;
    }

    private Object call(String function, Object... args) throws Exception {
        Object result = module.call(function, args);
        if (!(result instanceof Future)) return result;
        shadowOf(Looper.getMainLooper()).idle();
        try {
            return ((Future<?>) result).get(5, TimeUnit.SECONDS);
        } catch (ExecutionException e) {
            throw (Exception) e.getCause();
        }
    }

    private String error(String function, Object... args) {
        try {
            call(function, args);
            return null;
        } catch (Exception e) {
            return e.getMessage();
        }
    }

    private void install(String pkg, int uid) {
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.applicationInfo = new ApplicationInfo();
        launcher.activityInfo.applicationInfo.packageName = pkg;
        launcher.activityInfo.applicationInfo.uid = uid;
        launcher.activityInfo.applicationInfo.enabled = true;
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = launcher.activityInfo.applicationInfo;
        shadowOf(app.getPackageManager()).installPackage(info);
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), launcher);
    }

    private void activeNetwork(int transport) {
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addTransportType(transport);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
    }

    private Intent nextService(Class<?> type) {
        Intent intent = shadowOf(app).getNextStartedService();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void inventoryListsTheOtherLauncherApps() throws Exception {
        install("com.video", 10100);
        install("com.chat", 10101);
        install("com.chatlite", 10101);
        List<Map<String, Object>> apps = (List<Map<String, Object>>) call("inventory");
        assertEquals(3, apps.size());
        Map<String, Object> video = apps.get(0);
        assertEquals("com.video", video.get("id"));
        assertEquals("com.video", video.get("label"));
        assertTrue(new File(Uri.parse((String) video.get("icon")).getPath()).length() > 0);
        assertEquals(Arrays.asList(false, true, true),
                Arrays.asList(video.get("shared"), apps.get(1).get("shared"), apps.get(2).get("shared")));
    }

    @Test
    public void usageSumsMobileTrafficPerUid() throws Exception {
        install("com.video", 10100);
        install("com.chat", 10101);
        install("com.chatlite", 10101);
        install("com.quiet", 10102);
        install("com.plugin", 10103);
        shadowOf(app.getPackageManager()).setPackagesForUid(10103, "com.plugin", "com.host");
        ShadowNetworkStats.install(new long[]{1000, 500, 10100}, new long[]{300, 100, 10101},
                new long[]{200, 0, 10100}, new long[]{4000, 0, 1000}, new long[]{0, 0, 10102}, new long[]{0, 50, 10103});
        Map<String, Object> usage = (Map<String, Object>) call("usage", 1234.0);
        assertEquals(1234, ShadowNetworkStats.queriedFrom);
        assertEquals(6150.0, usage.get("total"));
        assertEquals(Arrays.asList(
                Map.of("ids", List.of("com.video"), "bytes", 1700.0, "shared", false),
                Map.of("ids", List.of("com.chat", "com.chatlite"), "bytes", 400.0, "shared", true),
                Map.of("ids", List.of("com.plugin"), "bytes", 50.0, "shared", true)), usage.get("groups"));

        Calendar now = Calendar.getInstance();
        assertEquals(usage, call("usageToday"));
        assertEquals(new GregorianCalendar(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DATE))
                .getTimeInMillis(), ShadowNetworkStats.queriedFrom);
    }

    @Test
    public void statesAreReportedAsRead() throws Exception {
        AppOpsManager ops = app.getSystemService(AppOpsManager.class);
        int uid = app.getApplicationInfo().uid;
        String pkg = app.getPackageName();
        shadowOf(ops).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, uid, pkg, AppOpsManager.MODE_DEFAULT);
        assertEquals(false, call("usageAllowed"));
        shadowOf(ops).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, uid, pkg, AppOpsManager.MODE_ALLOWED);
        assertEquals(true, call("usageAllowed"));
        call("usageSettings");
        assertEquals("android.settings.USAGE_ACCESS_SETTINGS", shadowOf(activity).getNextStartedActivity().getAction());

        ShadowVpnService.setPrepareResult(new Intent("android.net.vpn.PREPARE"));
        assertEquals(false, call("authorized"));
        ShadowVpnService.setPrepareResult(null);
        assertEquals(true, call("authorized"));

        ShadowAlarmManager.setCanScheduleExactAlarms(false);
        assertEquals(false, call("scheduleAllowed"));
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        assertEquals(true, call("scheduleAllowed"));

        assertEquals(false, call("charging"));
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("plugged", 1));
        assertEquals(true, call("charging"));

        shadowOf(app.getSystemService(TelephonyManager.class)).setNetworkOperatorName(" Glo NG ");
        activeNetwork(NetworkCapabilities.TRANSPORT_WIFI);
        assertNull(call("carrier"));
        PauseService.statusText = "Paused on mobile data";
        assertEquals("Glo NG", call("carrier"));
        PauseService.statusText = "Your apps are online";
        activeNetwork(NetworkCapabilities.TRANSPORT_CELLULAR);
        assertEquals("Glo NG", call("carrier"));
    }

    @Test
    public void permissionWaitsForConsentOnce() throws Exception {
        ShadowVpnService.setPrepareResult(new Intent("android.net.vpn.PREPARE"));
        ShadowActivity screen = shadowOf(activity);
        Future<?> first = (Future<?>) module.call("permission");
        assertFalse(first.isDone());
        ShadowActivity.IntentForResult consent = screen.getNextStartedActivityForResult();
        assertEquals(4701, consent.requestCode);
        assertEquals("An Android permission request is already pending.", error("permission"));
        screen.receiveResult(consent.intent, Activity.RESULT_OK, null);
        assertEquals(true, first.get(5, TimeUnit.SECONDS));

        Future<?> refused = (Future<?>) module.call("permission");
        screen.receiveResult(screen.getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertEquals(false, refused.get(5, TimeUnit.SECONDS));

        ShadowVpnService.setPrepareResult(null);
        assertEquals(true, call("permission"));
        assertNull(screen.getNextStartedActivityForResult());
    }

    @Test
    public void pauseReachesItsServiceAndState() throws Exception {
        install("com.video", 10100);
        ShadowVpnService.setPrepareResult(null);
        assertNull(call("pause", Arrays.asList("com.video", "com.video", "com.gone"), true));
        Intent pause = nextService(PauseService.class);
        assertEquals(Arrays.asList("com.video"), pause.getStringArrayListExtra("apps"));
        assertTrue(pause.getBooleanExtra("includeWifi", false));
        assertEquals("Checking mobile connection...", call("status"));

        PauseService.statusText = "Paused on Wi-Fi";
        PauseService.pauseStartMillis = SystemClock.elapsedRealtime() - 65500;
        PauseService.pauseEndMillis = 0;
        PauseService.allowedAppCount = 0;
        PauseService.packetsDropped.set(7);
        assertEquals(true, call("paused"));
        assertEquals(Map.of("active", true, "seconds", 65.0, "packets", 7.0, "routedBytes", 0.0, "appCount", 0),
                call("pauseMetrics"));

        call("resume");
        assertEquals("ng.yapa.safedata.RESUME", nextService(PauseService.class).getAction());
    }

    @Test
    public void scheduleIsStoredArmedAndCleared() throws Exception {
        install("com.video", 10100);
        ShadowVpnService.setPrepareResult(null);
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        AlarmManager alarms = app.getSystemService(AlarmManager.class);
        call("schedule", 1320.0, 360.0, Arrays.asList("com.video", "com.gone"), null);
        SharedPreferences night = app.getSharedPreferences("night-schedule", 0);
        assertEquals(1320, night.getInt("start", -1));
        assertEquals(360, night.getInt("end", -1));
        assertEquals(Set.of("com.video"), night.getStringSet("apps", null));
        assertFalse(night.getBoolean("includeWifi", true));
        assertEquals(2, shadowOf(alarms).getScheduledAlarms().size());

        call("schedulePermission");
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals("android.settings.REQUEST_SCHEDULE_EXACT_ALARM", settings.getAction());
        assertEquals("package:" + app.getPackageName(), settings.getDataString());

        PauseService.scheduledPause = true;
        call("disableSchedule");
        assertTrue(night.getAll().isEmpty());
        assertEquals(0, shadowOf(alarms).getScheduledAlarms().size());
        assertEquals("ng.yapa.safedata.RESUME", nextService(PauseService.class).getAction());
    }

    @Test
    public void budgetWarningsScheduleTheCheck() throws Exception {
        JobScheduler jobs = app.getSystemService(JobScheduler.class);
        call("budgetWarnings", 500.0, 5.0, true);
        SharedPreferences budget = app.getSharedPreferences("budget-alerts", 0);
        assertEquals(Map.of("mb", 500, "day", 5, "enabled", true), budget.getAll());
        JobInfo job = jobs.getPendingJob(4811);
        assertEquals(BudgetJob.class.getName(), job.getService().getClassName());
        assertEquals(21600000L, job.getIntervalMillis());
        assertTrue(job.isPersisted());
        call("budgetWarnings", 0.0, 5.0, true);
        assertNull(jobs.getPendingJob(4811));
    }

    @Test
    public void sensorAndSafetyLocationStartAndStop() throws Exception {
        String[][] functions = {{"startSensor", "stopSensor"}, {"startSafetyLocation", "stopSafetyLocation"}};
        Class<?>[] services = {PowerSensorService.class, SafetyLocationService.class};
        for (int i = 0; i < 2; i++) {
            call(functions[i][0], "https://h.test", "tok");
            Intent started = nextService(services[i]);
            assertEquals("https://h.test", started.getStringExtra("endpoint"));
            assertEquals("tok", started.getStringExtra("token"));
            call(functions[i][1]);
            assertEquals(services[i].getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        }
        PowerSensorService.running = true;
        assertEquals(true, call("sensorActive"));
        assertEquals(false, call("safetyLocationActive"));
    }

    @Test
    public void refusalsGetTheActionsOwnError() {
        install("com.video", 10100);
        assertEquals("Failed requirement.", error("budgetWarnings", 100.0, 29.0, true));
        assertTrue(app.getSharedPreferences("budget-alerts", 0).getAll().isEmpty());
        for (String[] endpointToken : new String[][]{{"http://h.test", "tok"}, {"https://h.test", " "}}) {
            assertEquals("Enable Safety before sharing location.", error("startSafetyLocation", (Object[]) endpointToken));
            assertEquals("Pair the phone before starting a sensor.", error("startSensor", (Object[]) endpointToken));
        }

        List<String> video = Arrays.asList("com.video");
        assertEquals("Choose different start and end times.", error("schedule", 60.0, 60.0, video, false));
        ShadowVpnService.setPrepareResult(new Intent("android.net.vpn.PREPARE"));
        assertEquals("VPN permission is required.", error("pause", video, false));
        ShadowVpnService.setPrepareResult(null);
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        List<String> gone = Arrays.asList("com.gone");
        assertEquals("Select one or more installed apps.", error("schedule", 60.0, 120.0, gone, false));
        assertEquals("Select one or more installed apps.", error("pause", gone, false));
        assertTrue(app.getSharedPreferences("night-schedule", 0).getAll().isEmpty());
        assertNull(shadowOf(app).getNextStartedService());
        assertEquals("Your apps are online", PauseService.statusText);

        activeNetwork(NetworkCapabilities.TRANSPORT_VPN);
        assertEquals("Disconnect your other VPN first.", error("permission"));
    }
}
