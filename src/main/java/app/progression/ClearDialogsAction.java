/*
 * Applies the stored name through GameApp.setLocale and reopens the current screen, but only when
 * that call returns true.
 */
package app.progression;

import static app.game.AppHelper.currentScreen;
import static app.game.AppHelper.game;

import com.badlogic.gdx.scenes.scene2d.Actor;

import app.game.GameApp;
import app.ui.LifecycleListener;

public final class ClearDialogsAction implements ThrowingRunnable {
	public final String screenName;

	public ClearDialogsAction (String screenName2) {
		this.screenName = screenName2;
	}

	@Override
	public final void call () {
		if (((GameApp) game).setLocale(this.screenName, true)) {
			currentScreen.reopen();
			// Only direct children of the stage root are visited, so a listener nested inside
			// another group gets no onDismiss call.
			for (Actor actor : game.stage.getRoot().getChildren()) {
				if (actor instanceof LifecycleListener) {
					((LifecycleListener) actor).onDismiss();
				}
			}
		}
	}
}
