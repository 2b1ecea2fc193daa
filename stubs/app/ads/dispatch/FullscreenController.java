// Stand-in for an ad SDK's full-screen ad activity controller (decompiled here as
// app.ads.dispatch.FullscreenController): only the members that the code calls. Shows nothing.
package app.ads.dispatch;

import android.view.View;

public class FullscreenController {
    public final InsetsHandler insetsHandler = new InsetsHandler();

    public View rootView() {
        return null;
    }

    public void setSystemUiFlags(View view, int flags, Runnable onDone) {
    }
}
