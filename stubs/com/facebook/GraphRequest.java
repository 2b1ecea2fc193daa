// Stand-in for the Facebook SDK's com.facebook.GraphRequest (facebook-core): a Graph API request. It never reaches
// the network: running it answers the callback at once with an empty response.
package com.facebook;

import android.os.Bundle;

public class GraphRequest {
    public final AccessToken accessToken;
    public final String graphPath;
    /** The request parameters. */
    public Bundle d;
    public final Callback callback;
    /** The JSON body of a POST request, or null. */
    public org.json.JSONObject graphObject;
    /** Any object the caller attaches to the request. */
    public Object tag;

    public GraphRequest(AccessToken accessToken, String graphPath, Bundle parameters, Object httpMethod, Callback callback) {
        this.accessToken = accessToken;
        this.graphPath = graphPath;
        this.d = parameters != null ? parameters : new Bundle();
        this.callback = callback;
    }

    /** Runs the request (answered at once, empty). */
    public void d() {
        if (callback != null) {
            callback.a(new org.json.JSONObject());
        }
    }

    /** Told the response of a request (its JSON body). */
    public interface Callback {
        void a(org.json.JSONObject response);
    }
}
