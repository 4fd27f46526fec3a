package unnamed;

import android.content.pm.PackageManager;
import android.content.pm.Signature;

public class PackageSignatureProviderApi28 extends PackageSignatureProvider {
    public PackageSignatureProviderApi28(int kind) {
        super(kind);
    }

    @Override
    public Signature[] getSignatures(PackageManager manager, String packageName) throws PackageManager.NameNotFoundException {
        return manager.getPackageInfo(packageName, PackageManager.GET_SIGNING_CERTIFICATES).signingInfo.getApkContentsSigners();
    }
}
