// Stand-in for the Facebook SDK's obfuscated com.facebook.internal.Q_2 (facebook-core, Utility). Only the digest helper the code calls; a working replacement.
package com.facebook.internal;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class Q_2 {
    private Q_2() {
    }

    /** The bytes' digest under the algorithm, as lower-case hex, or null if it is unknown. */
    public static String y(String algorithm, byte[] bytes) {
        try {
            MessageDigest digest = MessageDigest.getInstance(algorithm);
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest(bytes)) {
                hex.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }
}
