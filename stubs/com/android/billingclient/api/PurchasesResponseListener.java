// Stand-in for Play Billing's com.android.billingclient.api.PurchasesResponseListener: receives the answer to a purchases query.
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesResponseListener {
    void onQueryPurchasesResponse(BillingResult result, List purchases);
}
