package unnamed;

/**
 * The release channel picks the feature flag overrides: ordinal 0 the default ones, 1 and 2 FlagOverrides.
 */
public enum ReleaseChannel {
    STABLE,
    PREVIEW,
    BETA
}
