package unnamed;

import android.content.pm.PackageManager;
import android.content.pm.Signature;

/**
 * Reads a package's signing certificates; kind tells the merged uses apart.
 */
public class PackageSignatureProvider {
    public PackageSignatureProvider(int kind) {
    }

    public Signature[] getSignatures(PackageManager manager, String packageName) throws PackageManager.NameNotFoundException {
        return manager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures;
    }
}
