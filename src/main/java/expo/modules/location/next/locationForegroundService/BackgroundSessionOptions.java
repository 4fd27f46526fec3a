package expo.modules.location.next.locationForegroundService;

import android.content.Context;

/**
 * Options of the background location session: the foreground notification and whether removing
 * the task stops the service. Stored in the 'expo.modules.location.next.backgroundSession'
 * preferences, which OptionsStore.load reads and stopService clears.
 */
public final class BackgroundSessionOptions {
    public String notificationTitle = "Location in use";
    public String notificationBody = "The app is using your location in the background.";
    public String notificationColor;
    public boolean stopOnTaskRemoved;

    public boolean getStopOnTaskRemoved() {
        return stopOnTaskRemoved;
    }

    // Stores the options for the service and for a later restart.
    public static void save(Context context, BackgroundSessionOptions options) {
        context.getSharedPreferences("expo.modules.location.next.backgroundSession", Context.MODE_PRIVATE).edit()
                .putString("notificationTitle", options.notificationTitle)
                .putString("notificationBody", options.notificationBody)
                .putString("notificationColor", options.notificationColor)
                .putBoolean("stopOnTaskRemoved", options.stopOnTaskRemoved)
                .commit();
    }
}
