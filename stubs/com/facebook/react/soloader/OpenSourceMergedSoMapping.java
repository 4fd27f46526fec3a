// Stand-in for React Native's OpenSourceMergedSoMapping, the table of merged native library names that SoLoader uses.
package com.facebook.react.soloader;

public class OpenSourceMergedSoMapping {
    public static final OpenSourceMergedSoMapping INSTANCE = new OpenSourceMergedSoMapping();
}
