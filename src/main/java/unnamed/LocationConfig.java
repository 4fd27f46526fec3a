package unnamed;

/**
 * The location module's build configuration: the app declares LocationForegroundService.
 */
public final class LocationConfig {
    public static final boolean foregroundServiceEnabled = true;

    private LocationConfig() {
    }
}
