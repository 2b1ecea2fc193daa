package app.media;

import app.drm.SchemeInitData;
import app.media.video.ColorSpec;
import metadata.VorbisCommentList;

import java.util.List;

/**
 * The mutable fields of a StreamFormat; new StreamFormat(builder) copies them. The defaults are
 * the "unset" values: -1 for sizes, rates and counts, Long.MAX_VALUE for the subsample offset,
 * 1.0 for the pixel ratio.
 */
public final class StreamFormatBuilder {
    public String id;
    public String label;
    public String language;
    public int selectionFlags;
    public int roleFlags;
    public int averageBitrate = -1;
    public int peakBitrate = -1;
    public String codecs;
    public VorbisCommentList metadata;
    public String containerMimeType;
    public String sampleMimeType;
    public int maxInputSize = -1;
    public List initializationData;
    public SchemeInitData drmInfo;
    public long subsampleOffsetUs = Long.MAX_VALUE;
    public int width = -1;
    public int height = -1;
    public float frameRate = -1.0f;
    public int rotationDegrees;
    public float pixelWidthHeightRatio = 1.0f;
    public byte[] projectionData;
    public int stereoMode = -1;
    public ColorSpec colorSpec;
    public int channelCount = -1;
    public int sampleRate = -1;
    public int pcmEncoding = -1;
    public int encoderDelay;
    public int encoderPadding;
    public int accessibilityChannel = -1;
    public int tileCountHorizontal = -1;
    public int tileCountVertical = -1;
    public int cryptoType;
}
