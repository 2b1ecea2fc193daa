/*
 * A single class fills several callback roles, and the int type fixed at construction picks which
 * behaviour each interface method runs. The largest path, fromBundle, rebuilds one kind of media
 * object per type from an Android Bundle: stream formats, ratings, media entries, clip and live
 * settings, request info, media info, timeline periods and windows, and track group state. Missing
 * keys fall back to defaults or null. Several cases restore nested bundles by calling another
 * type's CREATOR.fromBundle, so one outer call can recurse through many cases. The other methods
 * match actors by name, wrap source items, route JSON error codes, report a player release timeout
 * and forward billing updates.
 */
package app.game;

import android.net.Uri;
import android.os.Bundle;

import app.ads.dispatch.SourceItemWrapper;
import app.api2.ResponseHandler;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PurchasesUpdatedListener;
import app.dispatch.ActorFilter;
import app.errors.TimeoutError;
import app.dispatch.TextFormat;
import app.functional.Transformer;
import app.media.BundleResult;
import app.media.ClipConfig;
import app.media.ClipConfigBuilder;
import app.media.ClipSettings;
import app.media.HeartRating;
import app.media.LiveSettings;
import app.media.MediaEntry;
import app.media.MediaInfo;
import app.media.MediaInfoBuilder;
import app.media.PercentageRating;
import app.media.PlaybackError;
import app.media.PlayerListener;
import app.media.Rating;
import app.media.RequestInfo;
import app.media.ResultListener;
import app.media.StarRating;
import app.media.StreamFormat;
import app.media.StreamFormatBuilder;
import app.media.ThumbRating;
import app.media.TimelinePeriod;
import app.media.TimelineWindow;
import app.media.ads.AdState;
import app.drm.SchemeInitData;
import metadata.VorbisCommentList;
import app.player.TrackGroupState;
import app.source.PlayerSetMessage;
import util.Logger;
import app.event.Consumer;
import app.util.DisplayUtils;
import app.media.util.SourceItem;
import app.media.video.ColorSpec;
import app.util.ValueHolder;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.JsonValue;
import com.inmobi.media.wa;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public final class BundleRestorer implements PurchasesUpdatedListener, ActorFilter, Transformer, Consumer, ResultListener {

   /**
    * Chooses the branch taken in every switch below. A value that no method lists falls to that
    * method's default branch, so it is never rejected.
    */
   public final int type;

   public BundleRestorer(int n) {
      type = n;
   }

   @Override
   public boolean matches(Actor actor) {
      return "PlayerProfile".equals(actor.getName());
   }

   @Override
   public Object apply(Object instance) {
      return new SourceItemWrapper((SourceItem) instance);
   }

   public void applyJsonValue(JsonValue jsonData, String name) {
      // Type 4 only handles the error code. Type 5 and every unlisted type resume transitions
      // first and then handle the same code.
      switch(type) {
         case 4:
            ResponseHandler.handleErrorCode(jsonData, name);
            return;
         case 5:
         default:
            AppHelper.resumeTransitions();
            ResponseHandler.handleErrorCode(jsonData, name);
      }
   }

   // Rebuilds the kind of object selected by type from its saved bundle.
   @Override
   public BundleResult fromBundle(Bundle bundle) {
      // Each case reads only the keys its own type wrote. If the bundle lacks the expected rating
      // type, the rating cases pass false to Logger.check.
      switch (this.type) {
         case 10: {
            StreamFormatBuilder builder = new StreamFormatBuilder();
            if (bundle != null) {
               // The class loader is set before any getParcelable call below, so the stored
               // VorbisCommentList and SchemeInitData can be unparceled with the class loader of
               // Logger.
               ClassLoader classLoader = Logger.class.getClassLoader();
               int sdkInt = DisplayUtils.sdkVersion;
               bundle.setClassLoader(classLoader);
            }
            // Each string key that is absent or null takes the matching field of
            // StreamFormat.DEFAULT. Numeric keys pass that default straight to the getter.
            String id = bundle.getString(StreamFormat.KEY_ID);
            StreamFormat defaults = StreamFormat.DEFAULT;
            String defaultId = defaults.id;
            builder.id = id == null ? defaultId : id;
            String label = bundle.getString(StreamFormat.KEY_LABEL);
            builder.label = label == null ? defaults.label : label;
            String language = bundle.getString(StreamFormat.KEY_LANGUAGE);
            builder.language = language == null ? defaults.language : language;
            builder.selectionFlags = bundle.getInt(StreamFormat.KEY_SELECTION_FLAGS, defaults.selectionFlags);
            builder.roleFlags = bundle.getInt(StreamFormat.KEY_ROLE_FLAGS, defaults.roleFlags);
            builder.averageBitrate = bundle.getInt(StreamFormat.KEY_AVERAGE_BITRATE, defaults.averageBitrate);
            builder.peakBitrate = bundle.getInt(StreamFormat.KEY_PEAK_BITRATE, defaults.peakBitrate);
            String codecs = bundle.getString(StreamFormat.KEY_CODECS);
            builder.codecs = codecs == null ? defaults.codecs : codecs;
            VorbisCommentList metadata = (VorbisCommentList) bundle.getParcelable(StreamFormat.KEY_METADATA);
            builder.metadata = metadata == null ? defaults.metadata : metadata;
            String containerMimeType = bundle.getString(StreamFormat.KEY_CONTAINER_MIME_TYPE);
            builder.containerMimeType = containerMimeType == null ? defaults.containerMimeType : containerMimeType;
            String sampleMimeType = bundle.getString(StreamFormat.KEY_SAMPLE_MIME_TYPE);
            builder.sampleMimeType = sampleMimeType == null ? defaults.sampleMimeType : sampleMimeType;
            builder.maxInputSize = bundle.getInt(StreamFormat.KEY_MAX_INPUT_SIZE, defaults.maxInputSize);
            // Entries are stored under the key plus a base-36 index until the first gap.
            ArrayList<byte[]> initializationData = new ArrayList<>();
            int index = 0;
            while (true) {
               // Index 0 gives the suffix "_0" and index 10 gives "_a", because
               // Integer.toString(10, 36) is "a". Entries 0 to 11 are therefore read as "_0"
               // through "_9", "_a" and "_b".
               byte[] entry = bundle.getByteArray(StreamFormat.KEY_INITIALIZATION_DATA + "_" + Integer.toString(index, 36));
               if (entry == null) {
                  break;
               }
               initializationData.add(entry);
               index++;
            }
            builder.initializationData = initializationData;
            // SchemeInitData and projectionData have no default and are null when absent.
            builder.drmInfo = (SchemeInitData) bundle.getParcelable(StreamFormat.KEY_DRM_INFO);
            builder.subsampleOffsetUs = bundle.getLong(StreamFormat.KEY_SUBSAMPLE_OFFSET_US, defaults.subsampleOffsetUs);
            builder.width = bundle.getInt(StreamFormat.KEY_WIDTH, defaults.width);
            builder.height = bundle.getInt(StreamFormat.KEY_HEIGHT, defaults.height);
            builder.frameRate = bundle.getFloat(StreamFormat.KEY_FRAME_RATE, defaults.frameRate);
            builder.rotationDegrees = bundle.getInt(StreamFormat.KEY_ROTATION_DEGREES, defaults.rotationDegrees);
            builder.pixelWidthHeightRatio = bundle.getFloat(StreamFormat.KEY_PIXEL_WIDTH_HEIGHT_RATIO, defaults.pixelWidthHeightRatio);
            // Unlike most fields, this falls back to null rather than to the default when absent.
            builder.projectionData = bundle.getByteArray(StreamFormat.KEY_PROJECTION_DATA);
            builder.stereoMode = bundle.getInt(StreamFormat.KEY_STEREO_MODE, defaults.stereoMode);
            // The colour spec is left unset on the builder when there is no nested bundle. It is
            // not copied from the defaults.
            Bundle colorBundle = bundle.getBundle(StreamFormat.KEY_COLOR_SPEC);
            if (colorBundle != null) {
               builder.colorSpec = (ColorSpec) ColorSpec.CREATOR.fromBundle(colorBundle);
            }
            builder.channelCount = bundle.getInt(StreamFormat.KEY_CHANNEL_COUNT, defaults.channelCount);
            builder.sampleRate = bundle.getInt(StreamFormat.KEY_SAMPLE_RATE, defaults.sampleRate);
            builder.pcmEncoding = bundle.getInt(StreamFormat.KEY_PCM_ENCODING, defaults.pcmEncoding);
            builder.encoderDelay = bundle.getInt(StreamFormat.KEY_ENCODER_DELAY, defaults.encoderDelay);
            builder.encoderPadding = bundle.getInt(StreamFormat.KEY_ENCODER_PADDING, defaults.encoderPadding);
            builder.accessibilityChannel = bundle.getInt(StreamFormat.KEY_ACCESSIBILITY_CHANNEL, defaults.accessibilityChannel);
            builder.tileCountHorizontal = bundle.getInt(StreamFormat.KEY_TILE_COUNT_HORIZONTAL, defaults.tileCountHorizontal);
            builder.tileCountVertical = bundle.getInt(StreamFormat.KEY_TILE_COUNT_VERTICAL, defaults.tileCountVertical);
            builder.cryptoType = bundle.getInt(StreamFormat.KEY_CRYPTO_TYPE, defaults.cryptoType);
            return new StreamFormat(builder);
         }
         case 11:
            // Rating type 0 is the value that case 18 maps to HeartRating.
            Logger.check(bundle.getInt(Rating.KEY_RATING_TYPE, -1) == 0);
            // The heart flag is read only when the rating was marked rated. Otherwise the
            // no-argument, unrated constructor is used.
            return bundle.getBoolean(HeartRating.KEY_RATED, false)
                  ? new HeartRating(bundle.getBoolean(HeartRating.KEY_IS_HEART, false))
                  : new HeartRating();
         case 12: {
            String mediaId = bundle.getString(MediaEntry.KEY_MEDIA_ID, "");
            Bundle liveBundle = bundle.getBundle(MediaEntry.KEY_LIVE_SETTINGS);
            // Each nested object falls back to its shared UNSET or EMPTY instance when its
            // sub-bundle is missing. As a result, the entry's fields here are never null except
            // the third constructor argument, which is always passed as null.
            LiveSettings liveSettings = liveBundle == null ? LiveSettings.UNSET : (LiveSettings) LiveSettings.CREATOR.fromBundle(liveBundle);
            Bundle infoBundle = bundle.getBundle(MediaEntry.KEY_MEDIA_INFO);
            MediaInfo mediaInfo = infoBundle == null ? MediaInfo.EMPTY : (MediaInfo) MediaInfo.CREATOR.fromBundle(infoBundle);
            Bundle clipBundle = bundle.getBundle(MediaEntry.KEY_CLIP_SETTINGS);
            ClipSettings clipSettings = clipBundle == null ? ClipSettings.UNSET : (ClipSettings) ClipConfig.CREATOR.fromBundle(clipBundle);
            Bundle requestBundle = bundle.getBundle(MediaEntry.KEY_REQUEST_INFO);
            RequestInfo requestInfo;
            if (requestBundle == null) {
               requestInfo = RequestInfo.EMPTY;
            } else {
               // RequestInfo.CREATOR is itself a BundleRestorer, so this is a recursive call into
               // fromBundle with that instance's type.
               BundleRestorer creator = RequestInfo.CREATOR;
               requestInfo = (RequestInfo) creator.fromBundle(requestBundle);
            }
            return new MediaEntry(mediaId, clipSettings, null, liveSettings, mediaInfo, requestInfo);
         }
         case 13: {
            ClipConfigBuilder builder = new ClipConfigBuilder();
            ClipConfig defaults = ClipConfig.DEFAULT;
            long startPositionMs = bundle.getLong(ClipConfig.KEY_START_POSITION_MS, defaults.startPositionMs);
            // A start before zero is reported through Logger.check. For example, a stored -5 gives
            // check(false).
            Logger.check(startPositionMs >= 0L);
            builder.startPositionMs = startPositionMs;
            long endPositionMs = bundle.getLong(ClipConfig.KEY_END_POSITION_MS, defaults.endPositionMs);
            // Long.MIN_VALUE is the one negative end position accepted, so an end of -1 fails the
            // check while Long.MIN_VALUE passes.
            Logger.check(endPositionMs == Long.MIN_VALUE || endPositionMs >= 0L);
            builder.endPositionMs = endPositionMs;
            builder.relativeToLiveWindow = bundle.getBoolean(ClipConfig.KEY_RELATIVE_TO_LIVE_WINDOW, defaults.relativeToLiveWindow);
            builder.relativeToDefaultPosition = bundle.getBoolean(ClipConfig.KEY_RELATIVE_TO_DEFAULT_POSITION, defaults.relativeToDefaultPosition);
            builder.startsAtKeyFrame = bundle.getBoolean(ClipConfig.KEY_STARTS_AT_KEY_FRAME, defaults.startsAtKeyFrame);
            return new ClipSettings(builder);
         }
         case 14:
            // The long defaults are -9223372036854775807L, one above Long.MIN_VALUE. The float
            // defaults are -3.4028235E38F, the negative of Float.MAX_VALUE. These are the values
            // the object receives for any missing key.
            return new LiveSettings(bundle.getLong(LiveSettings.KEY_TARGET_OFFSET_MS, -9223372036854775807L),
                  bundle.getLong(LiveSettings.KEY_MIN_OFFSET_MS, -9223372036854775807L),
                  bundle.getLong(LiveSettings.KEY_MAX_OFFSET_MS, -9223372036854775807L),
                  bundle.getFloat(LiveSettings.KEY_MIN_PLAYBACK_SPEED, -3.4028235E38F),
                  bundle.getFloat(LiveSettings.KEY_MAX_PLAYBACK_SPEED, -3.4028235E38F));
         case 15: {
            ValueHolder holder = new ValueHolder(26);
            // The three fields are read without defaults, so each is null when its key is absent.
            holder.uri = (Uri) bundle.getParcelable(RequestInfo.KEY_MEDIA_URI);
            holder.query = bundle.getString(RequestInfo.KEY_SEARCH_QUERY);
            holder.extras = bundle.getBundle(RequestInfo.KEY_EXTRAS);
            return new RequestInfo(holder);
         }
         case 16: {
            MediaInfoBuilder builder = new MediaInfoBuilder();
            // Text fields are read with getCharSequence, so styled text stored in the bundle keeps
            // its spans.
            builder.title = bundle.getCharSequence(MediaInfo.KEY_TITLE);
            builder.artist = bundle.getCharSequence(MediaInfo.KEY_ARTIST);
            builder.albumTitle = bundle.getCharSequence(MediaInfo.KEY_ALBUM_TITLE);
            builder.albumArtist = bundle.getCharSequence(MediaInfo.KEY_ALBUM_ARTIST);
            builder.displayTitle = bundle.getCharSequence(MediaInfo.KEY_DISPLAY_TITLE);
            builder.subtitle = bundle.getCharSequence(MediaInfo.KEY_SUBTITLE);
            builder.description = bundle.getCharSequence(MediaInfo.KEY_DESCRIPTION);
            byte[] artworkData = bundle.getByteArray(MediaInfo.KEY_ARTWORK_DATA);
            String artworkTypeKey = MediaInfo.KEY_ARTWORK_DATA_TYPE;
            // Bundle.getInt returns 0 for a missing key, so presence is checked first. That way an
            // absent type stays null instead of looking like type 0.
            Integer artworkDataType = bundle.containsKey(artworkTypeKey) ? Integer.valueOf(bundle.getInt(artworkTypeKey)) : null;
            // Cloning gives the builder a separate copy of the array the bundle returned.
            builder.artworkData = artworkData != null ? (byte[]) artworkData.clone() : null;
            builder.artworkDataType = artworkDataType;
            builder.artworkUri = (Uri) bundle.getParcelable(MediaInfo.KEY_ARTWORK_URI);
            builder.writer = bundle.getCharSequence(MediaInfo.KEY_WRITER);
            builder.composer = bundle.getCharSequence(MediaInfo.KEY_COMPOSER);
            builder.conductor = bundle.getCharSequence(MediaInfo.KEY_CONDUCTOR);
            builder.genre = bundle.getCharSequence(MediaInfo.KEY_GENRE);
            builder.compilation = bundle.getCharSequence(MediaInfo.KEY_COMPILATION);
            builder.station = bundle.getCharSequence(MediaInfo.KEY_STATION);
            builder.extras = bundle.getBundle(MediaInfo.KEY_EXTRAS);
            String userRatingKey = MediaInfo.KEY_USER_RATING;
            // A rating is restored only if the key exists and holds a bundle. It goes through
            // Rating.CREATOR, which dispatches on the stored rating type.
            if (bundle.containsKey(userRatingKey)) {
               Bundle ratingBundle = bundle.getBundle(userRatingKey);
               if (ratingBundle != null) {
                  builder.userRating = (Rating) Rating.CREATOR.fromBundle(ratingBundle);
               }
            }
            String overallRatingKey = MediaInfo.KEY_OVERALL_RATING;
            if (bundle.containsKey(overallRatingKey)) {
               Bundle ratingBundle = bundle.getBundle(overallRatingKey);
               if (ratingBundle != null) {
                  builder.overallRating = (Rating) Rating.CREATOR.fromBundle(ratingBundle);
               }
            }
            String trackNumberKey = MediaInfo.KEY_TRACK_NUMBER;
            // Each numeric or boolean field is set only when its key is present. Otherwise the
            // builder keeps its own initial value rather than 0 or false.
            if (bundle.containsKey(trackNumberKey)) {
               builder.trackNumber = bundle.getInt(trackNumberKey);
            }
            String totalTrackCountKey = MediaInfo.KEY_TOTAL_TRACK_COUNT;
            if (bundle.containsKey(totalTrackCountKey)) {
               builder.totalTrackCount = bundle.getInt(totalTrackCountKey);
            }
            String folderTypeKey = MediaInfo.KEY_FOLDER_TYPE;
            if (bundle.containsKey(folderTypeKey)) {
               builder.folderType = bundle.getInt(folderTypeKey);
            }
            String browsableKey = MediaInfo.KEY_IS_BROWSABLE;
            if (bundle.containsKey(browsableKey)) {
               builder.isBrowsable = bundle.getBoolean(browsableKey);
            }
            String playableKey = MediaInfo.KEY_IS_PLAYABLE;
            if (bundle.containsKey(playableKey)) {
               builder.isPlayable = bundle.getBoolean(playableKey);
            }
            String recordingYearKey = MediaInfo.KEY_RECORDING_YEAR;
            if (bundle.containsKey(recordingYearKey)) {
               builder.recordingYear = bundle.getInt(recordingYearKey);
            }
            String recordingMonthKey = MediaInfo.KEY_RECORDING_MONTH;
            if (bundle.containsKey(recordingMonthKey)) {
               builder.recordingMonth = bundle.getInt(recordingMonthKey);
            }
            String recordingDayKey = MediaInfo.KEY_RECORDING_DAY;
            if (bundle.containsKey(recordingDayKey)) {
               builder.recordingDay = bundle.getInt(recordingDayKey);
            }
            String releaseYearKey = MediaInfo.KEY_RELEASE_YEAR;
            if (bundle.containsKey(releaseYearKey)) {
               builder.releaseYear = bundle.getInt(releaseYearKey);
            }
            String releaseMonthKey = MediaInfo.KEY_RELEASE_MONTH;
            if (bundle.containsKey(releaseMonthKey)) {
               builder.releaseMonth = bundle.getInt(releaseMonthKey);
            }
            String releaseDayKey = MediaInfo.KEY_RELEASE_DAY;
            if (bundle.containsKey(releaseDayKey)) {
               builder.releaseDay = bundle.getInt(releaseDayKey);
            }
            String discNumberKey = MediaInfo.KEY_DISC_NUMBER;
            if (bundle.containsKey(discNumberKey)) {
               builder.discNumber = bundle.getInt(discNumberKey);
            }
            String totalDiscCountKey = MediaInfo.KEY_TOTAL_DISC_COUNT;
            if (bundle.containsKey(totalDiscCountKey)) {
               builder.totalDiscCount = bundle.getInt(totalDiscCountKey);
            }
            String mediaTypeKey = MediaInfo.KEY_MEDIA_TYPE;
            if (bundle.containsKey(mediaTypeKey)) {
               builder.mediaType = bundle.getInt(mediaTypeKey);
            }
            return new MediaInfo(builder);
         }
         case 17: {
            Logger.check(bundle.getInt(Rating.KEY_RATING_TYPE, -1) == 1);
            // The percent -1.0F marks "unrated". A stored value of exactly -1.0F is therefore
            // indistinguishable from a missing one.
            float percent = bundle.getFloat(PercentageRating.KEY_PERCENT, -1.0F);
            return percent == -1.0F ? new PercentageRating() : new PercentageRating(percent);
         }
         case 18: {
            int ratingType = bundle.getInt(Rating.KEY_RATING_TYPE, -1);
            Rating rating;
            // Dispatches to the concrete rating creator by stored type: 0 heart, 1 percentage, 2
            // star, 3 thumb. The chosen creator receives the same bundle, not a nested one.
            switch (ratingType) {
               case 0:
                  rating = (Rating) HeartRating.CREATOR.fromBundle(bundle);
                  break;
               case 1:
                  rating = (Rating) PercentageRating.CREATOR.fromBundle(bundle);
                  break;
               case 2:
                  rating = (Rating) StarRating.CREATOR.fromBundle(bundle);
                  break;
               case 3:
                  rating = (Rating) ThumbRating.CREATOR.fromBundle(bundle);
                  break;
               default:
                  // Any type outside 0 to 3, including -1 for a missing key, throws
                  // IllegalArgumentException that includes the offending value.
                  throw new IllegalArgumentException(TextFormat.concat("Unknown RatingType: ", ratingType));
            }
            return rating;
         }
         case 19: {
            Logger.check(bundle.getInt(Rating.KEY_RATING_TYPE, -1) == 2);
            // The maximum defaults to 5 stars when absent. An absent or -1.0F star value produces
            // an unrated rating with that maximum.
            int maxStars = bundle.getInt(StarRating.KEY_MAX_STARS, 5);
            float starRating = bundle.getFloat(StarRating.KEY_STAR_RATING, -1.0F);
            return starRating == -1.0F ? new StarRating(maxStars) : new StarRating(maxStars, starRating);
         }
         case 20:
            Logger.check(bundle.getInt(Rating.KEY_RATING_TYPE, -1) == 3);
            return bundle.getBoolean(ThumbRating.KEY_RATED, false)
                  ? new ThumbRating(bundle.getBoolean(ThumbRating.KEY_IS_THUMBS_UP, false))
                  : new ThumbRating();
         case 21: {
            int windowIndex = bundle.getInt(TimelinePeriod.KEY_WINDOW_INDEX, 0);
            // The period's id and uid are passed as null to set, so only the index, timing, ad
            // state and placeholder flag come from the bundle.
            long durationUs = bundle.getLong(TimelinePeriod.KEY_DURATION_US, -9223372036854775807L);
            long positionInWindowUs = bundle.getLong(TimelinePeriod.KEY_POSITION_IN_WINDOW_US, 0L);
            boolean placeholder = bundle.getBoolean(TimelinePeriod.KEY_PLACEHOLDER, false);
            Bundle adBundle = bundle.getBundle(TimelinePeriod.KEY_AD_STATE);
            AdState adState = adBundle != null ? (AdState) AdState.CREATOR.fromBundle(adBundle) : AdState.NONE;
            TimelinePeriod period = new TimelinePeriod();
            period.set(null, null, windowIndex, durationUs, positionInWindowUs, adState, placeholder);
            return period;
         }
         case 22: {
            Bundle entryBundle = bundle.getBundle(TimelineWindow.KEY_MEDIA_ENTRY);
            // A missing entry becomes MediaEntry.EMPTY. A missing live configuration stays null
            // here, unlike case 12, which substitutes LiveSettings.UNSET.
            MediaEntry mediaEntry = entryBundle != null ? (MediaEntry) MediaEntry.CREATOR.fromBundle(entryBundle) : MediaEntry.EMPTY;
            long presentationStartTimeMs = bundle.getLong(TimelineWindow.KEY_PRESENTATION_START_TIME_MS, -9223372036854775807L);
            long windowStartTimeMs = bundle.getLong(TimelineWindow.KEY_WINDOW_START_TIME_MS, -9223372036854775807L);
            long elapsedRealtimeEpochOffsetMs = bundle.getLong(TimelineWindow.KEY_ELAPSED_REALTIME_EPOCH_OFFSET_MS, -9223372036854775807L);
            boolean isSeekable = bundle.getBoolean(TimelineWindow.KEY_IS_SEEKABLE, false);
            boolean isDynamic = bundle.getBoolean(TimelineWindow.KEY_IS_DYNAMIC, false);
            Bundle liveBundle = bundle.getBundle(TimelineWindow.KEY_LIVE_SETTINGS);
            LiveSettings liveSettings = liveBundle != null ? (LiveSettings) LiveSettings.CREATOR.fromBundle(liveBundle) : null;
            boolean isPlaceholder = bundle.getBoolean(TimelineWindow.KEY_IS_PLACEHOLDER, false);
            long defaultPositionUs = bundle.getLong(TimelineWindow.KEY_DEFAULT_POSITION_US, 0L);
            long durationUs = bundle.getLong(TimelineWindow.KEY_DURATION_US, -9223372036854775807L);
            int firstPeriodIndex = bundle.getInt(TimelineWindow.KEY_FIRST_PERIOD_INDEX, 0);
            int lastPeriodIndex = bundle.getInt(TimelineWindow.KEY_LAST_PERIOD_INDEX, 0);
            long positionInFirstPeriodUs = bundle.getLong(TimelineWindow.KEY_POSITION_IN_FIRST_PERIOD_US, 0L);
            TimelineWindow window = new TimelineWindow();
            // The window uid is always the shared SINGLE_WINDOW_UID, whatever was saved.
            window.set(TimelineWindow.SINGLE_WINDOW_UID, mediaEntry, presentationStartTimeMs, windowStartTimeMs,
                  elapsedRealtimeEpochOffsetMs, isSeekable, isDynamic, liveSettings, defaultPositionUs, durationUs,
                  firstPeriodIndex, lastPeriodIndex, positionInFirstPeriodUs);
            // The placeholder flag is assigned separately, after set(), because set takes no
            // placeholder argument.
            window.isPlaceholder = isPlaceholder;
            return window;
         }
         default: {
            ResultListener trackSetCreator = PlayerSetMessage.CREATOR;
            Bundle trackSetBundle = bundle.getBundle(TrackGroupState.KEY_TRACK_SET);
            // The track set is required, so a bundle without it throws NullPointerException before
            // anything else is built.
            Objects.requireNonNull(trackSetBundle);
            PlayerSetMessage trackSet = (PlayerSetMessage) trackSetCreator.fromBundle(trackSetBundle);
            int[] storedSupport = bundle.getIntArray(TrackGroupState.KEY_TRACK_SUPPORT);
            int length = trackSet.length;
            // Missing arrays are replaced by zero-filled ones sized to the track set. For example,
            // a set of length 3 gets {0, 0, 0} and {false, false, false}. A stored array is used
            // as-is, without checking its length.
            int[] trackSupport = storedSupport == null ? new int[length] : storedSupport;
            boolean[] storedSelected = bundle.getBooleanArray(TrackGroupState.KEY_TRACK_SELECTED);
            boolean[] trackSelected = storedSelected == null ? new boolean[length] : storedSelected;
            boolean adaptiveSupported = bundle.getBoolean(TrackGroupState.KEY_ADAPTIVE_SUPPORTED, false);
            return new TrackGroupState(trackSet, adaptiveSupported, trackSupport, trackSelected);
         }
      }
   }

   @Override
   public void invoke(Object value) {
      int type = this.type;
      // The cast runs before the switch, so a value that is not a PlayerListener throws
      // ClassCastException for every type, not only type 8.
      PlayerListener listener = (PlayerListener) value;
      switch (type) {
         // Only type 8 reports anything. It wraps a TimeoutError in a PlaybackError with the codes
         // 2 and 1003 and passes it to the listener. Every other type returns without effect.
         case 8: {
            TimeoutError error = new TimeoutError("Player release timed out.");
            listener.onPlayerError(new PlaybackError(2, error, 1003));
            return;
         }
         default:
            return;
      }
   }

   @Override
   public void onPurchasesUpdated(BillingResult result, List purchases) {
      // Type 1 forwards the billing result and purchase list to wa.a. Every other type uses wa.b.
      switch (type) {
         case 1:
            wa.a(result, purchases);
            return;
         default:
            wa.b(result, purchases);
      }
   }
}
