// Stand-in for React Native's WindowUtil: only records that edge-to-edge drawing was switched on.
package com.facebook.react.views.view;

public final class WindowUtilKt {
    public static boolean edgeToEdgeFeatureFlagOn;

    public static void setEdgeToEdgeFeatureFlagOn() {
        edgeToEdgeFeatureFlagOn = true;
    }
}
