/*
 * Robolectric tests of Night Mode: schedule, given a start and end minute, apps and a Wi-Fi flag,
 * stores its settings in night-schedule preferences and sets two exact RTC wakeup alarms, START
 * and END. Their broadcasts start a scheduled pause of the apps and end it. Before each test the
 * clock is set to at(15, 21), so every expected alarm time is a whole hour built by at. fire
 * delivers an alarm the way the system would and returns the service intent it started, and
 * stopAll runs after each test.
 */
package com.dalretec.savedata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;

import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowVpnService;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowVpnBuilder.class, instrumentedPackages = {"unnamed", "com.dalretec.savedata"})
public class NightScheduleTest {
    static final String START = "ng.yapa.safedata.NIGHT_START";
    static final String END = "ng.yapa.safedata.NIGHT_END";
    static final List<String> APPS = Arrays.asList("com.example.video", "com.example.chat");
    Application app;
    AlarmManager alarms;
    SharedPreferences prefs;

    @Before
    public void start() {
        app = SaveDataApp.start();
        alarms = app.getSystemService(AlarmManager.class);
        prefs = app.getSharedPreferences("night-schedule", 0);
        SaveDataApp.install(APPS.get(0));
        SaveDataApp.install(APPS.get(1));
        // A null prepare result means VPN permission is already granted.
        ShadowVpnService.setPrepareResult(null);
        // Exact alarms are allowed here; refusals shows that schedule refuses without them.
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        assertTrue(SystemClock.setCurrentTimeMillis(at(15, 21)));
    }

    @After
    public void stop() {
        SaveDataApp.stopAll();
    }

    static long at(int day, int hour) {
        Calendar time = Calendar.getInstance();
        // clear zeroes seconds and milliseconds, so these times equal alarm trigger times exactly.
        time.clear();
        time.set(2030, Calendar.JANUARY, day, hour, 0);
        return time.getTimeInMillis();
    }

    Map<String, Long> alarmTimes() {
        Map<String, Long> times = new TreeMap<>();
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
            // Keyed by intent action, so there is one entry per action.
            assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
            times.put(shadowOf(alarm.operation).getSavedIntent().getAction(), alarm.getTriggerAtMs());
        }
        return times;
    }

    // The alarm goes off when its time comes: the broadcast reaches the receiver the manifest names.
    Intent fire(String action) throws Exception {
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
            if (shadowOf(alarm.operation).getSavedIntent().getAction().equals(action)) {
                // The clock jumps to the trigger time first, so the next start and end are
                // reckoned from the moment the alarm fires.
                SystemClock.setCurrentTimeMillis(alarm.getTriggerAtMs());
                shadowOf(alarms).fireAlarm(alarm);
            }
        }
        // Idling the main looper delivers the broadcast; the started intent, or null, is peeked
        // before runServices runs the service.
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).peekNextStartedService();
        SaveDataApp.runServices();
        return started;
    }

    @Test
    public void scheduleSetsTheNextStartAndEnd() throws Exception {
        // 1320 and 360 are minutes after midnight, 22:00 and 06:00, so from at(15, 21) the next
        // start is at(15, 22) and the end is at(16, 6).
        SaveDataApp.call("schedule", 1320, 360, APPS, false);
        assertEquals(Map.of(START, at(15, 22), END, at(16, 6)), alarmTimes());
        assertEquals(1320, prefs.getInt("start", 0));
        assertEquals(360, prefs.getInt("end", 0));
        assertEquals(new HashSet<>(APPS), prefs.getStringSet("apps", null));
        assertEquals(false, prefs.getBoolean("includeWifi", true));
    }

    @Test
    public void nightStartPausesTheSavedAppsOnce() throws Exception {
        SaveDataApp.call("schedule", 1320, 360, APPS, false);
        Intent started = fire(START);
        assertEquals(new HashSet<>(APPS), new HashSet<>(started.getStringArrayListExtra("apps")));
        // The scheduled flag marks a pause that a later night end may stop.
        assertTrue(started.getBooleanExtra("scheduled", false));
        assertEquals("Paused on mobile data", SaveDataApp.call("status"));
        assertEquals(2, ((Map<?, ?>) SaveDataApp.call("pauseMetrics")).get("appCount"));
        // Only START moved a day ahead; END at(16, 6) is still in the future.
        assertEquals(Map.of(START, at(16, 22), END, at(16, 6)), alarmTimes());

        // A second START, now at(16, 22), starts no service while the pause runs, yet both alarms
        // move on to the 17th because at(16, 6) has passed.
        assertNull(fire(START));
        assertEquals(Map.of(START, at(17, 22), END, at(17, 6)), alarmTimes());
    }

    @Test
    public void nightEndStopsOnlyAScheduledPause() throws Exception {
        SaveDataApp.call("schedule", 1320, 360, APPS, false);
        fire(START);
        fire(END);
        assertEquals("Your apps are online", SaveDataApp.call("status"));
        assertNull(SaveDataApp.service(PauseService.class));
        // After END at(16, 6), START stays at(16, 22) and END moves to at(17, 6).
        assertEquals(Map.of(START, at(16, 22), END, at(17, 6)), alarmTimes());

        SaveDataApp.call("pause", APPS, false);
        fire(END);
        assertEquals("Paused on mobile data", SaveDataApp.call("status"));
        assertNotNull(SaveDataApp.service(PauseService.class));
    }

    @Test
    public void disableScheduleClearsItAndEndsItsPause() throws Exception {
        SaveDataApp.call("schedule", 1320, 360, APPS, true);
        fire(START);
        assertEquals("Paused on mobile data and Wi-Fi", SaveDataApp.call("status"));
        // Disabling empties the stored settings, cancels both alarms and ends the pause it
        // started.
        SaveDataApp.call("disableSchedule");
        assertTrue(prefs.getAll().isEmpty());
        assertTrue(shadowOf(alarms).getScheduledAlarms().isEmpty());
        assertEquals("Your apps are online", SaveDataApp.call("status"));
        assertNull(SaveDataApp.service(PauseService.class));
    }

    @Test
    public void refusals() {
        // Each refusal comes back as an error message: equal times, no exact alarms, missing VPN
        // permission, no installed app. None of them stores settings or sets an alarm.
        assertEquals("Choose different start and end times.", SaveDataApp.error("schedule", 360, 360, APPS, false));
        ShadowAlarmManager.setCanScheduleExactAlarms(false);
        assertEquals("Allow alarms for automatic Night Mode.", SaveDataApp.error("schedule", 1320, 360, APPS, false));
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        ShadowVpnService.setPrepareResult(new Intent("android.net.vpn.SETUP_VPN"));
        assertEquals("Give Save Data VPN permission first.", SaveDataApp.error("schedule", 1320, 360, APPS, false));
        ShadowVpnService.setPrepareResult(null);
        assertEquals("Select one or more installed apps.",
                SaveDataApp.error("schedule", 1320, 360, Arrays.asList("com.example.gone"), false));
        assertTrue(prefs.getAll().isEmpty());
        assertTrue(shadowOf(alarms).getScheduledAlarms().isEmpty());
    }
}
