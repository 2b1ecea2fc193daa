/*
 * Client-side binder proxy for the install referrer service. It writes the interface token and a
 * Bundle into a parcel, sends transaction code 1, and reads back an optional Bundle. Both parcels
 * are recycled on every path.
 */
package app.referrer;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public final class InstallReferrerProxy implements ReferrerServiceApi, IInterface {

    public final IBinder binder;

    public InstallReferrerProxy(IBinder binder) {
        this.binder = binder;
    }

    @Override
    public IBinder asBinder() {
        return binder;
    }

    public final Bundle getInstallReferrer(Bundle bundle) throws RemoteException {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken("com.google.android.finsky.externalreferrer.IGetInstallReferrerService");
        // The 1 marks the following Bundle as present; the reply uses the same present or absent
        // flag.
        data.writeInt(1);
        bundle.writeToParcel(data, 0);
        Parcel reply = Parcel.obtain();
        try {
            this.binder.transact(1, data, reply, 0);
            reply.readException();
        } catch (RuntimeException | RemoteException e) {
            // On failure the reply is recycled here before rethrowing. On success it is recycled
            // only after its contents are read.
            reply.recycle();
            throw e;
        } finally {
            data.recycle();
        }
        Bundle result = null;
        // A zero flag means the service sent no Bundle, so the method returns null.
        if (reply.readInt() != 0) {
            result = (Bundle) Bundle.CREATOR.createFromParcel(reply);
        }
        reply.recycle();
        return result;
    }
}
