// Stand-in for the Facebook SDK's com.facebook.login.PKCEUtil: the PKCE (RFC 7636) S256 code challenge of a verifier.
package com.facebook.login;

import android.util.Base64;

import com.facebook.FacebookException;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public final class PKCEUtil {
    private PKCEUtil() {
    }

    /** base64url(SHA-256(verifier)) without padding; throws FacebookException when it cannot be made. */
    public static String generateCodeChallenge(String codeVerifier) throws FacebookException {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(codeVerifier.getBytes(StandardCharsets.US_ASCII));
            return Base64.encodeToString(digest, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
        } catch (Exception e) {
            throw new FacebookException(e);
        }
    }
}
