/*
 * Splits a JSON result into three cases: success, an error code, or a lost connection. A null
 * result counts as a lost connection, a non-empty "error" string goes to handleError, and anything
 * else goes to handleResponse. handleError ignores two sync codes and shows a resource alert for
 * exhausted resources. For any other code it shows the best localized text it can find through
 * showError, which subclasses can override.
 */
package app.api2;

import com.badlogic.gdx.utils.JsonValue;

import ads.ImagePicker;
import app.game.AppHelper;
import app.progression.ThrowingConsumer;

public abstract class ResponseHandler implements ThrowingConsumer {

    @Override
    public final void accept(Object object) {
        JsonValue result = (JsonValue)object;

        ImagePicker board;
        if (result == null) {
            // The null result is passed on, so an override must not read fields from it.
            this.handleError((JsonValue)null, "CONNECTION_LOST");
            AppHelper.game.onException(new Exception("CONNECTION_LOST"));
            board = AppHelper.getBoard();
            // The wait dialog appears only when a board exists and it is offline.
            if (board != null && !board.isOnline()) {
                AppHelper.showWaitDialog();
            }
        } else {
            String error = result.getString("error", (String)null);
            // An empty "error" string counts as success.
            if (error != null && !error.isEmpty()) {
                this.handleError(result, error);
            } else {
                this.handleResponse(result);
            }
        }
    }

    public abstract void handleResponse(JsonValue result);

    public void handleError(JsonValue result, String errorCode) {
        String errMessage;
        switch(errorCode) {
            case "OutOfSync":
            case "InvalidMatchState":
                return;
            case "ResourceRunOut":
                // This requires a non-null result that carries a "resource" field.
                AppHelper.showResourceAlert(result.getString("resource"));
                return;
            default:
                // Lookup order for the code "Foo" is the text "ERROR.Foo", then the text "Foo",
                // then the raw string "Foo".
                errMessage = AppHelper.getText("ERROR." + errorCode);
                if (errMessage == null || errMessage.isEmpty()) {
                    errMessage = AppHelper.getText(errorCode);
                }

                if (errMessage == null || errMessage.isEmpty()) {
                    errMessage = errorCode;
                }

                this.showError(errMessage);
        }
    }

    public void showError(String message) {
        AppHelper.createAlert(0, message);
    }

    /**
     * The static variant skips the bare-code text lookup. It falls back from "ERROR." + code
     * straight to the raw code and always uses createAlert.
     */
    public static void handleErrorCode(JsonValue result, String errorCode) {
        String errMessage;
        switch(errorCode) {
            case "OutOfSync":
            case "InvalidMatchState":
                return;
            case "ResourceRunOut":
                AppHelper.showResourceAlert(result.getString("resource"));
                return;
            default:
                errMessage = AppHelper.getText("ERROR." + errorCode);
                if (errMessage == null || errMessage.isEmpty()) {
                    errMessage = errorCode;
                }

                AppHelper.createAlert(0, errMessage);
        }
    }
}
