package unnamed;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

// Channels and builders of the pause and sensor notifications (API 26+).
public final class NotificationBuilders {
    private NotificationBuilders() {
    }

    public static NotificationChannel pauseChannel() {
        return new NotificationChannel("pause", "App pause", NotificationManager.IMPORTANCE_LOW);
    }

    public static Notification.Builder pauseBuilder(Context context) {
        return new Notification.Builder(context, "pause");
    }

    public static NotificationChannel sensorChannel() {
        return new NotificationChannel("power-sensor", "Power sensor", NotificationManager.IMPORTANCE_LOW);
    }

    // API 33+: charger broadcasts come from the system, so the receiver needs no export.
    public static void registerReceiverCompat(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
    }
}
