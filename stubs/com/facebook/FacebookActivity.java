// Stand-in for the Facebook SDK's com.facebook.FacebookActivity (facebook-core): the activity of the interactive
// log-in. It finishes at once: there is no Facebook here to log in to.
package com.facebook;

import android.app.Activity;
import android.os.Bundle;

public class FacebookActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
