// Stand-in for the Facebook SDK's obfuscated com.facebook.appevents.k_2 (facebook-core, the internal app events logger). An analytics stand-in: it logs and sends nothing.
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;

public final class k_2 {
    public k_2(Context context, String applicationId) {
    }

    /** Logs an implicit event; nothing is logged here. */
    public void d(Bundle parameters, String eventName) {
    }
}
