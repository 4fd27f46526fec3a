/*
 * Reads the Play services version from the app manifest's meta-data once per process and stores it
 * in PlayServicesVersion.clientVersion.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

/** Reads once the Play services version that the app's manifest declares. */
public final class GmsVersion {
    private static boolean initialized;

    public static synchronized void ensureInitialized(Context context) {
        if (initialized) {
            return;
        }
        // Set before the lookup, so a failed or missing lookup is never retried; synchronized
        // stops two threads from both reading.
        initialized = true;
        try {
            Bundle metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            if (metaData != null) {
                // Bundle.getInt gives 0 when the key is absent.
                PlayServicesVersion.clientVersion = metaData.getInt("com.google.android.gms.version");
            }
        } catch (PackageManager.NameNotFoundException ignored) {
        }
    }
}
