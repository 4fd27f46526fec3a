// Stand-in for React Native's ReactNativeFeatureFlagsCxxInterop, which hands flag overrides to the C++ host: here it
// keeps the last overrides given.
package com.facebook.react.internal.featureflags;

public final class ReactNativeFeatureFlagsCxxInterop {
    public static ReactNativeFeatureFlagsProvider overrides;

    public static void override(ReactNativeFeatureFlagsProvider provider) {
        overrides = provider;
    }
}
