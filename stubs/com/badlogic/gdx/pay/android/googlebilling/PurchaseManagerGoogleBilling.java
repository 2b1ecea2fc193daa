// Stand-in for gdx-pay's Google Play billing backend (gdx-pay-android-googlebilling,
// com.badlogic.gdx.pay.android.googlebilling.PurchaseManagerGoogleBilling), which no registry here serves.
// It never reaches Google Play and never takes money: it lists the offers the game installs, each with a
// fixed stand-in price (its value in the description) and reward, restores no purchases, and ends every purchase in the observer's cancel path
// (or its error path for an unknown product). Only a subclass that overrides completePurchase can make a
// purchase pay.
package com.badlogic.gdx.pay.android.googlebilling;

import android.app.Activity;

import com.badlogic.gdx.pay.Information;
import com.badlogic.gdx.pay.InvalidItemException;
import com.badlogic.gdx.pay.Offer;
import com.badlogic.gdx.pay.PurchaseManager;
import com.badlogic.gdx.pay.PurchaseManagerConfig;
import com.badlogic.gdx.pay.PurchaseObserver;
import com.badlogic.gdx.pay.Transaction;

import java.util.LinkedHashMap;
import java.util.Map;

public class PurchaseManagerGoogleBilling implements PurchaseManager {
    /** The price every listed product shows. */
    static final double STAND_IN_PRICE = 0.99;
    static final String STAND_IN_CURRENCY = "USD";

    private final Activity activity;
    private final Map<String, Information> informationMap = new LinkedHashMap<>();
    private PurchaseObserver observer;
    private boolean installed;

    public PurchaseManagerGoogleBilling(Activity activity) {
        this.activity = activity;
    }

    @Override
    public String storeName() {
        return PurchaseManagerConfig.STORE_NAME_ANDROID_GOOGLE;
    }

    @Override
    public void install(PurchaseObserver observer, PurchaseManagerConfig config, boolean autoFetchInformation) {
        this.observer = observer;
        synchronized (informationMap) {
            informationMap.clear();
            for (int i = 0; i < config.getOfferCount(); i++) {
                Offer offer = config.getOffer(i);
                informationMap.put(offer.getIdentifier(), describe(offer));
            }
        }
        installed = true;
        onUiThread(() -> {
            PurchaseObserver current = this.observer;
            if (current != null) {
                current.handleInstall();
            }
        });
    }

    /**
     * The listing of one offer: "id (stand-in)" as its name; its description is the JSON the game reads, with the price in
     * cents as its value and, as the stand-in's reward (the shop shows no offer without one), that many cash.
     */
    private static Information describe(Offer offer) {
        return Information.newBuilder()
                .localName(offer.getIdentifier() + " (stand-in)")
                .localDescription("{\"value\": 99, \"reward\": {\"cash\": 99}}")
                .localPricing("$0.99")
                .priceCurrencyCode(STAND_IN_CURRENCY)
                .priceInCents(99)
                .priceAsDouble(STAND_IN_PRICE)
                .build();
    }

    @Override
    public boolean installed() {
        return installed;
    }

    @Override
    public void dispose() {
        observer = null;
        installed = false;
        synchronized (informationMap) {
            informationMap.clear();
        }
    }

    @Override
    public void purchase(String identifier) {
        onUiThread(() -> {
            PurchaseObserver current = this.observer;
            if (current == null) {
                return;
            }
            if (getInformation(identifier) == Information.UNAVAILABLE) {
                current.handlePurchaseError(new InvalidItemException(identifier));
                return;
            }
            Transaction paid = completePurchase(identifier);
            if (paid == null) {
                current.handlePurchaseCanceled();
            } else {
                current.handlePurchase(paid);
            }
        });
    }

    /**
     * The outcome of a purchase of a listed product: null (not paid, the observer hears a cancel). This
     * stand-in never pays; a test may subclass it and return a transaction here.
     */
    protected Transaction completePurchase(String identifier) {
        return null;
    }

    @Override
    public void purchaseRestore() {
        onUiThread(() -> {
            PurchaseObserver current = this.observer;
            if (current != null) {
                current.handleRestore(new Transaction[0]);
            }
        });
    }

    @Override
    public Information getInformation(String identifier) {
        synchronized (informationMap) {
            Information information = informationMap.get(identifier);
            return information == null ? Information.UNAVAILABLE : information;
        }
    }

    /** The observer hears the store's answers on the game's (render) thread, after Android's UI thread. */
    private void onUiThread(Runnable action) {
        Runnable onGame = com.badlogic.gdx.Gdx.app == null ? action : () -> com.badlogic.gdx.Gdx.app.postRunnable(action);
        if (activity == null) {
            onGame.run();
        } else {
            activity.runOnUiThread(onGame);
        }
    }

    @Override
    public String toString() {
        return storeName();
    }
}
