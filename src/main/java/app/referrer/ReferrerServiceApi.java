package app.referrer;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * The install-referrer service of the store, as its binder proxy offers it.
 */
public interface ReferrerServiceApi extends IInterface {
    Bundle getInstallReferrer(Bundle bundle) throws RemoteException;
}
