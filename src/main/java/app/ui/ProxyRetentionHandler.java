/*
 * Supplies the cue list popup for a PopupButton, built from the stored context as profile data. On
 * success, it stores the retainProxy flag under "proxy_retention" in the preferences obtained for
 * the same context.
 */
package app.ui;

import android.content.Context;
import android.content.SharedPreferences;

import app.game3.DepotData;
import com.google.android.gms.tasks.OnSuccessListener;

public final class ProxyRetentionHandler implements PopupFactory, OnSuccessListener {
	public final Object context;
	public final boolean retainProxy;

	public ProxyRetentionHandler(Object context, boolean retainProxy) {
		this.context = context;
		this.retainProxy = retainProxy;
	}

	@Override
	public Popup createPopup(PopupButton button) {
		return new CueListPanel((DepotData) context, button, retainProxy);
	}

	@Override
	public void onSuccess(Object result) {
		SharedPreferences.Editor editor = android.support.v4.media.session.a_2.p((Context) context).edit();
		editor.putBoolean("proxy_retention", retainProxy);
		editor.apply();
	}
}
