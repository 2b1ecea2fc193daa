/*
 * Builds a horizontal menu of account buttons for the current GameController. Delete data is
 * always shown. Match history and gift code appear for an online session with a known current
 * time. A switch-data button depends on the stored environments. Each time the menu joins a stage
 * it reloads the player's photo into a portrait. logout and refresh both stop the session's timers
 * and listeners before moving on.
 */
package app.ui;

import app.dispatch.DisposableRegistry;
import app.game.AppHelper;
import app.game.GameApp;
import app.game.UiFactory;
import app.game2.ProgressListener;
import app.game3.GameController;
import app.network.handlers.OnlineSessionClient;
import app.progression.NavigateAction;
import app.progression.OpenPlayerAction;
import app.progression.ThrowingRunnable;
import app.replay.ActionCallback2;
import app.replay.DispatchTask2;
import app.replay.StartupAction;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;

import java.util.LinkedHashMap;
import java.util.Map;

public final class GameMenu extends HorizontalGroup {
	public final GameController session;
	public final DisposableRegistry resources;

	public final AvatarWidget portrait;

	public GameMenu() {
		session = GameController.current();
		portrait = new AvatarWidget(0);
		resources = new DisposableRegistry();

		// wrap lets the buttons flow onto new rows, with 8 pixels between them.
		wrap().center().top().space(8);

		GameApp game = (GameApp) AppHelper.game;

		// A null session skips this hook, and stageChanged then skips loading the photo.
		if (session != null) {
			session.onAdDismissed(this);
		}

		String deleteLabel = AppHelper.getText("DELETE_DATA");
		addActor(UiFactory.createImageTextButton("icon_delete", deleteLabel,
				"btn_red_glass", new DispatchTask2(6, this, deleteLabel)));

		if (session instanceof OnlineSessionClient) {
			Long currentTime = ((OnlineSessionClient) session).getCurrentTime();
			if (currentTime != null) {
				addActor(UiFactory.createImageTextButton("icon_match_history",
						AppHelper.getText("MATCH_HISTORY"), "btn_blue_glass",
						new OpenPlayerAction(currentTime)));
				addActor(UiFactory.createImageTextButton("icon_gift_code",
						AppHelper.getText("GIFT_CODE"), "btn_yellow_glass", new NavigateAction(1)));
			}
		}

		// Si hay mas de 1 dataSlot
		LinkedHashMap dataSlots = game.getEnvironments();
		// With several environments a StartupAction button is shown. With exactly one, the button
		// appears only when that environment's ProgressListener reports completed, and it uses the
		// yellow style instead.
		if (dataSlots.size() > 1) {
			StartupAction startup = new StartupAction(1);
			addActor(UiFactory.createImageTextButton("icon_exit",
					AppHelper.getText("SWITCH_DATA"), "btn_orange_glass", startup));
		} else {
			// This branch reads the first entry, so getEnvironments must not be empty here.
			Map.Entry entry = (Map.Entry) dataSlots.entrySet().iterator().next();
			if (((ProgressListener) entry.getValue()).isCompleted()) {
				SwitchDataAction switchButton = new SwitchDataAction(game, entry, 0);
				addActor(UiFactory.createImageTextButton("icon_exit", AppHelper.getText("SWITCH_DATA"), "btn_yellow_glass", switchButton));
			}
		}
	}

	public void logout(ThrowingRunnable screen) {
		// Both codes are removed and flushed, which writes the change to the "setting" preferences
		// before the transition starts.
		Preferences prefs = Gdx.app.getPreferences("setting");
		prefs.remove("campaignCode");
		prefs.remove("arenaCode");
		prefs.flush();
		// Timers and listeners are stopped first; then the game starts a match transition to the
		// given screen.
		session.stopTimersAndListeners();
		((GameApp) AppHelper.game).startMatchTransition(null, screen);
	}

	public void refresh() {
		GameController controller = session;
		controller.stopTimersAndListeners();
		// Online sessions also cancel their queued requests before saveAll runs.
		if (controller instanceof OnlineSessionClient) {
			((OnlineSessionClient) controller).requestSender.cancelPending();
		}
		controller.saveAll(new TransitionAction(this, 2), new ResultHandler(this, 1));
	}

	@Override
	public void stageChanged() {
		super.stageChanged();
		DisposableRegistry resources = this.resources;
		// Resources are disposed on every stage change, including removal from a stage, which
		// releases textures loaded earlier. reopen then makes the registry usable again for the
		// new load.
		resources.dispose();

		if (getStage() != null && session != null) {
			resources.reopen();
			GameController session = this.session;
			AvatarWidget portrait = this.portrait;
			// The texture load is registered with resources, so the next stage change disposes it.
			// The ActionCallback2 targets the portrait.
			UiFactory.loadTextureInto(session.getPhotoId(), new ActionCallback2(portrait, 28), resources);
			portrait.setFrame(session.getAvatarIndex());
		}
	}
}
