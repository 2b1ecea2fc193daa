/*
 * Billing callback that hands the query result and the purchase list, along with the stored wa and
 * ra, to static wa.a when mode is 0 and to wa.b otherwise.
 */
package app.dispatch2;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PurchasesResponseListener;

import com.inmobi.media.ra;
import com.inmobi.media.wa;

import java.util.List;

public final class PurchaseQueryListener implements PurchasesResponseListener {
	public final int mode;
	public final wa manager;
	public final ra cache;

	public PurchaseQueryListener(wa manager, ra cache, int mode) {
		this.mode = mode;
		this.manager = manager;
		this.cache = cache;
	}

	/**
	 * Called by the billing client when a purchase query completes; the list is passed on as
	 * received.
	 */
	@Override
	public final void onQueryPurchasesResponse(BillingResult result, List list) {
		switch (mode) {
			case 0:
				wa.a(manager, cache, result, list);
				return;
			default:
				wa.b(manager, cache, result, list);
				break;
		}
	}
}
