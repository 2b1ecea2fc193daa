package app.ui4;

/**
 * One player of a listed match: id, name, photo url, avatar frame, nationality (the badge region)
 * and the outcome ("win", "lose" or "draw"), which stays null until the match players are read.
 */
public final class MatchPlayerRecord {
    public final long id;
    public final String name;
    public final String avatarUrl;
    public final byte avatar;
    public final String badge;
    public String result;

    public MatchPlayerRecord(long id, String name, String avatarUrl, byte avatar, String badge) {
        this.id = id;
        this.name = name;
        this.avatarUrl = avatarUrl;
        this.avatar = avatar;
        this.badge = badge;
    }
}
