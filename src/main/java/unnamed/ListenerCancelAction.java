/*
 * Connects an Android CancellationSignal to a location request: when the signal is cancelled, the
 * wrapped CancellableLocationListener is cancelled.
 */
package unnamed;

import android.os.CancellationSignal;

public final class ListenerCancelAction implements CancellationSignal.OnCancelListener {
    private final CancellableLocationListener listener;

    public ListenerCancelAction(CancellableLocationListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCancel() {
        listener.cancel();
    }
}
