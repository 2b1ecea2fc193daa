/*
 * Campaign level button made of a badge image, a StarRating arc at height 120 and a label showing
 * the level's code. It frees its particle effect when it is taken off its parent.
 */
package app.ui4;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ParticleEffectActor;
import com.kotcrab.vis.ui.widget.VisButton;
import com.kotcrab.vis.ui.widget.VisImage;
import com.kotcrab.vis.ui.widget.VisLabel;

import app.game.AppHelper;
import app.game2.CampaignStage;
import com.badlogic.gdx.utils.Align;

public final class LevelBadgeButton extends VisButton {
	public final StarRating stars;
	/** Particle effect; removed and disposed once the button loses its parent. */
	public ParticleEffectActor effect;
	public byte level;
	public Boolean unlocked = null;

	public LevelBadgeButton(CampaignStage level) {
		setOrigin(1);
		// Badge background
		VisImage normal = new VisImage("level_normal");
		// Children are placed from getWidth() as it is during construction, so later resizing of
		// the button does not move them.
		normal.setPosition(getWidth() / 2, getHeight() / 2 - 1, Align.bottom);
		addActor(normal);
		stars = new StarRating();
		stars.setPosition(getWidth() / 2, 120, Align.center);
		addActor(stars);
		{
			// Level code
			Label.LabelStyle levelStyle = new Label.LabelStyle(AppHelper.getFont2("b-x-large"), new Color(-337187073), new Color(490962943));
			// The CampaignStage parameter shadows the byte field level, and only its code is used
			// here.
			VisLabel levelName = new VisLabel(level.code, levelStyle);
			levelName.setAlignment(1);
			levelName.setPosition(getWidth() / 2, normal.getHeight() / 2 + 16, Align.center);
			addActor(levelName);
		}
	}

	@Override
	public void setParent(Group parent) {
		super.setParent(parent);
		// Removing the button from its parent removes and disposes the effect and clears the
		// field. A later removal then finds null and does nothing more.
		if(parent == null && effect != null) {
			effect.remove();
			effect.dispose();
			effect = null;
		}
	}
}
