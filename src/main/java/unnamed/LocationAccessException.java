/*
 * A CodedException for missing location permission, whose message is chosen by reason code.
 */
package unnamed;

import expo.modules.kotlin.exception.CodedException;

public final class LocationAccessException extends CodedException {
    // 10: background permission missing; 2: foreground permission missing.
    public LocationAccessException(int reason) {
        // Any code other than 10, such as 2, gets the foreground message.
        super(reason == 10 ? "Not authorized to use background location services"
                : "Not authorized to use location services", null);
    }
}
