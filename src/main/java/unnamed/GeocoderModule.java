package unnamed;

import android.location.Address;

import com.facebook.react.bridge.ReactApplicationContext;

import expo.modules.kotlin.modules.Module;
import expo.modules.location.records.GeocodeResponse;

/**
 * The geocoding part of the legacy location module (LocationBridgeModule): the module's context
 * (its lateinit mContext) and the conversion of a found address.
 */
public abstract class GeocoderModule extends Module {
    public ReactApplicationContext context;

    // The coordinates of an address, or null when the geocoder gave none.
    public static GeocodeResponse toGeocodeResponse(GeocoderModule module, Address address) {
        if (!address.hasLatitude() || !address.hasLongitude()) {
            return null;
        }
        return new GeocodeResponse(address.getLatitude(), address.getLongitude());
    }
}
