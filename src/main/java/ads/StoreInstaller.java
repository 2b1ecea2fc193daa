package ads;

import com.badlogic.gdx.utils.JsonValue;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import app.game.AppHelper;
import app.progression.ThrowingConsumer;
import app.progression.ThrowingRunnable;
import app.store.ItemEntry;

/**
 * Reply to GGPlayListProduct: the listed store products replace PurchaseStore.products and
 * onReady runs (it builds the money shop); no reply hands the reason to onFailure.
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
        if (reply == null) {
            this.onFailure.accept("No product list");
            return;
        }
        JsonValue list = reply.isArray() ? reply : reply.get("products");
        synchronized (PurchaseStore.products) {
            PurchaseStore.products.clear();
            for (JsonValue product = list == null ? null : list.child; product != null; product = product.next) {
                PurchaseStore.products.add(new ItemEntry(product));
            }
        }
        AppHelper.callSafely(this.onReady, true);
    }
}
