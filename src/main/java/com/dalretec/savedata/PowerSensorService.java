/*
 * Runs a foreground sensor that reports to a configured HTTPS endpoint whether this phone is on
 * external power. onStartCommand validates the endpoint and bearer token from the intent and shows
 * an ongoing notification. It then registers PowerReceiver for charger connect and disconnect
 * broadcasts and schedules PowerPoller every two minutes. reportPowerState reads the plug state,
 * POSTs it as JSON, and stops the service when the endpoint rejects it.
 */
package com.dalretec.savedata;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Build;
import android.os.IBinder;
import android.os.SystemClock;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;

import unnamed.ChannelHelper;
import unnamed.ErrorUtils;
import unnamed.ForegroundCompat;
import unnamed.NotificationBuilderCompat;
import unnamed.NotificationBuilders;
import unnamed.PowerPoller;
import unnamed.PowerReceiver;
import unnamed.TextChecks;

public final class PowerSensorService extends Service {
  /**
   * Process-wide flag that is true from a successful start until onDestroy; reportPowerState does
   * nothing once it is false.
   */
  public static volatile boolean running;
  public final ScheduledExecutorService scheduler =
      Executors.newSingleThreadScheduledExecutor();
  public URL endpointUrl;
  public String authToken = "";
  /**
   * Prevents a second start from registering the receiver and scheduling the poller twice.
   */
  public boolean started;
  /**
   * elapsedRealtime of the last 2xx response, and 0 until the first one.
   */
  public long lastReportMillis;
  public final PowerReceiver powerReceiver = new PowerReceiver(2, this);

  @Override public IBinder onBind(Intent intent) {
    return null;
  }

  @Override public int onStartCommand(Intent intent, int flags, int startId) {
    String action = intent == null ? null : intent.getAction();
    if (ErrorUtils.areEqual(action, "ng.yapa.safedata.STOP_SENSOR")) {
      stopSelf();
      return START_NOT_STICKY;
    }
    // Later start commands are ignored, so a new endpoint or token needs a stop first.
    if (started) return START_NOT_STICKY;

    URL parsed;
    try {
      String endpoint = intent == null ? null : intent.getStringExtra("endpoint");
      // An endpoint that is absent or cannot be parsed leaves endpointUrl null, and the check
      // below then stops the service.
      parsed = new URL(endpoint == null ? "" : endpoint);
    } catch (Throwable e) {
      parsed = null;
    }
    this.endpointUrl = parsed;
    String token = intent == null ? null : intent.getStringExtra("token");
    this.authToken = token == null ? "" : token;
    // Only an https URL with a non-blank token starts the sensor; otherwise it stops before going
    // to the foreground.
    if (!ErrorUtils.areEqual(endpointUrl == null ? null : endpointUrl.getProtocol(), "https") ||
        TextChecks.isBlank(authToken)) {
      stopSelf();
      return START_NOT_STICKY;
    }

    PendingIntent stop =
        PendingIntent.getService(
            this,
            4801,
            new Intent(this, PowerSensorService.class)
                .setAction("ng.yapa.safedata.STOP_SENSOR"),
            PendingIntent.FLAG_IMMUTABLE |
                PendingIntent.FLAG_UPDATE_CURRENT);
    Notification.Builder builder;
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      NotificationManager manager =
          getSystemService(NotificationManager.class);
      ChannelHelper.prepareChannel();
      manager.createNotificationChannel(NotificationBuilders.sensorChannel());
      builder = NotificationBuilderCompat.sensorBuilder(this);
    } else {
      builder = new Notification.Builder(this);
    }
    Notification notification =
        builder
            .setSmallIcon(android.R.drawable.ic_lock_idle_charging)
            .setContentTitle("Save Data power sensor")
            .setContentText("This phone reports when its grid socket stops or starts charging.")
            .setOngoing(true)
            .addAction(new Notification.Action.Builder(
                null, "Stop sensor", stop).build())
            .build();
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
      ForegroundCompat.promoteSensor(this, notification);
    } else {
      startForeground(4801, notification);
    }

    IntentFilter filter = new IntentFilter();
    filter.addAction(Intent.ACTION_POWER_CONNECTED);
    filter.addAction(Intent.ACTION_POWER_DISCONNECTED);
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
      NotificationBuilders.registerReceiverCompat(this, powerReceiver, filter);
    } else {
      registerReceiver(powerReceiver, filter);
    }
    // These flags are set only after the receiver is registered, which is why onDestroy
    // unregisters only when started is true.
    started = true;
    running = true;
    // The first poll runs immediately, and each later one starts two minutes after the previous
    // one finishes.
    scheduler.scheduleWithFixedDelay(
        new PowerPoller(this, 0), 0, 2, TimeUnit.MINUTES);
    return START_NOT_STICKY;
  }

  @Override
  public void onDestroy() {
    running = false;
    if (started) {
      unregisterReceiver(powerReceiver);
    }
    // shutdownNow cancels pending polls and interrupts one in progress.
    scheduler.shutdownNow();
    stopForeground(STOP_FOREGROUND_REMOVE);
    super.onDestroy();
  }

  public final void reportPowerState(boolean force) {
    if (!running) return;
    long now = SystemClock.elapsedRealtime();
    // Unless forced, skip reports within 8 seconds of the last successful one.
    if (!force && now - lastReportMillis < 8000 && lastReportMillis != 0) {
      return;
    }
    IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
    // Registering a null receiver for the sticky battery broadcast just returns its latest intent;
    // any nonzero EXTRA_PLUGGED value means some power source is attached.
    Intent intent = registerReceiver(null, filter);
    boolean charging =
        intent != null && intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0) != 0;
    URL url = this.endpointUrl;
    if (url == null) return;
    HttpsURLConnection connection;
    try {
      connection = (HttpsURLConnection) url.openConnection();
    } catch (Throwable e) {
      connection = null;
    }
    if (connection == null) return;
    try {
      connection.setRequestMethod("POST");
      // A redirect is not followed; its 3xx status matches neither branch below, so it neither
      // stops the sensor nor counts as a report.
      connection.setInstanceFollowRedirects(false);
      connection.setDoOutput(true);
      connection.setConnectTimeout(8000);
      connection.setReadTimeout(8000);
      connection.setRequestProperty(
          "Authorization",
          "Bearer " + authToken);
      connection.setRequestProperty("Content-Type", "application/json");
      connection.setRequestProperty("Accept", "application/json");
      byte[] body =
          ("{\"charging\":" + charging + "}")
              .getBytes(StandardCharsets.UTF_8);
      // The body is small and fixed, for example {"charging":true}, so its exact length is sent
      // without buffering.
      connection.setFixedLengthStreamingMode(body.length);
      try (java.io.OutputStream output = connection.getOutputStream()) {
        output.write(body);
      }
      // Statuses outside both branches, such as 500, change nothing, so the next poll or power
      // event tries again.
      int status = connection.getResponseCode();
      // The endpoint rejected or no longer knows this sensor.
      if (status == 401 || status == 403 || status == 404 || status == 410) {
        stopSelf();
      } else if (status >= 200 && status < 300) {
        lastReportMillis = SystemClock.elapsedRealtime();
      }
    } catch (Exception ignored) {
    } finally {
      // This runs on every path, including network errors that the empty catch swallows.
      connection.disconnect();
    }
  }

}
