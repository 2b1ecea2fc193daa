/*
 * Records the ChallengeShareDialog replay as an animated GIF, one frame per run, with every step
 * sharing one GifRecordingState. Mode 0 only sets the recording flag that ends the capture. Mode 1
 * advances the scene by 1/24 s, renders it into the dialog's frame buffer and reads the pixels; on
 * the first frame it builds a 15-bit colour lookup and palette and writes the GIF signature, then
 * encodes the frame, updates the progress bar and posts another mode-1 step. Once the flag is set,
 * mode 1 fills the progress bar and posts the final step instead. Any other mode writes the
 * trailer, resets the encoder, unpauses the dialog, fades the progress dialog and passes the bytes
 * to the callback.
 */
package app.replay;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntIntMap;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Arrays;

import app.dispatch.TaggedBoolean;
import app.game.AppHelper;
import app.ui.ProgressBarBase;
import app.ui.ProgressBarFill;
import app.ui.ProgressDialog;
import gif.ColorQuantizer;
import gif.ColorTables;
import gif.GifWriter;
import gif.QuantizerState;

public final class GifFrameTask implements Runnable {
    public final int mode;
    public final GifRecordingState state;
    public GifFrameTask(GifRecordingState state, int mode) {
        this.mode = mode;
        this.state = state;
    }
    @Override
    public final void run() {
        switch(this.mode) {
            case 0: {
                ((TaggedBoolean) this.state.recording).value = true;
                return;
            }
            case 1: {
                var recordingState = this.state;
                if(((TaggedBoolean) recordingState.recording).value) {
                    var recorder = (ProgressDialog) recordingState.recorder;
                    ProgressBarBase progressBar = (ProgressBarFill) recorder.progressBar;
                    progressBar.setProgress(progressBar.total);
                    AppHelper.postToMain(new GifFrameTask(recordingState, 2));
                    return;
                }
                var dialog = (ChallengeShareDialog) recordingState.dialog;
                dialog.scene.backdrop.act(1.0F / 24.0F);
                // 1000/24 is about 41.67, truncated to 41 ms per frame, while the backdrop still
                // acts a full 1/24 s.
                long stepMs = (long)((1.0F / 24.0F) * 1000.0F);
                dialog.clockMs += stepMs;
                dialog.scene.update(dialog.clockMs);
                Batch batch = dialog.spriteBatch;
                batch.begin();
                dialog.frameBuffer.begin();
                Gdx.gl.glClearColor(0.0F, 0.0F, 0.0F, 0.0F);
                Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
                int srcFunc = batch.getBlendSrcFunc();
                int dstFunc = batch.getBlendDstFunc();
                int srcFuncAlpha = batch.getBlendSrcFuncAlpha();
                int dstFuncAlpha = batch.getBlendDstFuncAlpha();
                // 770 and 771 are GL_SRC_ALPHA and GL_ONE_MINUS_SRC_ALPHA and 1 is GL_ONE, so
                // colour blends normally while the buffer alpha builds up instead of being
                // multiplied down; the previous functions saved above are restored after drawing.
                batch.setBlendFunctionSeparate(770, 771, 1, 771);
                batch.setColor(1.0F, 1.0F, 1.0F, 1.0F);
                dialog.scene.backdrop.drawOriented(batch, 1.0F);
                batch.setBlendFunctionSeparate(srcFunc, dstFunc, srcFuncAlpha, dstFuncAlpha);
                // Pixels are read while the dialog's buffer is still bound, so the pixmap holds
                // this frame.
                Pixmap frame = Pixmap.createFromFrameBuffer(0, 0, dialog.frameBuffer.getWidth(), dialog.frameBuffer.getHeight());
                GifWriter encoder = (GifWriter) recordingState.encoder;
                QuantizerState quantizer = (QuantizerState)recordingState.quantizer;
                if(quantizer == null) {
                    // First frame: build the palette from its colours and open the GIF stream
                    QuantizerState quantizerState = new QuantizerState();
                    quantizerState.init(ColorTables.DEFAULT_PALETTE, ColorQuantizer.INITIAL_COLORS);
                    recordingState.quantizer = quantizerState;
                    int[] candidates = quantizerState.colorsTable;
                    Arrays.fill(candidates, 0);
                    byte[] indexLookup = quantizerState.colorIndex;
                    Arrays.fill(indexLookup, (byte)0);
                    int maxColors = 65536;
                    // 65536 clamped to the range 2 to 256 gives 256 palette slots.
                    int paletteSize = Math.min(Math.max(maxColors, 2), 256);
                    // For 256 slots, 272^1.45 * 0.00025 is about 0.85, capped at 0.5625, so the
                    // threshold is 250 / 0.5625, about 444, a squared distance of roughly 21 per
                    // channel.
                    double duplicateThreshold = 250.0 / Math.min(0.5625, Math.pow(paletteSize + 16, 1.45) * 0.00025);
                    int width = frame.getWidth();
                    int height = frame.getHeight();
                    IntIntMap counts = new IntIntMap(paletteSize);
                    for(int y = 0; y < height; ++y) {
                        for(int x = 0; x < width; ++x) {
                            int argb = frame.getPixel(x, y);
                            // Keeps the top five bits of red, green and blue in the RGBA8888 int
                            // and only the top bit of alpha.
                            int masked = argb & 0xF8F8F880;
                            // Pixels with alpha below 128 are not counted, so they never claim a
                            // palette slot.
                            if((argb & 0x80) != 0) {
                                masked |= 0xFF;
                                int opaqueArgb = masked;
                                // The top three bits of each channel are copied into its low three
                                // bits, so 0xF8 becomes 0xFF and 0x80 becomes 0x84.
                                opaqueArgb |= (masked >>> 5) & 0x7070700;
                                counts.getAndIncrement(opaqueArgb, 0, 1);
                            }
                        }
                    }
                    int mapSize = counts.size;
                    Array<IntIntMap.Entry> entries = new Array<>(mapSize);
                    // Entries are copied because libGDX's IntIntMap iterator hands back the same
                    // Entry object on each step.
                    for(IntIntMap.Entry entry : counts) {
                        IntIntMap.Entry copy = new IntIntMap.Entry();
                        copy.key = entry.key;
                        copy.value = entry.value;
                        entries.add(copy);
                    }
                    entries.sort(ColorQuantizer.BY_COUNT);
                    // Slot 0 is left free, and a lookup value of 0 means no palette index has been
                    // assigned yet.
                    int paletteIndex = 1;
                    // With fewer distinct colours than slots, every colour gets its own entry,
                    // e.g. 100 colours fill slots 1 to 100 and paletteSize becomes 101.
                    if(mapSize < paletteSize) {
                        for(IntIntMap.Entry entry : entries) {
                            int color = entry.key;
                            candidates[paletteIndex] = color;
                            // Builds the 15-bit key: red's top five bits go to bits 10-14, green's
                            // to 5-9 and blue's to 0-4.
                            int r5 = color >>> 17 & 0x7C00;
                            int g5 = color >>> 14 & 0x3E0;
                            int b5 = color >>> 11 & 0x1F;
                            indexLookup[r5 | g5 | b5] = (byte)paletteIndex;
                            ++paletteIndex;
                        }
                        quantizerState.paletteSize = paletteIndex;
                    } else {
                        int entryIndex = 0;
                        // Otherwise colours are taken in sorted order, skipping any within the
                        // threshold of one already chosen, until the slots or the colours run out.
                        while(paletteIndex < paletteSize && entryIndex < mapSize) {
                            IntIntMap.Entry entry = entries.get(entryIndex++);
                            int color = entry.key;
                            boolean isClose = false;
                            for(int i = 1; i < paletteIndex; ++i) {
                                double distance;
                                // Colours whose alpha bits differ are never treated as close.
                                if(((color ^ candidates[i]) & 0x80) == 128) {
                                    distance = Double.MAX_VALUE;
                                } else {
                                    // a, b and c are the red, green and blue differences.
                                    int a = (color >>> 24) - (candidates[i] >>> 24);
                                    int b = (color >>> 16 & 0xFF) - (candidates[i] >>> 16 & 0xFF);
                                    int c = (color >>> 8 & 0xFF) - (candidates[i] >>> 8 & 0xFF);
                                    distance = a * a + b * b + c * c;
                                }
                                if(distance < duplicateThreshold) {
                                    isClose = true;
                                    break;
                                }
                            }
                            if(!isClose) {
                                candidates[paletteIndex] = color;
                                int r5 = color >>> 17 & 0x7C00;
                                int g5 = color >>> 14 & 0x3E0;
                                int b5 = color >>> 11 & 0x1F;
                                indexLookup[r5 | g5 | b5] = (byte)paletteIndex;
                                ++paletteIndex;
                            }
                        }
                        quantizerState.paletteSize = paletteIndex;
                    }
                    double weightedPaletteSize = paletteIndex;
                    // The decay is exp(-1.375 / paletteIndex); with 256 it is about 0.9946, and
                    // with an empty frame (paletteIndex 1) about 0.253.
                    double exponent = -1.375 / weightedPaletteSize;
                    float decay = (float)Math.exp(exponent);
                    quantizerState.decay = decay;
                    // Map every 15-bit colour without an exact entry to its nearest palette colour
                    for(int rb5 = 0; rb5 < 32; ++rb5) {
                        // A 5-bit value becomes 8 bits by repeating its top bits: 31 gives 255 and
                        // 16 gives 128 | 4 = 132.
                        int r8 = rb5 << 3 | rb5 >>> 2;
                        for(int gb5 = 0; gb5 < 32; ++gb5) {
                            int g8 = gb5 << 3 | gb5 >>> 2;
                            for(int bb5 = 0; bb5 < 32; ++bb5) {
                                int b8 = bb5 << 3 | bb5 >>> 2;
                                int lookupIndex = rb5 << 10 | gb5 << 5 | bb5;
                                // Only keys without an exact colour are searched, so exact matches
                                // keep their own index.
                                if(indexLookup[lookupIndex] == 0) {
                                    int bestIndex = 0;
                                    double bestDistance = Double.MAX_VALUE;
                                    for(int i = 1; i < quantizerState.paletteSize; ++i) {
                                        double distance;
                                        // Entries without the alpha bit set are never picked as
                                        // nearest.
                                        if((candidates[i] & 0x80) == 0) {
                                            distance = Double.MAX_VALUE;
                                        } else {
                                            int a = (candidates[i] >>> 24) - r8;
                                            int b = (candidates[i] >>> 16 & 0xFF) - g8;
                                            int c = (candidates[i] >>> 8 & 0xFF) - b8;
                                            distance = a * a + b * b + c * c;
                                        }
                                        double previousBest = bestDistance;
                                        bestDistance = Math.min(bestDistance, distance);
                                        // Only a strictly smaller distance replaces the best, so
                                        // ties keep the lower index; if no entry qualifies the key
                                        // stays at 0.
                                        if(previousBest > bestDistance) {
                                            bestIndex = i;
                                        }
                                    }
                                    indexLookup[lookupIndex] = (byte)bestIndex;
                                }
                            }
                        }
                    }
                    encoder.quantizer = (QuantizerState)recordingState.quantizer;
                    ByteArrayOutputStream output = (ByteArrayOutputStream) recordingState.buffer;
                    boolean started;
                    // Without an output stream no signature is written and the capture fails
                    // below.
                    if(output == null) {
                        started = false;
                    } else {
                        encoder.out = output;
                        int i = 0;
                        try {
                            for(; i < 6; ++i) {
                                // Writes the six-byte GIF89a signature one character at a time.
                                encoder.out.write((byte)"GIF89a".charAt(i));
                            }
                            started = true;
                        } catch(IOException ioError) {
                            Gdx.app.error("anim8", ioError.getMessage());
                            started = false;
                        }
                        encoder.started = started;
                    }
                    // On failure the frame is released and the buffer and batch are closed as in
                    // the normal path, the error goes to finishCallback, and no further step is
                    // posted, so the capture stops.
                    if(!started) {
                        ResultHandler finishCallback = (ResultHandler) recordingState.finishCallback;
                        frame.dispose();
                        AppHelper.applyViewport(dialog.frameBuffer);
                        dialog.spriteBatch.end();
                        AppHelper.invokeSafely(finishCallback, new Exception("Create animated image failed"), true);
                        return;
                    }
                }
                Pixmap frameData = frame;
                if(frameData != null) {
                    if(encoder.started) {
                        try {
                            // The GIF size is fixed by the first frame, falling back to 320 by 240
                            // when a side is zero.
                            if(!encoder.sized) {
                                int frameWidth = frameData.getWidth();
                                int frameHeight = frameData.getHeight();
                                encoder.width = frameWidth;
                                encoder.height = frameHeight;
                                if(frameWidth < 1) {
                                    encoder.width = 320;
                                }
                                if(frameHeight < 1) {
                                    encoder.height = 240;
                                }
                                encoder.sized = true;
                            }
                            ++encoder.frameCount;
                            encoder.frame = frameData;
                            int frameWidth = encoder.frame.getWidth();
                            int frameHeight = encoder.frame.getHeight();
                            // A frame of another size is copied at (0, 0) onto a new RGBA8888
                            // pixmap of the GIF size, which crops or pads it rather than scaling
                            // it.
                            if(frameWidth != encoder.width || frameHeight != encoder.height) {
                                Pixmap scaled = new Pixmap(encoder.width, encoder.height, Pixmap.Format.RGBA8888);
                                scaled.drawPixmap(encoder.frame, 0, 0);
                                encoder.frame = scaled;
                            }
                            encoder.prepareFrame();
                            // The first frame writes the logical screen descriptor: width, height,
                            // a packed byte of 240 (global colour table flag and colour resolution
                            // bits) with bitDepth as the table size, then background index and
                            // aspect ratio 0, the global palette and the loop extension.
                            if(encoder.firstFrame) {
                                encoder.writeShort(encoder.width);
                                encoder.writeShort(encoder.height);
                                encoder.out.write(240 | encoder.bitDepth);
                                encoder.out.write(0);
                                encoder.out.write(0);
                                encoder.writePalette();
                                encoder.writeLoopExtension();
                            }
                            encoder.writeGraphicControl();
                            // 44 is the ',' image separator, followed by a full-size image at
                            // position (0, 0).
                            encoder.out.write(44);
                            encoder.writeShort(0);
                            encoder.writeShort(0);
                            encoder.writeShort(encoder.width);
                            encoder.writeShort(encoder.height);
                            // The first frame uses the global palette; later frames set the local
                            // colour table flag (128) with bitDepth and then write their own
                            // palette.
                            if(encoder.firstFrame) {
                                encoder.out.write(0);
                            } else {
                                int packedFields = encoder.bitDepth;
                                packedFields |= 128;
                                encoder.out.write(packedFields);
                            }
                            if(!encoder.firstFrame) {
                                encoder.writePalette();
                            }
                            encoder.writeImageData();
                            encoder.firstFrame = false;
                        } catch(IOException writeError) {}
                    }
                    frameData.dispose();
                } else {
                    encoder.getClass();
                }
                AppHelper.applyViewport(dialog.frameBuffer);
                dialog.spriteBatch.end();
                var recorder = (ProgressDialog) recordingState.recorder;
                long durationMs = dialog.clockMs;
                ((ProgressBarFill) recorder.progressBar).setProgress(durationMs);
                // Each step posts the next one instead of looping, so the main thread runs other
                // work between frames.
                AppHelper.postToMain(new GifFrameTask(recordingState, 1));
                return;
            }
            default: {
                var encodingState = this.state;
                GifWriter encoder = (GifWriter) encodingState.encoder;
                if(encoder.started) {
                    encoder.started = false;
                    try {
                        // 59 is the ';' GIF trailer byte.
                        encoder.out.write(59);
                        encoder.out.flush();
                    } catch(IOException ignored) {
                    }
                    // The encoder returns to the state GifRecordingState sets up, so it could be
                    // started again.
                    encoder.transparentIndex = -1;
                    encoder.out = null;
                    encoder.frame = null;
                    encoder.palette = null;
                    encoder.previous = null;
                    encoder.sized = false;
                    encoder.firstFrame = true;
                    encoder.frameCount = 0;
                }
                ((ChallengeShareDialog) encodingState.dialog).paused = false;
                ByteArrayOutputStream output = (ByteArrayOutputStream) encodingState.buffer;
                byte[] rawData = output.toByteArray();
                ((ProgressDialog) encodingState.recorder).fadeOut();
                ActionCallback2 callback = (ActionCallback2) encodingState.callback;
                AppHelper.invokeSafely(callback, rawData, true);
                return;
            }
        }
    }
}
