/*
 * A foreground service that, once started with an https endpoint and a token, takes location fixes
 * from the network and GPS providers and hands qualifying fixes to a single-thread executor for
 * upload. onStartCommand checks its inputs and permissions, enters the foreground and registers
 * this object as the listener. onLocationChanged filters fixes by range, age and timing before
 * scheduling a LocationUploadTask. onProviderDisabled and the notification's stop button both end
 * in stopSelf. onDestroy clears the shared state and unregisters.
 */
package com.dalretec.savedata;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Icon;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;

import java.net.URL;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.LocationUploadTask;
import unnamed.NotificationBuilderCompat;
import unnamed.ListUtils;
import unnamed.ChannelHelper;
import unnamed.ForegroundCompat;

public final class SafetyLocationService extends Service implements LocationListener {
    /**
     * Set only after at least one provider is registered and cleared in onDestroy; it blocks a
     * second configuration in onStartCommand and gates onLocationChanged.
     */
    public static volatile boolean running;
    /**
     * Used as the notification id below Q and as the request code of the stop PendingIntent.
     */
    private static final int FOREGROUND_NOTIFICATION_ID = 4840;
    // Minimum interval for location updates and between sends
    private static final long UPDATE_INTERVAL_MS = 900000L;
    // Oldest fix that is still sent
    private static final long MAX_LOCATION_FRESHNESS_MS = 600000L;
    // Minimum time between two send attempts
    private static final long RETRY_WINDOW_MS = 60000L;
    /**
     * Uploads run one at a time off the main looper; onDestroy shuts this down with shutdownNow.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public LocationManager locationManager;
    /**
     * An empty token makes onStartCommand stop the service.
     */
    public String token = "";
    public URL endpointUrl;
    /**
     * Elapsed-realtime based; zero means no send is recorded, so the 15-minute check is skipped.
     */
    public long lastSendTime;
    /**
     * Elapsed-realtime time of the last scheduled upload; zero skips the 60-second check.
     */
    public long lastAttemptTime;

    @Override
    public final IBinder onBind(Intent intent) {
        // The service is only started, never bound.
        return null;
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        // The notification's stop button arrives here as a start command, so it is checked before
        // the running flag and stops even a running service.
        if (SAFETY_STOP_ACTION.equals(intent != null ? intent.getAction() : null)) {
            stopSelf();
            return START_NOT_STICKY;
        }
        // While running, further starts keep the current endpoint and token and only return.
        if (!running) {
            String endpoint = intent != null ? intent.getStringExtra("endpoint") : null;
            URL parsedEndpoint;
            try {
                // A missing extra becomes "", whose parse throws, so a missing or malformed
                // endpoint leaves endpointUrl null.
                parsedEndpoint = new URL(endpoint == null ? "" : endpoint);
            } catch (Throwable e) {
                parsedEndpoint = null;
            }
            endpointUrl = parsedEndpoint;
            String tokenExtra = intent != null ? intent.getStringExtra("token") : null;
            token = tokenExtra != null ? tokenExtra : "";
            boolean canFindLocation = checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            if (!"https".equals(endpointUrl != null ? endpointUrl.getProtocol() : null) || token.length() == 0 || !canFindLocation || !notificationManager.areNotificationsEnabled()) {
                stopSelf();
                return START_NOT_STICKY;
            }
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    ForegroundCompat.startForeground(this, createForegroundNotification(notificationManager));
                } else {
                    startForeground(FOREGROUND_NOTIFICATION_ID, createForegroundNotification(notificationManager));
                }
                locationManager = getSystemService(LocationManager.class);
                int requestedProviders = 0;
                // Network is tried first, then GPS; GPS is skipped without fine location
                // permission.
                for (String provider : (List<String>) ListUtils.listOf(new String[] { LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER })) {
                    if (LocationManager.GPS_PROVIDER.equals(provider) && checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                        continue;
                    }
                    try {
                        if (locationManager != null && locationManager.isProviderEnabled(provider)) {
                            if (locationManager != null) {
                                // At most one update every 15 minutes with no distance limit,
                                // delivered on the main looper, the same thread as the lifecycle
                                // callbacks.
                                locationManager.requestLocationUpdates(provider, UPDATE_INTERVAL_MS, 0f, this, Looper.getMainLooper());
                            }
                            // Counts only providers that were enabled and registered without
                            // throwing.
                            requestedProviders += 1;
                        }
                    } catch (Throwable e) {
                        // Provider unavailable, try the next one
                    }
                }
                // With no registered provider the service stops and running stays false.
                if (requestedProviders == 0) {
                    stopSelf();
                } else {
                    running = true;
                }
            } catch (Exception e) {
                // Any failure while entering the foreground or registering stops the service
                // before running is set.
                stopSelf();
            }
        }
        return START_NOT_STICKY;
    }

    @Override
    public final void onLocationChanged(Location location) {
        // Drops updates that arrive before running is set or after onDestroy.
        if (!running) return;
        double latitude = location.getLatitude();
        // NaN fails both comparisons, so it is rejected along with out-of-range values.
        if (!(-90.0d <= latitude && latitude <= 90.0d)) return;
        double longitude = location.getLongitude();
        if (!(-180.0d <= longitude && longitude <= 180.0d)) return;
        long now = SystemClock.elapsedRealtime();
        // Example: lastSendTime 1,000,000 and now 1,500,000 give 500,000 < 900,000, so the fix is
        // dropped.
        if (lastSendTime != 0L && now - lastSendTime < UPDATE_INTERVAL_MS) return;
        // lastAttemptTime marks an attempt, so even a failed upload blocks the next attempt for
        // 60 s.
        if (lastAttemptTime != 0L && now - lastAttemptTime < RETRY_WINDOW_MS) return;
        // A fix stamped later than the wall clock is dropped.
        if (location.getTime() > System.currentTimeMillis()) return;
        // Example: a fix 660,000 ms old exceeds 600,000 and is dropped.
        if (System.currentTimeMillis() - location.getTime() > MAX_LOCATION_FRESHNESS_MS) return;
        // Set before scheduling, and even when endpointUrl is null.
        lastAttemptTime = now;
        // The fields are read once so the task keeps the values it was given even if onDestroy
        // clears them.
        URL url = endpointUrl;
        if (url != null) {
            String currentToken = token;
            try {
                // After shutdownNow, execute throws and the catch drops the fix.
                executor.execute(new LocationUploadTask(this, location, currentToken, url));
            } catch (Throwable e) {
                // The upload is skipped if it cannot be scheduled
            }
        }
    }

    @Override
    public final void onProviderDisabled(String provider) {
        LocationManager locationManager = this.locationManager;
        if (locationManager != null) {
            // Stops only when neither network nor GPS reports enabled; GPS counts here even if it
            // was never registered.
            for (String enabledProvider : (List<String>) ListUtils.listOf(new String[] { "network", "gps" })) {
                boolean isEnabled;
                try {
                    // A provider that throws on the check is treated as disabled.
                    isEnabled = locationManager.isProviderEnabled(enabledProvider);
                } catch (Throwable e) {
                    isEnabled = false;
                }
                if (isEnabled) return;
            }
            stopSelf();
        }
    }

    @Override
    public final void onStatusChanged(String provider, int status, Bundle extras) {}

    @Override
    public final void onProviderEnabled(String provider) {}

    @Override
    public final void onDestroy() {
        // Cleared first so late location callbacks are ignored.
        running = false;
        token = "";
        endpointUrl = null;
        try {
            LocationManager locationManager = this.locationManager;
            if (locationManager != null) {
                locationManager.removeUpdates(this);
            }
        } catch (Throwable e) {
            // Updates are dropped with the service anyway
        }
        // Interrupts a running upload and discards queued ones.
        executor.shutdownNow();
        // Leaves the foreground and removes the ongoing notification.
        stopForeground(STOP_FOREGROUND_REMOVE);
        super.onDestroy();
    }

    /**
     * Builds the ongoing notification; from O on, the channel is created before the builder is
     * made.
     */
    public final Notification createForegroundNotification(NotificationManager notificationManager) {
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ChannelHelper.prepareChannel();
            notificationManager.createNotificationChannel(NotificationBuilderCompat.createSafetyLocationChannel());
            builder = NotificationBuilderCompat.safetyLocationBuilder(this);
        } else {
            builder = new Notification.Builder(this);
        }
        // Targets this service with the stop action; FLAG_UPDATE_CURRENT reuses one PendingIntent
        // for the same request code.
        PendingIntent stopIntent = PendingIntent.getService(this, FOREGROUND_NOTIFICATION_ID, new Intent(this, SafetyLocationService.class).setAction(SAFETY_STOP_ACTION), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // VISIBILITY_PRIVATE hides the content on a secure lock screen, and setOngoing keeps the
        // notification from being swiped away.
        return builder.setSmallIcon(android.R.drawable.ic_menu_mylocation).setContentTitle(SAFETY_FOREGROUND_TITLE).setContentText(FOREGROUND_TEXT).setVisibility(Notification.VISIBILITY_PRIVATE).setOngoing(true).addAction(new Notification.Action.Builder((Icon) null, STOP_UPDATES_ACTION, stopIntent).build()).build();
    }

    /**
     * Matched in onStartCommand to stop the service.
     */
    private static final String SAFETY_STOP_ACTION = "ng.yapa.safedata.STOP_SAFETY_LOCATION";

    private static final String SAFETY_FOREGROUND_TITLE = "Save Data Safety location is on";

    private static final String FOREGROUND_TEXT = "This updates the latest location for your 48-hour Safety alert.";

    private static final String STOP_UPDATES_ACTION = "Stop updates";
}
