/*
 * Switches the app to the given screen and then runs an optional callback. Going backward only
 * makes the screen current, sets its transition direction and runs the callback, without
 * rebuilding anything. Going forward first disables input on the previous screen and lets it
 * prepare to close. It then clears views on the next screen if it has a stage and rebuilds and
 * lays it out. Finally it hands the next screen, the direction and the callback to
 * AppHelper.changeScreen.
 */
package app.ui4;

import app.game.AppHelper;
import app.progression.ThrowingRunnable;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public final class ScreenSwitchTask implements ThrowingRunnable {
	public final boolean backward;
	public final String screenName;
	public final GameScreen screen;
	public final ThrowingRunnable onLoaded;
	public ScreenSwitchTask(GameScreen screen, String screenName, ThrowingRunnable callback, boolean backward) {
		this.screen = screen;
		this.screenName = screenName;
		this.onLoaded = callback;
		this.backward = backward;
	}
	@Override
	public final void call() throws IOException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		GameScreen nextScreen = screen;
		// Throws a NullPointerException here when screen is null, before any shared screen state
		// is changed.
		nextScreen.getClass();
		String screenType = screenName;
		ThrowingRunnable callback = onLoaded;
		if (backward) {
			AppHelper.currentScreen = nextScreen;
			nextScreen.transitionDirection = screenType;
			if (callback != null) {
				callback.call();
			}
			return;
		}
		GameScreen current = AppHelper.previousScreen;
		if (current != null) {
			Actor root = current.stage;
			if (root != null) {
				// Disabling touch on the outgoing screen stops it from taking input while the
				// transition runs.
				root.setTouchable(Touchable.disabled);
			}
			current.onBeforeClose();
		}
		if (nextScreen.stage != null) {
			nextScreen.clearViews();
		}
		// The steps run in a fixed order: build, then layout(true), then onHidden. The direction
		// is set before changeScreen receives the screen.
		nextScreen.build();
		nextScreen.layout(true);
		nextScreen.onHidden();
		nextScreen.transitionDirection = screenType;
		AppHelper.changeScreen(nextScreen, screenType, callback);
	}
}
