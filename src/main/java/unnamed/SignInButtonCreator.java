/*
 * Sends createButton to the remote creator as a binder transaction and gives back the binder it
 * returns.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/** Play services' sign-in button creator, called through the binder it was loaded as. */
public class SignInButtonCreator extends ServiceProxy {
    public SignInButtonCreator(IBinder remote, String descriptor, int kind) {
        super(remote, descriptor, kind);
    }

    public Object createButton(ObjectWrapper context, ButtonOptions options) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            // The interface token goes first, then the three option ints in this fixed order,
            // which the receiving side must read in the same order.
            data.writeInterfaceToken(descriptor);
            data.writeStrongBinder(context);
            data.writeInt(options.version);
            data.writeInt(options.buttonSize);
            data.writeInt(options.colorScheme);
            binder.transact(2, data, reply, 0);
            // Rethrows any exception the remote side wrote into the reply before the binder is
            // read.
            reply.readException();
            return reply.readStrongBinder();
        } finally {
            // Both parcels go back to the pool even when the transaction throws.
            reply.recycle();
            data.recycle();
        }
    }
}
