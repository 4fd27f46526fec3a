package unnamed;

import android.app.Notification;
import android.app.Service;
import android.content.pm.ServiceInfo;

public final class ForegroundHelper {
    private ForegroundHelper() {
    }

    // API 34 refuses a foreground service whose type is not named in the start.
    public static void startForegroundApi34(Service service, Notification notification) {
        service.startForeground(1492, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION);
    }

    // API 29 to 33 take the type from the manifest declaration, here passed as the declared mask.
    public static void startForegroundApi29(Service service, Notification notification) {
        service.startForeground(1492, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_MANIFEST);
    }
}
