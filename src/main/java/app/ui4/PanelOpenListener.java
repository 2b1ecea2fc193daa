/*
 * Server response handler for a feedback dialog; any response, whatever it holds, makes it call
 * the dialog's menu callback with true.
 */
package app.ui4;

import com.badlogic.gdx.utils.JsonValue;

import app.api2.ResponseHandler;
import app.game.AppHelper;

public final class PanelOpenListener extends ResponseHandler{
    public final int mode;
    public final FeedbackDialog panel;

    public  PanelOpenListener(FeedbackDialog panel , int mode) {
        this.mode = mode;
        this.panel = panel;
    }

    @Override
    public final void handleResponse(JsonValue response) {
        FeedbackDialog panel = this.panel;
        // The response body is not read; receiving a response is what triggers the call.
        AppHelper.callSafely(panel.menu, true);
    }
}
