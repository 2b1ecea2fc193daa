/*
 * Turns the server's product list into consumable offers for the gdx-pay Google Play Billing
 * purchase manager and installs it. The shared product list is cleared first, so only the fresh
 * listings fill it. Failures and readiness go to the two callbacks.
 */
package ads;

import com.badlogic.gdx.pay.Offer;
import com.badlogic.gdx.pay.OfferType;
import com.badlogic.gdx.pay.PurchaseManagerConfig;
import com.badlogic.gdx.pay.android.googlebilling.PurchaseManagerGoogleBilling;
import com.badlogic.gdx.utils.JsonValue;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.LinkedList;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import app.game.AppHelper;
import app.progression.ThrowingConsumer;
import app.progression.ThrowingRunnable;
import app.work.PurchaseHandler;

/**
 * Reply to GGPlayListProduct: the listed product ids are offered to the store's purchase manager
 * (prepareMoneyShopProvider); once it is installed, its listings become PurchaseStore.products and
 * onReady runs (it builds the money shop). No reply, or a failing store, hands the reason to
 * onFailure.
 */
public final class StoreInstaller implements ThrowingConsumer {
    public final ThrowingRunnable onReady;
    public final ThrowingConsumer onFailure;

    public StoreInstaller(ThrowingRunnable onReady, ThrowingConsumer onFailure) {
        this.onReady = onReady;
        this.onFailure = onFailure;
    }

    @Override
    public final void accept(Object result) throws IOException, InvalidAlgorithmParameterException, InvalidKeyException,
            NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        JsonValue reply = (JsonValue) result;
        // A missing reply ends the process here: onFailure gets a message and the store is not
        // touched.
        if (reply == null) {
            this.onFailure.accept("No product list");
            return;
        }
        // The list may be a bare array or sit under "products".
        JsonValue list = reply.isArray() ? reply : reply.get("products");
        LinkedList skus = new LinkedList();
        PurchaseManagerConfig config = new PurchaseManagerConfig();
        // Each entry may be a plain id string, or an object whose "sku" is used, falling back to
        // the entry's own name. Example: {"products":["coins100",{"sku":"gems5"}]} gives the skus
        // coins100 and gems5. A list with no entries still installs, with zero offers.
        for (JsonValue product = list == null ? null : list.child; product != null; product = product.next) {
            String sku = product.isString() ? product.asString() : product.getString("sku", product.name());
            skus.add(sku);
            config.addOffer(new Offer().setType(OfferType.CONSUMABLE).setIdentifier(sku));
        }
        GameApplication app = (GameApplication) AppHelper.game;
        // The purchase manager is created once on the game application and reused on later calls.
        if (app.purchaseManager == null) {
            app.purchaseManager = new PurchaseManagerGoogleBilling(app.launcher);
        }
        synchronized (PurchaseStore.products) {
            PurchaseStore.products.clear();
        }
        // The final true asks gdx-pay to fetch the offers' store information as part of the
        // install.
        app.purchaseManager.install(new PurchaseHandler(this.onFailure, app.purchaseManager, skus, this.onReady, 6), config, true);
    }
}
