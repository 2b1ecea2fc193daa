/*
 * Shows an arena's localized trophy title stacked above a trophy icon label; setArenaText can
 * later swap the title by key.
 */
package app.ui4;

import app.game.AppHelper;
import app.ui.IconLabel;
import com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup;
import com.kotcrab.vis.ui.widget.VisLabel;

public final class ArenaTrophyGroup extends VerticalGroup {
	
	public ArenaTrophyGroup(String arena, String trophyText) {
		setArenaText(arena);
		addActor(titleLabel);
		
		IconLabel trophyLabel = new IconLabel(trophyText, "trophy", "b-medium");
		trophyLabel.setIconAlign(16);
		trophyLabel.setFixedIconHeight(20f);
		trophyLabel.setIconPadding(4f);
		addActor(trophyLabel);
	}

	public final void setArenaText(String key) {
		titleLabel.setText(AppHelper.getText("ARENA.TROPHY_".concat(key)));
	}
	
	/**
	 * Initialized before the constructor body runs, even though declared after it, so setArenaText
	 * can already set its text there.
	 */
	public final VisLabel titleLabel = new VisLabel("", "b-small");
	
}
