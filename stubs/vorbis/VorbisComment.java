// Stand-in for AndroidX Media3's androidx.media3.extractor.metadata.vorbis.VorbisComment: one key=value comment of
// a Vorbis comment header, as a metadata entry.
package vorbis;

import android.os.Parcel;

import app.media.StreamFormat;
import descriptor.Descriptor;
import metadata.MetadataBuilder;

public final class VorbisComment implements Descriptor {
    public final String key;
    public final String value;

    public VorbisComment(String key, String value) {
        this.key = key;
        this.value = value;
    }

    @Override
    public StreamFormat getDrmRequest() {
        return null;
    }

    /**
     * This stub leaves the builder unchanged, unlike Media3's VorbisComment, which fills title,
     * artist and similar fields from matching keys.
     */
    @Override
    public void applyMetadata(MetadataBuilder metadataBuilder) {
    }

    @Override
    public byte[] getPayload() {
        return null;
    }

    @Override
    public String toString() {
        return "VC: " + key + "=" + value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(key);
        dest.writeString(value);
    }
}
