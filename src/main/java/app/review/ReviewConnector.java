package app.review;

import android.content.Context;

/**
 * The connection to the in-app review service, made for an application context.
 */
public final class ReviewConnector {
    public final Context context;

    public ReviewConnector(Context context) {
        this.context = context;
    }
}
