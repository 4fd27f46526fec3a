package unnamed;

import android.location.LocationManager;

import java.util.ArrayList;
import java.util.WeakHashMap;

public final class LocationManagerSupport {
    // Listeners of current-position requests still waiting for a fix.
    public static final WeakHashMap<CancellableLocationListener, LocationManager> listenerRegistry = new WeakHashMap<>();

    private LocationManagerSupport() {
    }

    // Stops every waiting request: its updates are removed and it delivers nothing.
    public static void cancelAll() {
        ArrayList<CancellableLocationListener> listeners;
        synchronized (listenerRegistry) {
            listeners = new ArrayList<>(listenerRegistry.keySet());
        }
        for (CancellableLocationListener listener : listeners) {
            listener.cancel();
        }
    }
}
