// Stand-in for React Native's ReactNativeFeatureFlagsProvider, a set of feature flag values given to the native host.
package com.facebook.react.internal.featureflags;

public interface ReactNativeFeatureFlagsProvider {
}
