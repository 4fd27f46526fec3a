package unnamed;

import android.location.Location;
import android.location.LocationManager;

import java.util.ArrayList;
import java.util.WeakHashMap;

public final class LocationManagerSupport {
    // Listeners of current-position requests still waiting for a fix.
    public static final WeakHashMap<CancellableLocationListener, LocationManager> listenerRegistry = new WeakHashMap<>();

    private LocationManagerSupport() {
    }

    // Ends every waiting request: its updates are removed and it delivers no fix (null).
    public static void cancelAll() {
        ArrayList<CancellableLocationListener> listeners;
        synchronized (listenerRegistry) {
            listeners = new ArrayList<>(listenerRegistry.keySet());
        }
        for (CancellableLocationListener listener : listeners) {
            listener.onLocationChanged((Location) null);
        }
    }
}
