package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import expo.modules.location.next.locationForegroundService.BackgroundSessionOptions;

public final class OptionsStore {
    private OptionsStore() {
    }

    // The options BackgroundSessionOptions.save stored, or null when none are (never stored or cleared
    // by stopService).
    public static BackgroundSessionOptions load(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("expo.modules.location.next.backgroundSession", Context.MODE_PRIVATE);
        if (!prefs.contains("stopOnTaskRemoved")) {
            return null;
        }
        BackgroundSessionOptions options = new BackgroundSessionOptions();
        options.notificationTitle = prefs.getString("notificationTitle", null);
        options.notificationBody = prefs.getString("notificationBody", null);
        options.notificationColor = prefs.getString("notificationColor", null);
        options.stopOnTaskRemoved = prefs.getBoolean("stopOnTaskRemoved", false);
        return options;
    }
}
