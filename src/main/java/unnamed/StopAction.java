/*
 * Every instance carries the same message and no cause, whatever reason is passed.
 */
package unnamed;

import expo.modules.kotlin.exception.CodedException;

public final class StopAction extends CodedException {
    // 9: LocationForegroundService was destroyed.
    public StopAction(int reason) {
        super("The location foreground service was stopped", null);
    }
}
