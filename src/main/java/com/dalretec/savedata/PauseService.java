/*
 * Pauses chosen apps by running a local VPN that routes all their IPv4 and IPv6 traffic into an
 * interface read by DropLoop, while other apps keep their normal route. onStartCommand goes to the
 * foreground first. It then checks VPN consent and the active network, builds the interface, and
 * only then publishes the static pause state that other classes read. In mobile-only mode,
 * NetworkWatcher and endIfWifiAvailable are set up to end the pause once usable Wi-Fi or Ethernet
 * exists. Every exit goes through stopWithMessage, whose teardown closes the interface and clears
 * shared state.
 */
package com.dalretec.savedata;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.net.VpnService;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.os.SystemClock;

import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

import unnamed.DropLoop;
import unnamed.EmptyLists;
import unnamed.ErrorUtils;
import unnamed.ForegroundCompat;
import unnamed.ListUtils;
import unnamed.NetworkWatcher;
import unnamed.NotificationBuilders;
import unnamed.TypefaceCompatBase;
import unnamed.RevokeTask;
import unnamed.ChannelHelper;

public final class PauseService extends VpnService {
  /**
   * Static fields hold process-wide pause state; statusText keeps the message from the last start,
   * refusal or stop.
   */
  public static volatile String statusText = "Your apps are online";
  /**
   * True only while a pause started with the scheduled extra is active; NightSchedule reads it to
   * decide whether the night end stops the pause.
   */
  public static volatile boolean scheduledPause;

  public static final AtomicLong bytesDropped = new AtomicLong();
  public static final AtomicLong packetsDropped = new AtomicLong();
  /**
   * Both hold SystemClock.elapsedRealtime values; pauseEndMillis stays 0 while a pause runs and is
   * set once by teardown.
   */
  public static volatile long pauseStartMillis;
  public static volatile long pauseEndMillis;
  public static volatile int allowedAppCount;
  public final Handler mainHandler = new Handler(Looper.getMainLooper());
  /**
   * Non-null exactly while a pause is established; it serves as the running flag for repeated
   * starts and for endIfWifiAvailable.
   */
  public volatile ParcelFileDescriptor vpnInterface;
  public ConnectivityManager connectivityManager;
  public NetworkWatcher networkCallback;
  public boolean includeWifi;
  public Network underlyingNetwork;

  @Override public void onCreate() {
    super.onCreate();
    connectivityManager = getSystemService(ConnectivityManager.class);
  }

  @Override public int onStartCommand(Intent intent, int flags, int startId) {
    // A null intent is handled as a start with no extras, meaning mobile-only with no apps, so it
    // can never establish a pause.
    String action = intent == null ? null : intent.getAction();
    if (ErrorUtils.areEqual(action, "ng.yapa.safedata.RESUME")) {
      stopWithMessage("Your apps are online");
      return START_NOT_STICKY;
    }
    ParcelFileDescriptor currentInterface = vpnInterface;
    // A repeat start while paused only refreshes the status text; the new intent's apps and
    // includeWifi are ignored.
    if (currentInterface != null) {
      statusText = includeWifi
          ? "Paused on mobile data and Wi-Fi"
          : "Paused on mobile data";
      return START_NOT_STICKY;
    }
    includeWifi = intent != null &&
        intent.getBooleanExtra("includeWifi", false);
    try {
      // The notification goes up before any check, so a service launched with
      // startForegroundService meets Android's deadline even when it stops right away.
      Notification checkingNotification = buildNotification(false);
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
        ForegroundCompat.promote(this, checkingNotification);
      } else {
        startForeground(4780, checkingNotification);
      }

      if (prepare(this) != null) {
        stopWithMessage("Android VPN permission is needed.");
        return START_NOT_STICKY;
      }
      Network publicNetwork = connectivityManager.getActiveNetwork();
      if (publicNetwork == null) {
        stopWithMessage(
            includeWifi
                ? "No active Wi-Fi or mobile connection."
                : "No active mobile connection.");
        return START_NOT_STICKY;
      }
      NetworkCapabilities activeCapabilities =
          connectivityManager.getNetworkCapabilities(publicNetwork);
      if (activeCapabilities == null) {
        stopWithMessage("No active mobile connection. App pause did not start.");
        return START_NOT_STICKY;
      }
      if (activeCapabilities.hasTransport(
          NetworkCapabilities.TRANSPORT_VPN)) {
        stopWithMessage("Another VPN is connected. Disconnect it before pausing apps.");
        return START_NOT_STICKY;
      }
      // In mobile-only mode any validated Wi-Fi or Ethernet network blocks the start, even when
      // cellular is the active network.
      if (!includeWifi &&
          (activeCapabilities.hasTransport(
              NetworkCapabilities.TRANSPORT_WIFI) ||
              activeCapabilities.hasTransport(
                  NetworkCapabilities.TRANSPORT_ETHERNET) ||
              hasUsableNetwork())) {
        stopWithMessage("Wi-Fi is connected. App pause works on mobile data only.");
        return START_NOT_STICKY;
      }
      boolean cellularActive =
          activeCapabilities.hasTransport(
              NetworkCapabilities.TRANSPORT_CELLULAR);
      // At this point the active network must be cellular, or Wi-Fi when includeWifi is set; any
      // other transport is refused.
      if (!cellularActive &&
          !(includeWifi &&
              activeCapabilities.hasTransport(
                  NetworkCapabilities.TRANSPORT_WIFI))) {
        stopWithMessage(
            includeWifi
                ? "No active Wi-Fi or mobile connection."
                : "No active mobile connection. App pause works on mobile data only.");
        return START_NOT_STICKY;
      }

      // All traffic of the allowed apps is routed into this interface.
      Builder builder = new Builder()
          .setSession("Save Data · Mobile pause")
          .addAddress("10.87.0.2", 32)
          .addRoute("0.0.0.0", 0)
          .addAddress("fd9f:47c0:9200::2", 128)
          .addRoute("::", 0)
          .setUnderlyingNetworks(
              includeWifi ? null : new Network[]{publicNetwork})
          .setBlocking(false);
      List<String> requestedApps =
          intent == null ? null : intent.getStringArrayListExtra("apps");
      if (requestedApps == null) requestedApps = EmptyLists.emptyList;
      // Only names kept by TypefaceCompatBase.filterInstalledPackages are tried, and names
      // addAllowedApplication still rejects are skipped, so allowedCount counts the apps routed
      // into the interface.
      List<String> installedApps =
          TypefaceCompatBase.filterInstalledPackages(this, requestedApps);
      int allowedCount = 0;
      for (String item : installedApps) {
        try {
          builder.addAllowedApplication(item);
          allowedCount += 1;
        } catch (PackageManager.NameNotFoundException ignored) {
        }
      }
      // With no allowed app, establish would route every app through the VPN, so an empty list
      // must stop here.
      if (allowedCount == 0) {
        stopWithMessage("None of your selected apps is installed.");
        return START_NOT_STICKY;
      }
      // establish returns null when the app's VPN consent is no longer valid.
      ParcelFileDescriptor fd = builder.establish();
      if (fd == null) {
        stopWithMessage("Android did not permit the pause.");
        return START_NOT_STICKY;
      }
      // Shared state is reset only after establish succeeds, so a refused start leaves the
      // previous pause's counters and times readable.
      bytesDropped.set(0);
      packetsDropped.set(0);
      allowedAppCount = allowedCount;
      pauseEndMillis = 0;
      pauseStartMillis = SystemClock.elapsedRealtime();
      vpnInterface = fd;
      underlyingNetwork = includeWifi ? null : publicNetwork;
      scheduledPause = intent != null &&
          intent.getBooleanExtra("scheduled", false);
      // Reusing foreground id 4780 replaces the checking notification with the active one.
      Notification notification = buildNotification(true);
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
        ForegroundCompat.promote(this, notification);
      } else {
        startForeground(4780, notification);
      }
      // The drop loop runs on a daemon thread with the same descriptor that teardown later closes.
      Thread thread =
          new Thread(new DropLoop(this, fd, 0), "SaveDataDrop");
      thread.setDaemon(true);
      thread.start();

      // Wi-Fi mode needs no watcher because Wi-Fi traffic is paused as well.
      if (!includeWifi) {
        networkCallback = new NetworkWatcher(this);
        connectivityManager.registerNetworkCallback(
            new NetworkRequest.Builder()
                .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                .addCapability(NetworkCapabilities.NET_CAPABILITY_NOT_VPN)
                .build(),
            networkCallback);
      }
      statusText = includeWifi
          ? "Paused on mobile data and Wi-Fi"
          : "Paused on mobile data";
      // Checked again after the callback is registered, which covers Wi-Fi that became usable
      // during setup.
      if (!includeWifi) endIfWifiAvailable();
      return START_NOT_STICKY;
    } catch (Exception e) {
      stopWithMessage("Pause ended. Your normal connection is restored.");
      return START_NOT_STICKY;
    }
  }

  @Override public void onRevoke() {
    // The revoke work is posted to the main looper, the thread that runs the lifecycle callbacks.
    mainHandler.post(new RevokeTask(this, 0));
  }

  @Override public void onDestroy() {
    teardown();
    if (ListUtils.isPaused()) statusText = "Your apps are online";
    super.onDestroy();
  }

  public final void endIfWifiAvailable() {
    if (vpnInterface != null && hasUsableNetwork()) {
      stopWithMessage("Wi-Fi is available. Your apps are online.");
    }
  }

  /**
   * Returns true on the first network that is validated, not a VPN, and Wi-Fi or Ethernet; Wi-Fi
   * without internet validation does not count.
   */
  public final boolean hasUsableNetwork() {
    Network[] networks = connectivityManager.getAllNetworks();
    for (Network item : networks) {
      NetworkCapabilities value = connectivityManager.getNetworkCapabilities(item);
      if (value == null) continue;
      boolean usable =
          value.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED) &&
              !value.hasTransport(NetworkCapabilities.TRANSPORT_VPN) &&
              (value.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                  value.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET));
      if (usable) return true;
    }
    return false;
  }

  public final void stopWithMessage(String message) {
    teardown();
    statusText = message;
    stopSelf();
  }

  public final void teardown() {
    ParcelFileDescriptor fd = vpnInterface;
    // vpnInterface is cleared before the close, so any concurrent reader sees no pause from here
    // on.
    vpnInterface = null;
    // The end time is stamped only for a pause that started and has not ended, so repeated
    // teardowns keep the first end time.
    if (fd != null && pauseStartMillis != 0 && pauseEndMillis == 0) {
      pauseEndMillis = SystemClock.elapsedRealtime();
    }
    // Closing the descriptor takes the VPN interface down; close errors are ignored so the rest of
    // teardown still runs.
    if (fd != null) try { fd.close(); } catch (Throwable ignored) {}
    NetworkWatcher callback = networkCallback;
    if (callback != null) {
      try { connectivityManager.unregisterNetworkCallback(callback); }
      catch (Throwable ignored) {}
    }
    networkCallback = null;
    underlyingNetwork = null;
    scheduledPause = false;
    // This also removes the checking notification when a start is refused.
    stopForeground(STOP_FOREGROUND_REMOVE);
  }

  public final Notification buildNotification(boolean active) {
    NotificationManager manager = getSystemService(NotificationManager.class);
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      ChannelHelper.prepareChannel();
      manager.createNotificationChannel(NotificationBuilders.pauseChannel());
    }
    // The Resume button sends the RESUME action back to onStartCommand, which stops the pause.
    PendingIntent resume =
        PendingIntent.getService(
            this,
            4780,
            new Intent(this, PauseService.class)
                .setAction("ng.yapa.safedata.RESUME"),
            PendingIntent.FLAG_IMMUTABLE |
                PendingIntent.FLAG_UPDATE_CURRENT);
    Intent launch = getPackageManager().getLaunchIntentForPackage(getPackageName());
    PendingIntent open = launch == null ? null :
        PendingIntent.getActivity(
            this, 4780, launch,
            PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
    Notification.Builder builder;
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      builder = NotificationBuilders.pauseBuilder(this);
    } else {
      builder = new Notification.Builder(this);
    }
    return builder
        .setSmallIcon(android.R.drawable.ic_lock_lock)
        .setContentTitle(!active
            ? "Checking mobile connection"
            : "Save Data is on")
        .setContentText(active
            ? includeWifi
                ? "Selected apps are paused on mobile data and Wi-Fi."
                : "Selected apps are paused on mobile data."
            : "Save Data is checking if Pause can start.")
        .setOngoing(true)
        .setContentIntent(open)
        .addAction(new Notification.Action.Builder(null, "Resume", resume).build())
        .build();
  }

}
