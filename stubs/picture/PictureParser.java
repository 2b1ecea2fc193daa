// Stand-in for AndroidX Media3's androidx.media3.extractor.metadata.flac.PictureFrame: a picture block (FLAC
// METADATA_BLOCK_PICTURE layout) as a metadata entry, with its parser.
package picture;

import android.os.Parcel;

import java.nio.charset.StandardCharsets;

import app.media.StreamFormat;
import descriptor.Descriptor;
import metadata.MetadataBuilder;
import util.BitReader;

public final class PictureParser implements Descriptor {
    public final int pictureType;
    public final String mimeType;
    public final String description;
    public final int width;
    public final int height;
    public final int depth;
    public final int colors;
    public final byte[] pictureData;

    public PictureParser(int pictureType, String mimeType, String description, int width, int height, int depth, int colors, byte[] pictureData) {
        this.pictureType = pictureType;
        this.mimeType = mimeType;
        this.description = description;
        this.width = width;
        this.height = height;
        this.depth = depth;
        this.colors = colors;
        this.pictureData = pictureData;
    }

    /** Reads a picture block: type, MIME type, description, size, depth, colours and the picture bytes. */
    public static PictureParser parse(BitReader reader) {
        int pictureType = (int) reader.readUnsignedInt();
        String mimeType = reader.readString((int) reader.readUnsignedInt(), StandardCharsets.US_ASCII);
        String description = reader.readString((int) reader.readUnsignedInt(), StandardCharsets.UTF_8);
        int width = (int) reader.readUnsignedInt();
        int height = (int) reader.readUnsignedInt();
        int depth = (int) reader.readUnsignedInt();
        int colors = (int) reader.readUnsignedInt();
        int length = (int) reader.readUnsignedInt();
        byte[] data = new byte[length];
        System.arraycopy(reader.data, reader.position, data, 0, length);
        reader.skip(length);
        return new PictureParser(pictureType, mimeType, description, width, height, depth, colors, data);
    }

    @Override
    public StreamFormat getDrmRequest() {
        return null;
    }

    /**
     * Adds nothing to the metadata builder in this stub, unlike Media3's PictureFrame, whose
     * populateMediaMetadata sets the builder's artwork from the picture bytes and picture type.
     */
    @Override
    public void applyMetadata(MetadataBuilder metadataBuilder) {
    }

    @Override
    public byte[] getPayload() {
        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(pictureType);
        dest.writeString(mimeType);
        dest.writeString(description);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeInt(depth);
        dest.writeInt(colors);
        dest.writeByteArray(pictureData);
    }
}
