package unnamed;

import expo.modules.location.next.locationForegroundService.LocationForegroundService;

public final class StateDispatcher {
    private StateDispatcher() {
    }

    // Moves the session to state (callers hold LocationForegroundService.lock); a start that waits
    // for the service gets result.
    public static void dispatch(ServiceState state, StartResult result) {
        ServiceState previous = LocationForegroundService.serviceState;
        LocationForegroundService.serviceState = state;
        if (previous instanceof SessionStarted) {
            ((SessionStarted) previous).ready.complete(result);
        }
    }
}
