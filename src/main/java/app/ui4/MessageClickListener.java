package app.ui4;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import app.progression.ThrowingConsumer;
import app.progression.ThrowingRunnable;

/**
 * Click action that hands a fixed value to a consumer, such as a storage slot's id to the slot
 * picker's action (kind 3, the only kind used).
 */
public final class MessageClickListener implements ThrowingRunnable {
    public final int kind;
    public final ThrowingConsumer action;
    public final Object value;

    public MessageClickListener(int kind, ThrowingConsumer action, Object value) {
        this.kind = kind;
        this.action = action;
        this.value = value;
    }

    @Override
    public void call() throws IOException, InvalidAlgorithmParameterException, InvalidKeyException,
            NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        action.accept(value);
    }
}
