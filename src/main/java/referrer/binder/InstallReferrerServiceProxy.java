/*
 * Binder client base for a remote interface. A subclass gets a request Parcel already stamped with
 * the interface token, writes its arguments, and passes it to transactAndReadException. That
 * method sends it synchronously and returns the reply.
 */
package referrer.binder;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class InstallReferrerServiceProxy implements IInterface {
    private final String descriptor;
    private final IBinder remote;

    @Override
    public final IBinder asBinder() {
        return this.remote;
    }

    /**
     * The token must match the descriptor the remote service checks, or the service rejects the
     * call.
     */
    protected final Parcel obtainAndWriteInterfaceToken() {
        Parcel obtain = Parcel.obtain();
        obtain.writeInterfaceToken(this.descriptor);
        return obtain;
    }

    /**
     * Ownership: the request parcel is always recycled here; on success the caller owns the
     * returned reply and must recycle it.
     */
    protected final Parcel transactAndReadException(Parcel parcel) throws RemoteException {
        Parcel reply = Parcel.obtain();
        try {
            // Every call uses the same transaction code. Flag 0 makes the call block until the
            // reply arrives.
            this.remote.transact(1, parcel, reply, 0);
            reply.readException();
        } catch (RuntimeException e) {
            reply.recycle();
            throw e;
        } finally {
            parcel.recycle();
        }
        return reply;
    }

    protected InstallReferrerServiceProxy(IBinder iBinder) {
        this.remote = iBinder;
        this.descriptor = "com.google.android.finsky.externalreferrer.IGetInstallReferrerService";
    }
}
