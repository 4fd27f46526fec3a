package unnamed;

import expo.modules.filesystem.legacy.DownloadOptionsLegacy;

import java.io.File;

/**
 * What a download needs: the options, the HTTP call, the target file, whether to append, and the
 * promise to settle.
 */
public final class DownloadParams {
    public final DownloadOptionsLegacy options;
    public final HttpClient client;
    public final File file;
    public final boolean append;
    public final Promise promise;

    public DownloadParams(DownloadOptionsLegacy options, HttpClient client, File file, boolean append,
            Promise promise) {
        this.options = options;
        this.client = client;
        this.file = file;
        this.append = append;
        this.promise = promise;
    }
}
