/*
 * A one-argument callback whose accept may throw IOException or the listed checked crypto
 * exceptions, so implementations need not wrap them. OtpRequestAction stores one as its payload.
 */
package app.progression;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public interface ThrowingConsumer {
	void accept(Object push_token)
			throws IOException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException,
			BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException;
}
