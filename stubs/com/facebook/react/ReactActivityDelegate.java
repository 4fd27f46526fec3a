// Stand-in for React Native's ReactActivityDelegate: the part of a React activity that loads the app's
// main component and passes configuration changes on. Without a JS engine it keeps what it was given.
package com.facebook.react;

import android.content.res.Configuration;

public class ReactActivityDelegate {
    public String appKey;
    public Configuration configuration;

    public void loadApp(String appKey) {
        this.appKey = appKey;
    }

    public void onConfigurationChanged(Configuration newConfig) {
        this.configuration = newConfig;
    }
}
