package app.ui4;

/**
 * One member of a private-message channel: display name, photo url, player id and the server
 * time up to which the member has read the channel.
 */
public final class AnalyticsEvent {
    public final String label;
    public final String avatarUrl;
    public final long key;
    public long readTime;

    public AnalyticsEvent(String label, String avatarUrl, long key, long readTime) {
        this.label = label;
        this.avatarUrl = avatarUrl;
        this.key = key;
        this.readTime = readTime;
    }
}
