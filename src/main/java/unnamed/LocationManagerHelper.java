package unnamed;

import android.location.LocationManager;
import android.os.Build;

public final class LocationManagerHelper {
    private LocationManagerHelper() {
    }

    // Before API 28 location counts as enabled when the GPS or network provider is.
    public static boolean isLocationEnabled(LocationManager locationManager) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return locationManager.isLocationEnabled();
        }
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }
}
