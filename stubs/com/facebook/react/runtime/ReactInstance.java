// Stand-in for React Native's ReactInstance (the running JS instance): here only its registry of
// view manager names.
package com.facebook.react.runtime;

import java.util.HashSet;

public class ReactInstance {
    public final ViewManagers mViewManagerResolver = new ViewManagers();

    public static class ViewManagers {
        public final HashSet<String> names = new HashSet<>();

        public HashSet<String> getViewManagerNames() {
            return new HashSet<>(names);
        }
    }
}
