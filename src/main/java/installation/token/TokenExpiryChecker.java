/*
 * Decides whether a token response needs refreshing. An empty or null token always does; otherwise
 * a token expiring within the next hour does.
 */
package installation.token;

import android.text.TextUtils;

import installation.response.TokenResponse;
import installation.store.TokenStore;

import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

public final class TokenExpiryChecker {
    /**
     * Matches a whole string of A followed by exactly 38 letters, digits, underscores or hyphens.
     */
    public static final Pattern TOKEN_PATTERN = Pattern.compile("\\AA[\\w-]{38}\\z");
    public static final long ONE_HOUR_SECONDS = TimeUnit.HOURS.toSeconds(1);
    public static TokenExpiryChecker instance = null;
    public final TokenStore tokenStore;

    public TokenExpiryChecker(TokenStore tokenStore) {
        this.tokenStore = tokenStore;
    }

    public final boolean needsRefresh(TokenResponse response) {
        if (TextUtils.isEmpty(response.token)) {
            return true;
        }
        // issuedAt and expiresIn are compared against the current time in seconds. For example,
        // issuedAt 1000 and expiresIn 3600 expire at 4600, so at now 1500 the check 4600 < 5100 is
        // true and a refresh is needed.
        long j = response.issuedAt + response.expiresIn;
        TimeUnit timeUnit = TimeUnit.MILLISECONDS;
        return j < timeUnit.toSeconds(System.currentTimeMillis()) + ONE_HOUR_SECONDS;
    }
}
