/*
 * Pairs an encoding name with the payload bytes, and rejects a null for either in the constructor.
 */
package app.transport;

/**
 * An event payload: its bytes and their encoding.
 */
public final class EncodedPayload {
    public final EncodingName encoding;
    public final byte[] bytes;

    public EncodedPayload(EncodingName encoding, byte[] bytes) {
        if (encoding == null) {
            throw new NullPointerException("encoding is null");
        }
        if (bytes == null) {
            throw new NullPointerException("bytes is null");
        }
        this.encoding = encoding;
        // The array is kept as given, so changes the caller makes to it show in this payload.
        this.bytes = bytes;
    }
}
