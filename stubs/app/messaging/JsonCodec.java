package app.messaging;

import app.support.MultiHolder;

// Stand-in for Firebase's datatransport holder of its static JSON data encoder (the one the event
// batch is encoded with); the SDK that would set it up is not in this build, so it stays null.
public final class JsonCodec {
    public static MultiHolder encoder;

    private JsonCodec() {
    }
}
