package unnamed;

import android.os.IBinder;
import android.os.IInterface;

/**
 * Client side of a binder service interface: the remote binder and its interface descriptor; kind
 * tells the merged uses apart.
 */
public class ServiceProxy implements IInterface {
    public final IBinder binder;
    public final String descriptor;

    public ServiceProxy(IBinder binder, String descriptor, int kind) {
        this.binder = binder;
        this.descriptor = descriptor;
    }

    @Override
    public IBinder asBinder() {
        return binder;
    }
}
