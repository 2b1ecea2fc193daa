/*
 * Image-text button with a video icon padded 8 pixels from its text. Like VideoIconButton, it
 * enables itself on each stage change only if the rewarded video is loaded. It then adds its
 * ButtonHolder to the controller's button list while on a stage, and removes it when taken off.
 */
package app.ui;

import ads.GameApplication;
import ads.BaseDialogController;
import ads.RewardedVideoController;
import app.game.AppHelper;
import app.game.BaseApp2;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.kotcrab.vis.ui.widget.VisImageTextButton;

import java.util.LinkedList;

public final class VideoImageTextButton extends VisImageTextButton {
	public final ButtonHolder listener;

	public VideoImageTextButton(String text, String style) {
		super(text, style, AppHelper.getDrawable2("icon_video"));
		getImageCell().padRight(8);
		listener = new ButtonHolder(this, 1);
	}

	@Override
	public void stageChanged() {
		super.stageChanged();
		BaseApp2 game = AppHelper.game;
		BaseDialogController controller = (RewardedVideoController) (game == null ? null : ((GameApplication) game).adManager).rewardedVideo;
		AppHelper.setButtonEnabled(this, controller != null && controller.isLoaded());
		if (controller != null) {
			Stage currentStage = getStage();
			LinkedList buttons = (LinkedList) controller.buttons;
			ButtonHolder listener = this.listener;
			if (currentStage == null) {
				buttons.remove(listener);
			} else {
				if (listener == null)
					throw new IllegalArgumentException("listener cannot be null.");
				buttons.add(listener);
			}
		}
	}
}
