/*
 * Handles the reply to the LoginOtp command. On success it copies the session id and secret back
 * onto the reply, passes the reply to the login handler and records the returned loginName on the
 * screen. On error it runs the task after the base error handling.
 */
package app.game;

import com.badlogic.gdx.utils.JsonValue;

import app.ads.dispatch.DispatchTask;
import app.api2.ResponseHandler;

public final class OtpCallback extends ResponseHandler {

	public final LoginScreen screen;
	public final long sessionId;
	public final long secret;
	public final LoginHandler handler;
	public final DispatchTask task;

	public OtpCallback(LoginScreen target, long session, long pc, LoginHandler param, DispatchTask param1) {
		screen = target;
		sessionId = session;
		secret = pc;
		handler = param;
		task = param1;
	}

	@Override
	public void handleResponse(JsonValue msg) {
		msg.set("sessionId", sessionId);
		msg.set("secret", secret);
		AppHelper.invokeSafely(handler, msg, true);
        // The handler runs before loginName is stored, so during that call the screen still holds
        // its previous loginName.
        String profileSelected = msg.getString("loginName");
		screen.loginName = profileSelected;
	}

	@Override
	public void handleError(JsonValue msg, String msg2) {
		super.handleError(msg, msg2);
		// MaxFailCountReached also closes all panels. The task runs for every error.
		if (msg2.equals("MaxFailCountReached"))
			AppHelper.closeAllPanels(null);
		task.run();
	}

}
