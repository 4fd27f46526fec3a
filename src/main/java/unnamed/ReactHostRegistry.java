package unnamed;

// The app's host, set when MainApplication builds it; the activity reaches it here.
public final class ReactHostRegistry {
    public static ReactHost instance;

    private ReactHostRegistry() {
    }
}
