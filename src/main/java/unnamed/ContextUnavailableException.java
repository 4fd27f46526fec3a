/*
 * A CodedException with one fixed message about missing background session options; the reason
 * argument does not change the message.
 */
package unnamed;

import expo.modules.kotlin.exception.CodedException;

public final class ContextUnavailableException extends CodedException {
    // 7: LocationForegroundService found no stored options.
    public ContextUnavailableException(int reason) {
        super("The background session options are missing, so the location foreground service has no notification to show", null);
    }
}
