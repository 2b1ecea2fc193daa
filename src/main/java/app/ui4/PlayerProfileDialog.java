/*
 * Shows the player's own profile view in a dialog titled with the player-profile text.
 */
package app.ui4;

import app.game.AppHelper;
import app.game3.GameController;
import app.ui.BaseDialog;

import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

public final class PlayerProfileDialog extends BaseDialog
{
	public final GameController profile;
	public final String label;

	public PlayerProfileDialog(GameController profile, String label)
	{
		super(true, AppHelper.getText("PLAYER_PROFILE"), true, true);
		this.profile = profile;
		this.label = label;
	}

	@Override
	public final void populateContent(Table contentTable)
	{
		float origW = 680;
		float origH = 840;

		OwnPlayerProfileView pane = new OwnPlayerProfileView(this, profile);
		Cell c = contentTable.add(pane);
		// The view is 960 by 608 when AppHelper.isInactive() is true, and 680 by 840 otherwise.
		if (AppHelper.isInactive())
			c.size(960f, 608f);
		else
			c.size(origW, origH);
	}
}
