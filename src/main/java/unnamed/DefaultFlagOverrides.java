package unnamed;

import com.facebook.react.internal.featureflags.ReactNativeFeatureFlagsProvider;

/**
 * Feature flag overrides of the stable channel.
 */
public final class DefaultFlagOverrides implements ReactNativeFeatureFlagsProvider {
    public final int variant;

    public DefaultFlagOverrides(int variant) {
        this.variant = variant;
    }
}
