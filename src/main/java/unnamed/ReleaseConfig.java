package unnamed;

public final class ReleaseConfig {
    // Set by MainApplication.onCreate before the flag overrides are chosen.
    public static ReleaseChannel channel = ReleaseChannel.STABLE;
}
