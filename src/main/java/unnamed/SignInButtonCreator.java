package unnamed;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/** Play services' sign-in button creator, called through the binder it was loaded as. */
public class SignInButtonCreator implements IInterface {
    private final IBinder remote;
    private final String descriptor;
    private final int flags;

    public SignInButtonCreator(IBinder remote, String descriptor, int flags) {
        this.remote = remote;
        this.descriptor = descriptor;
        this.flags = flags;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    public Object createButton(ObjectWrapper context, ButtonOptions options) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(descriptor);
            data.writeStrongBinder(context);
            data.writeInt(options.version);
            data.writeInt(options.buttonSize);
            data.writeInt(options.colorScheme);
            remote.transact(2, data, reply, flags);
            reply.readException();
            return reply.readStrongBinder();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }
}
