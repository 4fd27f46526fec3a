package unnamed;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;

// The data budget channel and builder (API 26+).
public final class ChannelHelper {
    private ChannelHelper() {
    }

    // Called before each channel is created; the channels need nothing set up first.
    public static void prepareChannel() {
    }

    public static NotificationChannel buildChannel() {
        return new NotificationChannel("budget-alerts", "Data budget alerts", NotificationManager.IMPORTANCE_DEFAULT);
    }

    public static Notification.Builder newBuilder(Context context) {
        return new Notification.Builder(context, "budget-alerts");
    }
}
