package unnamed;

/**
 * A cached state holding data read at its priority (version).
 */
public final class CancelledMarker extends ProcessScope {
    public CancelledMarker(int priority) {
        super(priority);
    }
}
