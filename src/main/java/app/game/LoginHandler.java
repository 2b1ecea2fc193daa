/*
 * Continues a login flow on a LoginScreen, choosing the step by kind. Kind 0 takes a password and
 * kind 1 a name and password pair; both then call sendLoginPassword. Kind 2 sends a LoginOtp
 * command built from a server message. Any other kind wraps the login reply in a PlayerProfile and
 * hands it to a ResultHandler of kind 1. The OTP step creates a kind 3 handler, so the LoginOtp
 * reply ends in that final login step.
 */
package app.game;

import com.badlogic.gdx.utils.JsonValue;

import app.ads.dispatch.DispatchTask;
import app.dispatch.ResultDispatcher;
import app.network.handlers.PlayerProfile;
import app.progression.ThrowingConsumer;
import app.ui4.StringPair;

public final class LoginHandler implements ThrowingConsumer {

	public final int kind;
	public final LoginScreen screen;
	public final ResultDispatcher taskRef;
	public final DispatchTask task;

	public LoginHandler(LoginScreen target, ResultDispatcher task1, DispatchTask task2, int kind) {
		this.kind = kind;
		screen = target;
		taskRef = task1;
		task = task2;
	}

	@Override
	public void accept(Object result) {
		switch (kind) {
		case 0:
            handlePassword((String) result);
			break;
		case 1:
            handleCredentials((StringPair) result);
			break;
		case 2:
            handleOtpRequest((JsonValue) result);
			break;
		default:
            handleLogin((JsonValue) result);
		}
	}

	private void handlePassword(String password) {
        LoginScreen loginScreen = screen;
		loginScreen.password = password;
		loginScreen.sendLoginPassword(taskRef, task);
	}

	private void handleCredentials(StringPair result) {
        LoginScreen loginScreen = screen;
		// Panels are closed before the entered name and password are stored and sent.
		AppHelper.closeAllPanels(null);
		loginScreen.loginName = result.first;
		loginScreen.password = result.second;
		loginScreen.sendLoginPassword(taskRef, task);
	}

	private void handleLogin(JsonValue msg) {
		final LoginScreen loginScreen = screen;
		AppHelper.invokeSafely(new ResultHandler(loginScreen, msg, taskRef, task, 1),
				new PlayerProfile(msg), true);
	}

	private void handleOtpRequest(JsonValue msg) {
        LoginScreen loginScreen = screen;
		// Kind 3 falls to the default branch, so the OtpCallback's successful response reaches
		// handleLogin.
		final LoginHandler loginHandler = new LoginHandler(loginScreen, taskRef, task, 3);
        // sessionId and secret are also kept in the OtpCallback, which writes them back onto the
        // reply. The final login step therefore still sees them.
        long sessionId = msg.getLong("sessionId");
        long secret = msg.getLong("secret");
        String otp = msg.getString("otp");
        JsonValue requestData = new JsonValue().add("sessionId", sessionId).add("secret", secret)
				.add("otp", otp);
        OtpCallback otpCallback = new OtpCallback(loginScreen, sessionId, secret, loginHandler,
				task);
		loginScreen.connector.sendCommand("LoginOtp", requestData,
				otpCallback, true);
	}

}
