package unnamed;

import expo.modules.kotlin.exception.CodedException;

public final class LocationUnavailableException extends CodedException {
    // 0: coordinates out of range; 1: location services off; 3: no fix came.
    public LocationUnavailableException(int reason) {
        super(reason == 0 ? "Latitude must be within -90..90 and longitude within -180..180"
                : reason == 1 ? "Location services are disabled" : "The current location is unavailable", null);
    }
}
