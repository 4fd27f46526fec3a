/*
 * Wraps a binder as a ServiceProxy with a fixed interface descriptor and code 4.
 */
package unnamed;

import android.os.IBinder;

public final class LocationServiceProxy extends ServiceProxy {

    public LocationServiceProxy(IBinder binder) {
        super(binder, "com.google.android.gms.location.internal.IGoogleLocationManagerService", 4);
    }
}
