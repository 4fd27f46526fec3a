package unnamed;

/**
 * State of the background location session: Inactive, a pending start (SessionStarted), Active or
 * Failed. LocationForegroundService.serviceState holds the current one.
 */
public abstract class ServiceState {
}
