package unnamed;

import com.facebook.react.internal.featureflags.ReactNativeFeatureFlagsProvider;

/**
 * Feature flag overrides of a non-stable channel: variant 0 for the preview channel, 1 for the beta channel.
 */
public final class FlagOverrides implements ReactNativeFeatureFlagsProvider {
    public final int variant;

    public FlagOverrides(int variant) {
        this.variant = variant;
    }
}
