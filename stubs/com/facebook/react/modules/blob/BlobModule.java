// Stand-in for React Native's BlobModule, the native module that holds blobs for the scripts.
package com.facebook.react.modules.blob;

public class BlobModule {
}
