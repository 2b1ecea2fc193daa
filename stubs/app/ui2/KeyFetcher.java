// Stand-in for the Facebook SDK's view-indexing request helpers (com.facebook.appevents.codeless.ViewIndexer, facebook-core), under the name the code gives it. It never reaches the network: no request is built.
package app.ui2;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;

public final class KeyFetcher {
    private KeyFetcher() {
    }

    public static AccessToken currentToken() {
        return AccessToken.getCurrentAccessToken();
    }

    /** The request that would send the view tree; none here. */
    public static GraphRequest fetch(String tree, AccessToken token, String applicationId) {
        return null;
    }
}
