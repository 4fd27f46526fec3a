package unnamed;

/**
 * The app's feature flags; the overrides chosen at start go to the native host through it.
 */
public final class FeatureFlagsHolder {
    public static final FeatureFlagsHolder instance = new FeatureFlagsHolder();
}
