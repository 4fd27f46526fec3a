// Stand-in for React Native's ComponentNameResolver: gives the names of the native components
// (view managers) that the renderer may create.
package com.facebook.react.uimanager;

public interface ComponentNameResolver {
    String[] getComponentNames();
}
