/*
 * Forwards each failed Google API client connection result unchanged to static y6_2.a, keeping no
 * state of its own.
 */
package app.dispatch2;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.inmobi.media.y6_2;

public final class ConnectionFailureListener implements GoogleApiClient.OnConnectionFailedListener {
	@Override
	public final void onConnectionFailed(ConnectionResult result) {
		y6_2.a(result);
	}
}
