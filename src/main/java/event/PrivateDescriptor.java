/*
 * Keeps one stream event message in final fields and writes them to a Parcel; it adds no format,
 * payload or metadata to the descriptor chain, so those interface methods return null or do
 * nothing.
 */
package event;

import android.os.Parcel;

import app.media.StreamFormat;

import descriptor.Descriptor;

import metadata.MetadataBuilder;

/**
 * An event message of a stream: scheme, value, duration, id and its data.
 */
public final class PrivateDescriptor implements Descriptor {
    public final String schemeIdUri;
    public final String value;
    public final long durationMs;
    public final long id;
    public final byte[] messageData;

    public PrivateDescriptor(String schemeIdUri, String value, long durationMs, long id, byte[] messageData) {
        this.schemeIdUri = schemeIdUri;
        this.value = value;
        this.durationMs = durationMs;
        this.id = id;
        this.messageData = messageData;
    }

    @Override
    public StreamFormat getDrmRequest() {
        return null;
    }

    @Override
    public void applyMetadata(MetadataBuilder metadataBuilder) {
    }

    @Override
    public byte[] getPayload() {
        return null;
    }

    /**
     * Zero means the parcel contents hold no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Fields go out as two strings, two longs, then the byte array; anything reading the
        // parcel must take them back in this order and these types.
        parcel.writeString(schemeIdUri);
        parcel.writeString(value);
        parcel.writeLong(durationMs);
        parcel.writeLong(id);
        parcel.writeByteArray(messageData);
    }
}
