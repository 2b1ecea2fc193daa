// Stand-in for Chartboost SDK's com.chartboost.sdk.view.CBImpressionActivity (the full-screen ad activity); shows no ad and closes at once.
package com.chartboost.sdk.view;

import android.app.Activity;
import android.os.Bundle;

public class CBImpressionActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
