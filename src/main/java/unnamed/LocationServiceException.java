package unnamed;

import expo.modules.kotlin.exception.CodedException;

public final class LocationServiceException extends CodedException {
    // 21: foreground service permissions missing; 22: foreground service disabled in the config.
    public LocationServiceException(int reason) {
        super(reason == 21 ? "The foreground service permissions are not granted"
                : "The foreground service is disabled in the location config", null);
    }
}
