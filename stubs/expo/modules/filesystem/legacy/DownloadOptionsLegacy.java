// Stand-in for expo-file-system's legacy download options record: only the md5 flag is read.
package expo.modules.filesystem.legacy;

public class DownloadOptionsLegacy {
    private final boolean md5;

    public DownloadOptionsLegacy(boolean md5) {
        this.md5 = md5;
    }

    public Boolean getMd5() {
        return md5;
    }
}
