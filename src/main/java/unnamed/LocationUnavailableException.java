package unnamed;

import expo.modules.kotlin.exception.CodedException;

public final class LocationUnavailableException extends CodedException {
    private static final String[] MESSAGES = {
        "Latitude must be within -90..90 and longitude within -180..180",
        "Location services are disabled",
        "The current location is unavailable",
        "The geocoder is unavailable",
    };

    public LocationUnavailableException(int reason) {
        super(MESSAGES[reason], null);
    }
}
