/*
 * Wraps a React Native BlobModule in a ModuleRegistrationHook, so the module can be passed
 * wherever that hook type is expected.
 */
package unnamed;

import com.facebook.react.modules.blob.BlobModule;

public final class BlobModuleHolder implements ModuleRegistrationHook {
    public final BlobModule blobModule;

    public BlobModuleHolder(BlobModule blobModule) {
        this.blobModule = blobModule;
    }
}
