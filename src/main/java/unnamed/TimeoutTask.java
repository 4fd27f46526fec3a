package unnamed;

import android.location.Location;

// A request that got no fix in time delivers null.
public final class TimeoutTask implements Runnable {
    private final CancellableLocationListener listener;

    public TimeoutTask(int kind, CancellableLocationListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.timeoutTask = null;
        listener.onLocationChanged((Location) null);
    }
}
