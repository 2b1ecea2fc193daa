/*
 * Shared mutable state for the GifFrameTask steps: the encoder, output buffer, quantizer, progress
 * dialog, completion flag, callbacks and the dialog being recorded. The fields are typed Object
 * and GifFrameTask casts them to the types it needs. The dialog constructor sets up a looping
 * GifWriter with a byte-array output, while the other constructor stores all eight given values as
 * they are.
 */
package app.replay;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

import gif.DitherMode;
import gif.GifWriter;

public final class GifRecordingState {
    public final Object buffer;
    public Object callback;
    public final Object dialog;
    public final Object encoder;
    public Object finishCallback;
    public Object quantizer;
    public Object recorder;
    public Object recording;
    public GifRecordingState(String encoder, String quantizer, ArrayList buffer, String recorder, String recording,
            String callback, String finishCallback, Object dialog) {
        this.encoder = encoder;
        this.quantizer = quantizer;
        this.buffer = buffer;
        this.recorder = recorder;
        this.recording = recording;
        this.callback = callback;
        this.finishCallback = finishCallback;
        this.dialog = dialog;
    }
    /**
     * Sets up a looping encoder with bitDepth 7, the size that GifFrameTask writes into the screen
     * descriptor; frameDelay then becomes (1/24) * 1000 truncated to 41 ms, and the dither mode
     * changes to BURKES. recorder, recording and the callbacks stay null here and must be set
     * before the first mode-1 step reads them.
     */
    public GifRecordingState(ChallengeShareDialog dialog) {
        this.dialog = dialog;
        var encoder = new GifWriter();
        encoder.ditherMode = DitherMode.OVERBOARD;
        encoder.loopForever = true;
        encoder.transparentIndex = -1;
        encoder.frameDelay = 16;
        encoder.started = false;
        encoder.usedColors = new boolean[256];
        encoder.bitDepth = 7;
        encoder.lastIndex = -1;
        encoder.firstFrame = true;
        encoder.sized = false;
        encoder.frameCount = 0;
        encoder.quality = 1.0F;
        this.encoder = encoder;
        this.buffer = new ByteArrayOutputStream();
        ((GifWriter) this.encoder).frameDelay = (int)((1.0F / 24.0F) * 1000.0F);
        ((GifWriter) this.encoder).ditherMode = DitherMode.BURKES;
    }
}
