/*
 * Drives the "SaveDataVpn" module of the started app by calling its functions by name with
 * script-style arguments, then checks each answer and the system action it triggers. The call and
 * error helpers turn an async function's promise into its value or its rejection message. The
 * install and activeNetwork helpers fake launcher apps, shared uids and the active network's
 * transport before a call. ShadowNetworkStats supplies the traffic rows that usage reads. The
 * static PauseService.statusText is shared between tests and is reset after each one.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.dalretec.savedata.PauseService;
import com.dalretec.savedata.ShadowNetworkStats;

import expo.modules.kotlin.modules.ModuleDefinition;

import java.io.File;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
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
        // The activity is set up before the module is fetched; later tests read the activities the
        // module starts from this activity's shadow.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        module = app.reactHost.module("SaveDataVpn");
    }

    @After
    public void resetServiceState() {
        // statusText is static, so a value set by one test would leak into the next; this restores
        // the online text that the carrier checks treat as not paused.
        PauseService.statusText = "Your apps are online";
    }

    // A sync function's value is returned as is. An async one returns a Future, so the main looper
    // is idled first to run any work posted there before the five-second wait.
    private Object call(String function, Object... args) throws Exception {
        Object result = module.call(function, args);
        if (!(result instanceof Future)) return result;
        shadowOf(Looper.getMainLooper()).idle();
        try {
            return ((Future<?>) result).get(5, TimeUnit.SECONDS);
        } catch (ExecutionException e) {
            // The cause is rethrown so that callers, and error(), see the function's own exception
            // and message rather than the ExecutionException wrapper.
            throw (Exception) e.getCause();
        }
    }

    // Returns null when the call succeeds, otherwise the message of what it threw.
    private String error(String function, Object... args) {
        try {
            call(function, args);
            return null;
        } catch (Exception e) {
            return e.getMessage();
        }
    }

    // Registers the package and a MAIN/LAUNCHER resolve entry that share one ApplicationInfo.
    // Calling it twice with one uid models two launcher apps under a shared uid.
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

    // Gives the current active network capabilities that hold only the given transport.
    private void activeNetwork(int transport) {
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addTransportType(transport);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
    }

    @Test
    public void inventoryListsTheOtherLauncherApps() throws Exception {
        install("com.video", 10100);
        install("com.chat", 10101);
        // com.chatlite takes the same uid as com.chat, so both are expected to be marked shared,
        // while com.video stays unshared.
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
        // The rows total 6150: 1000+500+200 for uid 10100 gives 1700, and 300+100 for 10101 gives
        // 400. The 4000 bytes of uid 1000 count in the total without a group. The zero row for
        // 10102 yields no group, and 10103's 50 bytes form a shared group because its uid also
        // maps to com.host.
        ShadowNetworkStats.install(new long[]{1000, 500, 10100}, new long[]{300, 100, 10101},
                new long[]{200, 0, 10100}, new long[]{4000, 0, 1000}, new long[]{0, 0, 10102}, new long[]{0, 50, 10103});
        // The start time is passed as a double, as a script number arrives, and it reaches the
        // stats query as the long 1234.
        Map<String, Object> usage = (Map<String, Object>) call("usage", 1234.0);
        assertEquals(1234, ShadowNetworkStats.queriedFrom);
        assertEquals(6150.0, usage.get("total"));
        assertEquals(Arrays.asList(
                Map.of("ids", List.of("com.video"), "bytes", 1700.0, "shared", false),
                Map.of("ids", List.of("com.chat", "com.chatlite"), "bytes", 400.0, "shared", true),
                Map.of("ids", List.of("com.plugin"), "bytes", 50.0, "shared", true)), usage.get("groups"));

        Calendar now = Calendar.getInstance();
        // The same fake rows answer again, so only the queried start differs: local midnight of
        // today.
        assertEquals(usage, call("usageToday"));
        assertEquals(new GregorianCalendar(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DATE))
                .getTimeInMillis(), ShadowNetworkStats.queriedFrom);
    }

    @Test
    public void statesAreReportedAsRead() throws Exception {
        AppOpsManager ops = app.getSystemService(AppOpsManager.class);
        int uid = app.getApplicationInfo().uid;
        String pkg = app.getPackageName();
        // MODE_DEFAULT is expected to read as not allowed; only MODE_ALLOWED reads as true.
        shadowOf(ops).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, uid, pkg, AppOpsManager.MODE_DEFAULT);
        assertEquals(false, call("usageAllowed"));
        shadowOf(ops).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, uid, pkg, AppOpsManager.MODE_ALLOWED);
        assertEquals(true, call("usageAllowed"));
        call("usageSettings");
        assertEquals("android.settings.USAGE_ACCESS_SETTINGS", shadowOf(activity).getNextStartedActivity().getAction());

        // A non-null prepare intent means VPN consent is still needed, so authorized is expected
        // to be false.
        ShadowVpnService.setPrepareResult(new Intent("android.net.vpn.PREPARE"));
        assertEquals(false, call("authorized"));
        ShadowVpnService.setPrepareResult(null);
        assertEquals(true, call("authorized"));

        ShadowAlarmManager.setCanScheduleExactAlarms(false);
        assertEquals(false, call("scheduleAllowed"));
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        assertEquals(true, call("scheduleAllowed"));
        call("schedulePermission");
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals("android.settings.REQUEST_SCHEDULE_EXACT_ALARM", settings.getAction());
        // The exact-alarm settings screen is opened for this app through a package: data URI.
        assertEquals("package:" + app.getPackageName(), settings.getDataString());

        assertEquals(false, call("charging"));
        // Before any sticky battery broadcast, charging is expected to be false; a plugged extra
        // of 1 makes it true.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("plugged", 1));
        assertEquals(true, call("charging"));

        shadowOf(app.getSystemService(TelephonyManager.class)).setNetworkOperatorName(" Glo NG ");
        activeNetwork(NetworkCapabilities.TRANSPORT_WIFI);
        // On Wi-Fi while online, no carrier is reported; the paused status text makes it report
        // one even on Wi-Fi. The name comes back with its surrounding spaces trimmed.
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
        // module.call is used directly so that the promise stays pending while the consent
        // activity is checked.
        Future<?> first = (Future<?>) module.call("permission");
        assertFalse(first.isDone());
        ShadowActivity.IntentForResult consent = screen.getNextStartedActivityForResult();
        assertEquals(4701, consent.requestCode);
        // A second request while consent is pending is rejected at once and does not replace the
        // first.
        assertEquals("An Android permission request is already pending.", error("permission"));
        // Delivering RESULT_OK to the activity settles the first promise with true, and
        // RESULT_CANCELED later settles one with false.
        screen.receiveResult(consent.intent, Activity.RESULT_OK, null);
        assertEquals(true, first.get(5, TimeUnit.SECONDS));

        Future<?> refused = (Future<?>) module.call("permission");
        screen.receiveResult(screen.getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertEquals(false, refused.get(5, TimeUnit.SECONDS));

        ShadowVpnService.setPrepareResult(null);
        assertEquals(true, call("permission"));
        // With no consent needed, the answer is true and no consent activity is started.
        assertNull(screen.getNextStartedActivityForResult());

        activeNetwork(NetworkCapabilities.TRANSPORT_VPN);
        // An active VPN transport makes permission fail with a message instead of asking for
        // consent.
        assertEquals("Disconnect your other VPN first.", error("permission"));
    }
}
