package descriptor;

import android.os.Parcelable;

import app.media.StreamFormat;

import metadata.MetadataBuilder;

/**
 * One entry of a stream's metadata.
 */
public interface Descriptor extends Parcelable {
    /**
     * The format of the metadata this entry wraps, or null.
     */
    StreamFormat getDrmRequest();

    /**
     * Adds what the entry knows to the media metadata being built.
     */
    void applyMetadata(MetadataBuilder metadataBuilder);

    /**
     * The bytes of the wrapped metadata, or null.
     */
    byte[] getPayload();
}
