// Stand-in for expo-location's LocationProviderStatus record (a Kotlin data class: the 7-argument
// constructor is its defaults constructor, mask and marker included).
package expo.modules.location.records;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Holds provider availability flags.
 */
public class LocationProviderStatus {
    public Boolean backgroundModeEnabled;
    public Boolean gpsAvailable;
    public Boolean networkAvailable;
    public boolean locationServicesEnabled;
    public Boolean passiveAvailable;

    /**
     * Ignores defaults and marker; a Kotlin defaults constructor instead uses declared defaults
     * wherever a mask bit is set.
     */
    public LocationProviderStatus(Boolean backgroundModeEnabled, Boolean gpsAvailable, Boolean networkAvailable,
            boolean locationServicesEnabled, Boolean passiveAvailable, int defaults, DefaultConstructorMarker marker) {
        this.backgroundModeEnabled = backgroundModeEnabled;
        this.gpsAvailable = gpsAvailable;
        this.networkAvailable = networkAvailable;
        this.locationServicesEnabled = locationServicesEnabled;
        this.passiveAvailable = passiveAvailable;
    }

    public void setBackgroundModeEnabled(Boolean value) {
        backgroundModeEnabled = value;
    }

    public void setGpsAvailable(Boolean value) {
        gpsAvailable = value;
    }

    public void setNetworkAvailable(Boolean value) {
        networkAvailable = value;
    }

    public void setLocationServicesEnabled(boolean value) {
        locationServicesEnabled = value;
    }

    public void setPassiveAvailable(Boolean value) {
        passiveAvailable = value;
    }
}
