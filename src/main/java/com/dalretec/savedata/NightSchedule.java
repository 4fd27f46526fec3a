/*
 * Handles the night-schedule broadcasts. The end action stops a pause only if the schedule started
 * it. The start action launches PauseService with the saved apps and Wi-Fi choice, but only when a
 * schedule exists, VPN consent is already given and no pause is running. Every broadcast ends by
 * asking ScheduleManager for the next one.
 */
package com.dalretec.savedata;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.VpnService;
import android.os.Build;

import java.util.ArrayList;
import java.util.Set;

import unnamed.Defaults;
import unnamed.ErrorUtils;
import unnamed.ListUtils;
import unnamed.ScheduleManager;

public final class NightSchedule extends BroadcastReceiver {
  @Override
  public void onReceive(Context context, Intent intent) {
    context.getClass();
    intent.getClass();
    SharedPreferences prefs =
        context.getSharedPreferences("night-schedule", Context.MODE_PRIVATE);
    if (ErrorUtils.areEqual(intent.getAction(), "ng.yapa.safedata.NIGHT_END") &&
        PauseService.scheduledPause) {
      ListUtils.stopPause(context);
    }
    if (ErrorUtils.areEqual(intent.getAction(), "ng.yapa.safedata.NIGHT_START") &&
        prefs.contains("start") &&
        VpnService.prepare(context) == null &&
        !ListUtils.isPaused()) {
      Set<String> apps = prefs.getStringSet("apps", Defaults.emptySet);
      Intent start =
          new Intent(context, PauseService.class)
              .putStringArrayListExtra(
                  "apps",
                  new ArrayList<>(
                      apps != null ? apps : Defaults.emptySet))
              .putExtra("scheduled", true)
              .putExtra(
                  "includeWifi",
                  prefs.getBoolean("includeWifi", false));
      boolean started = false;
      try {
        // A failed start is reported through PauseService.statusText, not thrown.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) context.startForegroundService(start);
        else context.startService(start);
        started = true;
      } catch (Throwable ignored) {
        started = false;
      }
      if (!started) {
        PauseService.statusText = "Android could not start scheduled Pause.";
      }
    }
    try {
      // This runs for every broadcast, including ignored ones, and its failures are swallowed so
      // the receiver always returns.
      ScheduleManager.applySchedule(context);
    } catch (Throwable ignored) {
    }
  }

}
