// Stand-in for SoLoader, which loads the React Native host's native libraries: nothing is loaded here.
package com.facebook.soloader;

import android.content.Context;

import com.facebook.react.soloader.OpenSourceMergedSoMapping;

import java.io.IOException;

public class SoLoader {
    // The mapping of merged library names used when loading.
    public static OpenSourceMergedSoMapping externalSoMapping;

    public static void init(Context context, int flags) throws IOException {
    }

    // Loads nothing: no native library is part of this build.
    public static void loadLibrary(String name) {
    }
}
