package com.ironsource;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.ImageDecoder;
import android.net.Uri;
import android.util.Log;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.JsonValue;
import com.ftl.game.android.AndroidLauncher;

import java.util.Map;

import app.dispatch2.BallClickListener;
import app.game.AppHelper;
import app.game2.CallbackAdapter;
import app.game3.GameController;
import app.progression.ThrowingConsumer;
import app.ui4.ArenaMatchView;

/**
 * The game's three-argument follow-up tasks, picked by kind: 18 decodes a HEIC/HEIF picture from
 * the gallery off the main thread, 22 hands an API response to its callback, 23 ends the reward
 * chip animation, 24 takes the entry fee from the player's wallet once its chips are gathered (as
 * the server took it at mm.started) and starts the arena match.
 */
public final class ThreeArgFollowUpTask implements Runnable {
    public final Object first;
    public final Object second;
    public final Object third;
    public final int kind;

    public ThreeArgFollowUpTask(Object first, Object second, Object third, int kind) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 18: {
                AndroidLauncher launcher = (AndroidLauncher) first;
                Uri uri = (Uri) second;
                try {
                    // The platform decoder reads HEIC and HEIF; the picture then takes the same
                    // orientation and compression path as the other gallery pictures.
                    ContentResolver resolver = launcher.getContentResolver();
                    Bitmap bitmap = ImageDecoder.decodeBitmap(ImageDecoder.createSource(resolver, uri));
                    AndroidLauncher.compressBitmap(AndroidLauncher.rotateBitmap(bitmap, AndroidLauncher.readExifOrientation(launcher.getApplicationContext(), uri)), (CallbackAdapter) third);
                } catch (Exception e) {
                    Log.e("AndroidLauncher", "Error loading image: " + e.getMessage(), e);
                    AppHelper.postToMain(new BallClickListener(9));
                }
                return;
            }
            case 22:
                // A null response (failed status or empty body) reaches the callback as null.
                AppHelper.invokeSafely((ThrowingConsumer) second, (JsonValue) third, true);
                return;
            case 23: {
                Sound sound = (Sound) first;
                if (sound != null) {
                    sound.stop();
                }
                ((Actor) third).remove();
                ((Runnable) second).run();
                return;
            }
            case 24:
                GameController.getInstance().wallet.deduct((Map) second, 1);
                ((ArenaMatchView) first).startArenaMatch((JsonValue) third);
                return;
            default:
                throw new IllegalArgumentException("kind " + kind);
        }
    }
}
