/*
 * A full-world group that dims the screen with a translucent black image behind a modal window. It
 * takes keyboard and scroll focus whenever it joins a stage. When it leaves the stage it marks
 * itself abandoned and returns any focus held inside it to the game stage's focus container.
 * fadeOut fades it out over half a second and then removes it, which triggers that cleanup through
 * stageChanged.
 */
package app.ui;

import app.game.AppHelper;
import app.game.GameStage;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;
import com.kotcrab.vis.ui.FocusContainer;
import com.kotcrab.vis.ui.FocusManager;
import com.kotcrab.vis.ui.widget.VisImage;

/**
 * Represents a backdrop of modal windows.
 */
@SuppressWarnings("WeakerAccess")
public abstract class ModalBackdrop extends Group implements FocusContainer, DialogRefresher, LifecycleListener
{
	/**
	 * The dimming image behind the window.
	 */
	public final VisImage backdropImage;
	
	/**
	 * Set true when the backdrop leaves a stage and false when it joins one; isAbandoned reports
	 * it.
	 */
	public boolean abandoned;
	
	public ModalBackdrop()
	{
		setName("backdrop");
		backdropImage = new VisImage("rect");
		backdropImage.setColor(new Color(0, 0, 0, 0.75F));
		// Sized to the world at construction; rebuild repeats this when the world size changes.
		setSize(AppHelper.getWorldWidth(), AppHelper.getWorldHeight());
		backdropImage.setSize(getWidth(), getHeight());
		backdropImage.setPosition(getWidth() / 2F, getHeight() / 2F, Align.center);
		addActor(backdropImage);
	}
	
	@Override
	public void rebuild(boolean skipTexture)
	{
		// The skipTexture flag does not change anything here; the group is resized to the current
		// world and re-centred on the screen centre.
		setSize(AppHelper.getWorldWidth(), AppHelper.getWorldHeight());
		setPosition(AppHelper.getCenterX(), AppHelper.getCenterY(), Align.center);
		backdropImage.setSize(AppHelper.getWorldWidth(), AppHelper.getWorldHeight());
		backdropImage.setPosition(getWidth() / 2, getHeight() / 2, Align.center);
	}
	
	public final void fadeOut()
	{
		// Touch is disabled first so that input during the half-second fade cannot reach the
		// backdrop or the window inside it.
		setTouchable(Touchable.disabled);
		addAction(Actions.sequence(Actions.alpha(0.0F, 0.5F), Actions.removeActor()));
	}
	
	@Override
	public final boolean isAbandoned()
	{
		return abandoned;
	}
	
	@Override
	public void stageChanged()
	{
		super.stageChanged();
		
		Stage stage = getStage();
		if (stage != null)
		{
			// Taking both focuses sends keyboard and scroll input to the modal while it is shown.
			stage.setKeyboardFocus(this);
			stage.setScrollFocus(this);
			abandoned = false;
		}
		else
		{
			abandoned = true;
			// getStage() is already null here, so the game's own stage is used to reach the focus
			// state.
			GameStage gameStage = AppHelper.game.stage;
			if (gameStage != null)
			{
				// Hand focus held by this backdrop back to the stage's focus container
				Actor actor = gameStage.getKeyboardFocus();
				if (actor == null || actor.isDescendantOf(this)) gameStage.setKeyboardFocus(FocusManager.getFocusContainer(gameStage));
				
				if ((actor = gameStage.getScrollFocus()) == null || actor.isDescendantOf(this))
				gameStage.setScrollFocus(FocusManager.getFocusContainer(gameStage));
			}
		}
	}
	
	@Override
	public final void onDismiss()
	{ }
}
