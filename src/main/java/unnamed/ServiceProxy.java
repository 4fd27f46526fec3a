package unnamed;

import android.os.IBinder;
import android.os.IInterface;

/**
 * Client side of a binder service interface: the remote binder, its interface descriptor and the
 * code of the interface's first transaction.
 */
public class ServiceProxy implements IInterface {
    public final IBinder binder;
    public final String descriptor;
    public final int firstTransaction;

    public ServiceProxy(IBinder binder, String descriptor, int firstTransaction) {
        this.binder = binder;
        this.descriptor = descriptor;
        this.firstTransaction = firstTransaction;
    }

    @Override
    public IBinder asBinder() {
        return binder;
    }
}
