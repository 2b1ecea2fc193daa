/*
 * Orange button that overlays a video icon at its top-right corner and stays in step with the
 * rewarded-video controller. On each stage change it enables itself only if a video is loaded. It
 * then adds its ButtonHolder to the controller's button list when on a stage, or removes it when
 * off.
 */
package app.ui;

import ads.GameApplication;
import ads.BaseDialogController;
import ads.RewardedVideoController;
import app.game.AppHelper;
import app.game.BaseApp2;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.kotcrab.vis.ui.widget.VisButton;

import java.util.LinkedList;

public final class VideoIconButton extends VisButton {
	public final ButtonHolder listener = new ButtonHolder(this, 0);
	public final Drawable icon = AppHelper.getDrawable2("icon_video");

	public VideoIconButton() {
		super("btn_orange_glass");
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
		// The icon's right edge lands 5 pixels right of the button and its top 4 pixels above it,
		// so the icon overhangs the corner.
		float x = getX() + getWidth() - icon.getMinWidth() + 5;
		float y = getY() + getHeight() - icon.getMinHeight() + 4;
		icon.draw(batch, x, y, icon.getMinWidth(), icon.getMinHeight());
	}

	@Override
	public void stageChanged() {
		super.stageChanged();
		BaseApp2 game = AppHelper.game;
		BaseDialogController controller = (RewardedVideoController) (game == null ? null : ((GameApplication) game).adManager).rewardedVideo;
		// The enabled state is read only here, at stage changes.
		AppHelper.setButtonEnabled(this, controller != null && controller.isLoaded());
		if (controller != null) {
			Stage currentStage = getStage();
			LinkedList buttons = (LinkedList) controller.buttons;
			ButtonHolder listener = this.listener;
			// Leaving a stage removes the first occurrence of the holder from the list; joining a
			// stage appends it.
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
