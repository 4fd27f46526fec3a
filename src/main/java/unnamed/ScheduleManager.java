package unnamed;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;

import com.dalretec.savedata.NightSchedule;

import java.util.Calendar;

import kotlin.collections.MapsKt;

// Exact alarms that start and end the saved night schedule.
public final class ScheduleManager {
    private ScheduleManager() {
    }

    // Exact alarms need the user's permission from API 31.
    public static boolean canScheduleAlarms(Context context) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.S || context.getSystemService(AlarmManager.class).canScheduleExactAlarms();
    }

    /**
     * Sets NIGHT_START and NIGHT_END to the next time each saved minute of the day comes round, so
     * an end before the start falls on the next day; with no schedule saved both are cancelled.
     */
    public static void applySchedule(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("night-schedule", Context.MODE_PRIVATE);
        AlarmManager alarms = context.getSystemService(AlarmManager.class);
        String[] keys = {"start", "end"};
        String[] actions = {"ng.yapa.safedata.NIGHT_START", "ng.yapa.safedata.NIGHT_END"};
        long now = System.currentTimeMillis();
        for (int i = 0; i < 2; i++) {
            PendingIntent alarm = PendingIntent.getBroadcast(context, 4790 + i,
                    new Intent(context, NightSchedule.class).setAction(actions[i]),
                    PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
            if (!prefs.contains("start")) {
                alarms.cancel(alarm);
                continue;
            }
            int minute = prefs.getInt(keys[i], 0);
            Calendar at = Calendar.getInstance();
            at.setTimeInMillis(now);
            at.set(Calendar.HOUR_OF_DAY, minute / 60);
            at.set(Calendar.MINUTE, minute % 60);
            at.set(Calendar.SECOND, 0);
            at.set(Calendar.MILLISECOND, 0);
            if (at.getTimeInMillis() <= now) at.add(Calendar.DAY_OF_MONTH, 1);
            alarms.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, at.getTimeInMillis(), alarm);
        }
    }

    // Initial capacity of a hash map that holds this many entries without growing.
    public static int mapCapacity(int expectedSize) {
        return MapsKt.mapCapacity(expectedSize);
    }
}
