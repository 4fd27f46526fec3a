package unnamed;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;

import com.dalretec.savedata.PauseService;
import com.facebook.soloader.SoLoader;

import expo.modules.location.next.locationForegroundService.BackgroundSessionOptions;

import java.util.Arrays;
import java.util.List;

public final class ListUtils {
    private ListUtils() {
    }

    // Loads the app's own native modules once SoLoader is set up.
    public static void initialize() {
        SoLoader.loadLibrary("appmodules");
    }

    // A pause runs while PauseService's status says so; onDestroy and SaveDataActions read the same text.
    public static boolean isPaused() {
        return PauseService.statusText.startsWith("Paused on");
    }

    // Sends the Resume action of the pause notification: the interface closes and the status turns online.
    public static void stopPause(Context context) {
        context.startService(new Intent(context, PauseService.class).setAction("ng.yapa.safedata.RESUME"));
    }

    // The background location session's notification, from its options.
    public static Notification buildNotification(Context context, BackgroundSessionOptions options) {
        context.getSystemService(NotificationManager.class).createNotificationChannel(
                new NotificationChannel("expo-location-session", "Background location", NotificationManager.IMPORTANCE_LOW));
        Notification.Builder builder = new Notification.Builder(context, "expo-location-session")
                .setContentTitle(options.notificationTitle)
                .setContentText(options.notificationBody)
                .setSmallIcon(android.R.drawable.ic_menu_mylocation)
                .setOngoing(true);
        if (options.notificationColor != null) {
            builder.setColor(Color.parseColor(options.notificationColor));
        }
        return builder.build();
    }

    public static List listOf(Object... elements) {
        return Arrays.asList(elements);
    }
}
