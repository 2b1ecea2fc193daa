package app.game;

import app.game2.TimedStock;
import app.progression.ThrowingConsumer;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.LinkedList;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

/**
 * Result-forwarding consumer.
 * Mode 0: wraps a {@link TextureRegion} in a drawable and passes it on, if
 * there is a callback.<br>
 * Mode 1: passes {@code true} on when the result is {@code true} and there
 * is a callback.<br>
 * Other modes: passes on the items of a {@link TimedStock}, or {@code null}
 * when the result is null.
 */
public final class ResultForwarder implements ThrowingConsumer {
    public final int mode;
    public final ThrowingConsumer next;

    public ResultForwarder(ThrowingConsumer consumer, int mode) {
        this.mode = mode;
        this.next = consumer;
    }

    @Override
    public final void accept(Object result) throws
            IOException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        switch (mode) {
            case 0:
                // The result must be a TextureRegion in this mode, or the cast throws.
                TextureRegion region = (TextureRegion) result;
                ThrowingConsumer callback = this.next;
                if (callback != null) {
                    callback.accept(new TextureRegionDrawable(region));
                }
                break;
            case 1:
                // Unboxing needs a non-null Boolean here. A false result forwards nothing.
                if ((Boolean) result) {
                    ThrowingConsumer target = this.next;
                    if (target != null) {
                        target.accept(Boolean.TRUE);
                    }
                }
                break;
            default:
                TimedStock snapshot = (TimedStock) result;
                // A null snapshot forwards null instead of being skipped.
                LinkedList stock = snapshot == null ? null : snapshot.items;
                // Unlike modes 0 and 1, next is called here without a null check, so it must be
                // set.
                next.accept(stock);
        }

    }
}
