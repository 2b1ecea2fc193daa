// Stand-in for the Facebook SDK's com.facebook.login.LoginConfiguration: the permissions, nonce and PKCE code
// verifier of one log-in attempt, made on this machine.
package com.facebook.login;

import java.security.SecureRandom;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public final class LoginConfiguration {
    private static final String VERIFIER_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-._~";

    /** The permissions asked for, with "openid". */
    public final Set<String> permissions;
    public final String nonce;
    public final String codeVerifier;

    public LoginConfiguration(Collection<String> permissions) {
        Set<String> set = permissions != null ? new HashSet<>(permissions) : new HashSet<>();
        set.add("openid");
        this.permissions = set;
        this.nonce = UUID.randomUUID().toString();
        SecureRandom random = new SecureRandom();
        StringBuilder verifier = new StringBuilder();
        int length = 43 + random.nextInt(86);
        for (int i = 0; i < length; i++) {
            verifier.append(VERIFIER_CHARS.charAt(random.nextInt(VERIFIER_CHARS.length())));
        }
        this.codeVerifier = verifier.toString();
    }
}
