package unnamed;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;

// Builders of the sensor and Safety location notifications and the Safety channel (API 26+).
public final class NotificationBuilderCompat {
    private NotificationBuilderCompat() {
    }

    // On the channel of NotificationBuilders.sensorChannel.
    public static Notification.Builder sensorBuilder(Context context) {
        return new Notification.Builder(context, "power-sensor");
    }

    public static Notification.Builder safetyLocationBuilder(Context context) {
        return new Notification.Builder(context, "safety-location");
    }

    public static NotificationChannel createSafetyLocationChannel() {
        return new NotificationChannel("safety-location", "Safety location", NotificationManager.IMPORTANCE_LOW);
    }
}
