package app.game;

/** A player row of a leaderboard or a friend list (PlayerInfo reads it from the session). */
public interface ProductInfo {
    long getTime();

    String getPhotoId();

    int getScore();

    int getAvatarIndex();

    String getExtra();

    String getNickname();

    String getName();
}
