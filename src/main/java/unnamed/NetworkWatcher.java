package unnamed;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

import com.dalretec.savedata.PauseService;

// Ends a mobile-only pause once a network appears that makes Wi-Fi or Ethernet usable.
public final class NetworkWatcher extends ConnectivityManager.NetworkCallback {
    public final PauseService service;

    public NetworkWatcher(PauseService service) {
        this.service = service;
    }

    @Override
    public void onAvailable(Network network) {
        service.endIfWifiAvailable();
    }

    // Wi-Fi is validated only after it becomes available, so later capability changes are checked too.
    @Override
    public void onCapabilitiesChanged(Network network, NetworkCapabilities capabilities) {
        service.endIfWifiAvailable();
    }
}
