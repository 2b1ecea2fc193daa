/*
 * Contract the game modules use to reach the running session: server requests, purchase and reward
 * flows, analytics events, transaction logging, current time, and readiness and login checks.
 * SaveableModule, CueData and StatisticGoal also cast it to GameController, so implementations
 * used there must be one.
 */
package app.game2;

import com.badlogic.gdx.utils.JsonValue;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import app.dispatch.ResultDispatcher;
import app.game.ProductInfo;
import app.progression.ThrowingConsumer;
import app.replay.EventBuffer;
import app.replay.ResultCallback;

public interface GameSession {


    /**
     * Declares IOException and several java.security and javax.crypto exceptions, which callers
     * must handle or pass on.
     */
    void sendRequest(Campaign req, int maxRetry, boolean force, ResultDispatcher cb) throws IOException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException;

    void showDialog(ProductInfo info);

    /** 处理用户购买商品，结果交给 {@code cb}。 */
    void purchase(Branch item, ThrowingConsumer cb);

    void logTransaction(String productId, String currency, HashMap<String, String> params);
    Long getCurrentTime();

    void trackEventData(String parts, HashMap<String, String> params, JsonValue data);
    void trackEvent(String eventCategory, HashMap<String, String> params, JsonValue extraParams);

    boolean isReady();
    void requestStage(Schedule stage, ResultCallback callback);

    boolean isLoggedIn();

    void claimReward(ShopItem offer, int currencyType, EventBuffer source, ThrowingConsumer remoteConsumer);
}
