/*
 * An Expo coded error for a location service start: either a fixed message with no cause, or a
 * caller's message and cause.
 */
package unnamed;

import expo.modules.kotlin.exception.CodedException;

public final class ServiceStartException extends CodedException {
    // 12: the service reported no result.
    public ServiceStartException(int reason) {
        super("The location foreground service did not report whether it started", null);
    }

    public ServiceStartException(String message, Throwable cause) {
        super(message, cause);
    }
}
