package ads;

import app.game.Keyed;
import app.game.ProductInfo;

/**
 * A friend from the social platform's friend list, keyed by its id there. quantity is the score
 * that the game server reports for it (replay.ResponseHandler kind 4); it is the row's score in
 * the friend ranking.
 */
public class ProductItem implements Keyed, ProductInfo {
    public final String key;
    public final long playerId;
    public final String name;
    public final String photoId;
    public int quantity;

    public ProductItem(String key, long playerId, String name, String photoId) {
        this.key = key;
        this.playerId = playerId;
        this.name = name;
        this.photoId = photoId;
    }

    @Override
    public String getKey() {
        return key;
    }

    @Override
    public long getTime() {
        return playerId;
    }

    @Override
    public String getPhotoId() {
        return photoId;
    }

    @Override
    public int getScore() {
        return quantity;
    }

    @Override
    public int getAvatarIndex() {
        return 0;
    }

    @Override
    public String getExtra() {
        return null;
    }

    @Override
    public String getNickname() {
        return null;
    }

    @Override
    public String getName() {
        return name;
    }
}
