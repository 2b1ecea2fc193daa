// Stand-in for ExoPlayer's (androidx.media3) MediaItem.ClippingProperties: only the members that the
// code calls.
package app.media;

public final class ClipSettings extends ClipConfig {
    public static final ClipSettings UNSET = new ClipSettings(new ClipConfigBuilder());

    public ClipSettings(ClipConfigBuilder builder) {
        super(builder);
    }
}
