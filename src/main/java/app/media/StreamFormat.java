/*
 * Holds an immutable description of one media stream: identity, bitrates, MIME types, codec setup
 * data, DRM info, and video and audio properties. Values come only from a StreamFormatBuilder,
 * whose fields the constructor copies one for one, so an unset builder field carries its unset
 * default into the format. The KEY_ strings name each field when it is saved in a bundle, and
 * CREATOR rebuilds a format from one. DEFAULT is the format of an untouched builder, and
 * pixelCount is the one value derived here.
 */
package app.media;

import app.game.BundleRestorer;
import app.drm.SchemeInitData;
import app.media.video.ColorSpec;
import metadata.VorbisCommentList;

import java.util.List;

/**
 * The format of a media stream, built from a StreamFormatBuilder. Each field is saved in a bundle
 * under its KEY_ constant (the field index in base 36), and CREATOR rebuilds it from one.
 */
public final class StreamFormat implements BundleResult {
    /**
     * Each key is the field index written in base 36, so indices 0 to 9 give "0" to "9" and higher
     * ones give letters: KEY_SAMPLE_MIME_TYPE (10) is "a" and KEY_CRYPTO_TYPE (31) is "v". Keys
     * must stay unique and unchanged, because a saved bundle is read back by them.
     */
    public static final String KEY_ID = Integer.toString(0, 36);
    public static final String KEY_LABEL = Integer.toString(1, 36);
    public static final String KEY_LANGUAGE = Integer.toString(2, 36);
    public static final String KEY_SELECTION_FLAGS = Integer.toString(3, 36);
    public static final String KEY_ROLE_FLAGS = Integer.toString(4, 36);
    public static final String KEY_AVERAGE_BITRATE = Integer.toString(5, 36);
    public static final String KEY_PEAK_BITRATE = Integer.toString(6, 36);
    public static final String KEY_CODECS = Integer.toString(7, 36);
    public static final String KEY_METADATA = Integer.toString(8, 36);
    public static final String KEY_CONTAINER_MIME_TYPE = Integer.toString(9, 36);
    public static final String KEY_SAMPLE_MIME_TYPE = Integer.toString(10, 36);
    public static final String KEY_MAX_INPUT_SIZE = Integer.toString(11, 36);
    public static final String KEY_INITIALIZATION_DATA = Integer.toString(12, 36);
    public static final String KEY_DRM_INFO = Integer.toString(13, 36);
    public static final String KEY_SUBSAMPLE_OFFSET_US = Integer.toString(14, 36);
    public static final String KEY_WIDTH = Integer.toString(15, 36);
    public static final String KEY_HEIGHT = Integer.toString(16, 36);
    public static final String KEY_FRAME_RATE = Integer.toString(17, 36);
    public static final String KEY_ROTATION_DEGREES = Integer.toString(18, 36);
    public static final String KEY_PIXEL_WIDTH_HEIGHT_RATIO = Integer.toString(19, 36);
    public static final String KEY_PROJECTION_DATA = Integer.toString(20, 36);
    public static final String KEY_STEREO_MODE = Integer.toString(21, 36);
    public static final String KEY_COLOR_SPEC = Integer.toString(22, 36);
    public static final String KEY_CHANNEL_COUNT = Integer.toString(23, 36);
    public static final String KEY_SAMPLE_RATE = Integer.toString(24, 36);
    public static final String KEY_PCM_ENCODING = Integer.toString(25, 36);
    public static final String KEY_ENCODER_DELAY = Integer.toString(26, 36);
    public static final String KEY_ENCODER_PADDING = Integer.toString(27, 36);
    public static final String KEY_ACCESSIBILITY_CHANNEL = Integer.toString(28, 36);
    public static final String KEY_TILE_COUNT_HORIZONTAL = Integer.toString(29, 36);
    public static final String KEY_TILE_COUNT_VERTICAL = Integer.toString(30, 36);
    public static final String KEY_CRYPTO_TYPE = Integer.toString(31, 36);
    public static final BundleRestorer CREATOR = new BundleRestorer(10);
    /**
     * Besides the -1 and other defaults the builder lists, strings and objects here are null, and
     * selectionFlags, roleFlags, rotationDegrees, encoderDelay, encoderPadding and cryptoType are
     * 0.
     */
    public static final StreamFormat DEFAULT = new StreamFormat(new StreamFormatBuilder());
    public final String id;
    public final String label;
    public final String language;
    public final int selectionFlags;
    public final int roleFlags;
    public final int averageBitrate;
    public final int peakBitrate;
    public final String codecs;
    public final VorbisCommentList metadata;
    public final String containerMimeType;
    public final String sampleMimeType;
    public final int maxInputSize;
    public final List initializationData;
    public final SchemeInitData drmInfo;
    public final long subsampleOffsetUs;
    public final int width;
    public final int height;
    public final float frameRate;
    public final int rotationDegrees;
    public final float pixelWidthHeightRatio;
    public final byte[] projectionData;
    public final int stereoMode;
    public final ColorSpec colorSpec;
    public final int channelCount;
    public final int sampleRate;
    public final int pcmEncoding;
    public final int encoderDelay;
    public final int encoderPadding;
    public final int accessibilityChannel;
    public final int tileCountHorizontal;
    public final int tileCountVertical;
    public final int cryptoType;

    /**
     * Each field is copied by plain assignment, so initializationData, projectionData, metadata,
     * drmInfo and colorSpec are the builder's own instances. Changing that list or array
     * afterwards also changes this format; only assigning a new object to a builder field leaves
     * an earlier format unaffected.
     */
    public StreamFormat(StreamFormatBuilder builder) {
        this.id = builder.id;
        this.label = builder.label;
        this.language = builder.language;
        this.selectionFlags = builder.selectionFlags;
        this.roleFlags = builder.roleFlags;
        this.averageBitrate = builder.averageBitrate;
        this.peakBitrate = builder.peakBitrate;
        this.codecs = builder.codecs;
        this.metadata = builder.metadata;
        this.containerMimeType = builder.containerMimeType;
        this.sampleMimeType = builder.sampleMimeType;
        this.maxInputSize = builder.maxInputSize;
        this.initializationData = builder.initializationData;
        this.drmInfo = builder.drmInfo;
        this.subsampleOffsetUs = builder.subsampleOffsetUs;
        this.width = builder.width;
        this.height = builder.height;
        this.frameRate = builder.frameRate;
        this.rotationDegrees = builder.rotationDegrees;
        this.pixelWidthHeightRatio = builder.pixelWidthHeightRatio;
        this.projectionData = builder.projectionData;
        this.stereoMode = builder.stereoMode;
        this.colorSpec = builder.colorSpec;
        this.channelCount = builder.channelCount;
        this.sampleRate = builder.sampleRate;
        this.pcmEncoding = builder.pcmEncoding;
        this.encoderDelay = builder.encoderDelay;
        this.encoderPadding = builder.encoderPadding;
        this.accessibilityChannel = builder.accessibilityChannel;
        this.tileCountHorizontal = builder.tileCountHorizontal;
        this.tileCountVertical = builder.tileCountVertical;
        this.cryptoType = builder.cryptoType;
    }

    /** width times height, or -1 when either is unknown. */
    public int pixelCount() {
        // For example, 1920 by 1080 gives 2073600, while a width of 1280 with the height unset
        // (-1) gives -1 rather than -1280. The product is computed in int arithmetic.
        return width == -1 || height == -1 ? -1 : width * height;
    }
}
