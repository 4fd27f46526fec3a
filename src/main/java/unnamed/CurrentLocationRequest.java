/*
 * Asks the LocationManager once for a provider's current location. The consumer receives the
 * result on the executor, and cancelling the signal stops the request.
 */
package unnamed;

import android.location.Location;
import android.location.LocationManager;
import android.os.CancellationSignal;

import java.util.concurrent.Executor;
import java.util.function.Consumer;

public final class CurrentLocationRequest {
    private CurrentLocationRequest() {
    }

    // API 30+: the platform gives a fresh or recent fix, or null.
    public static void request(LocationManager locationManager, String provider, CancellationSignal signal,
            Executor executor, Consumer<Location> consumer) {
        locationManager.getCurrentLocation(provider, signal, executor, consumer);
    }
}
