package unnamed;

import android.app.Notification;
import android.app.Service;
import android.content.pm.ServiceInfo;

// startForeground with the foreground service type each service declares in the manifest.
public final class ForegroundCompat {
    private ForegroundCompat() {
    }

    // API 34+: the pause VPN runs as a special-use foreground service.
    public static void promote(Service service, Notification notification) {
        service.startForeground(4780, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_SPECIAL_USE);
    }

    // API 34+.
    public static void promoteSensor(Service service, Notification notification) {
        service.startForeground(4801, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC);
    }

    // API 29+: the Safety location service.
    public static void startForeground(Service service, Notification notification) {
        service.startForeground(4840, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION);
    }
}
