// Stand-in for Play Core's com.google.android.play.core.common.PlayCoreDialogWrapperActivity (play-core): the activity that shows a Play dialog (the in-app review); with no Play store here it closes at once.
package com.google.android.play.core.common;

import android.app.Activity;
import android.os.Bundle;

public class PlayCoreDialogWrapperActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
