/*
 * The constructor registers the listener in LocationManagerSupport.listenerRegistry. The first
 * onLocationChanged passes the fix to the executor in a DeliverTask. cancel then unregisters the
 * listener, drops any pending timeout and removes the location updates.
 */
package unnamed;

import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.function.Consumer;

/**
 * Listens for one fix: the first one (or null on timeout) goes to the consumer, then the updates
 * are removed.
 */
public final class CancellableLocationListener implements LocationListener {
    private final LocationManager locationManager;
    private final Executor executor;
    private final Consumer<Location> consumer;
    /**
     * timeoutTask is posted on this main-looper handler, and cancel removes it from here.
     */
    public final Handler timeoutHandler = new Handler(Looper.getMainLooper());
    public Runnable timeoutTask;
    /**
     * Guarded by this: only the first fix gets through, and because cancel also sets the flag,
     * later fixes are dropped.
     */
    public boolean triggered;

    public CancellableLocationListener(LocationManager locationManager, Executor executor, Consumer<Location> consumer) {
        this.locationManager = locationManager;
        this.executor = executor;
        this.consumer = consumer;
        synchronized (LocationManagerSupport.listenerRegistry) {
            LocationManagerSupport.listenerRegistry.put(this, locationManager);
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        // The check and the set share one lock, so two fixes racing on different threads deliver
        // only once.
        synchronized (this) {
            if (triggered) {
                return;
            }
            triggered = true;
        }
        // Delivery is handed to the executor; cancel then runs on this thread without waiting for
        // the delivery.
        executor.execute(new DeliverTask(consumer, 13, location));
        cancel();
    }

    // Removes the updates and the timeout; nothing is delivered after this.
    public void cancel() {
        synchronized (this) {
            triggered = true;
            if (timeoutTask != null) {
                timeoutHandler.removeCallbacks(timeoutTask);
                timeoutTask = null;
            }
        }
        // The registry is locked on its own, as in the constructor, so no two threads change the
        // map at once.
        synchronized (LocationManagerSupport.listenerRegistry) {
            LocationManagerSupport.listenerRegistry.remove(this);
        }
        locationManager.removeUpdates(this);
    }
}
