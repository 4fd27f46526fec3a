package unnamed;

import android.content.Context;
import android.content.Intent;

public final class ServiceStarter {
    private ServiceStarter() {
    }

    // The service must call startForeground soon after, as Android requires from API 26.
    public static void startForeground(Context context, Intent intent) {
        context.startForegroundService(intent);
    }
}
