/*
 * Player-change callbacks whose bodies are empty by default, so an implementer overrides only the
 * changes it needs and a caller can invoke any of them on any target.
 */
package app.player;

import app.ads.dispatch.CountryComparator;
import app.level.PlayMode;
import app.stream.StreamInfo;
import metadata.VorbisCommentList;

/**
 * Listens to player changes; each method does nothing unless overridden.
 */
public interface PlayerCallbackTarget {
    default void onPlayModeChanged(int reason, PlayMode oldMode, PlayMode newMode) {
    }

    default void onMetadataChanged(MediaMetadataCompat metadata) {
    }

    default void onStreamInfoChanged(StreamInfo info) {
    }

    default void onCommentsChanged(VorbisCommentList comments) {
    }

    default void onComparatorChanged(CountryComparator comparator) {
    }
}
