/*
 * Lays out one inventory row: a scaled reward card, a title with a reward description, and a claim
 * button. The title is localized from the item's title key. The description is the item's reward
 * described for the dialog's controller. The claim button runs a DispatchTask2 with code 27 that
 * holds this row and the item.
 */
package app.ui4;

import app.game.AppHelper;
import app.game.UiFactory;
import app.game2.InventoryItem;
import app.replay.DispatchTask2;
import app.ui.RewardCard;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.kotcrab.vis.ui.widget.VisLabel;
import com.kotcrab.vis.ui.widget.VisTable;

public final class RewardRow extends VisTable
{
	public final InventoryDialog dialog;

	public final InventoryItem reward;

	public RewardRow(InventoryDialog inventoryDialog, InventoryItem i)
	{
		this.dialog = inventoryDialog;

		reward = i;

		String text = AppHelper.getText(i.title);
		Label title = new VisLabel(text, "b-x-medium");
		title.setWrap(true);

		text = i.reward.describe(inventoryDialog.profile, 1f);
		Label desc = new VisLabel(text, "m-b-x-medium");
		// RGBA8888 literal with full alpha.
		desc.setColor(new Color(0xfce391_ff));
		desc.setWrap(true);

		Group group = new VerticalGroup();
		// grow() returns the same group; the cast is needed because the variable is typed as
		// Group.
		group = ((VerticalGroup)group).grow();
		group.addActor(title);
		group.addActor(desc);

		background("bg_content@01").pad(8);
		defaults().space(16);

		RewardCard card = new RewardCard(i.reward, null, null, null);
		// Scale changes only how the card draws, not the cell size the table lays out.
		card.setScale(0.75f);
		card.background((Drawable)null);
		add(card).expand();

		// The fixed width gives both wrapping labels a width to wrap at.
		add(group).width(328f);

		text = AppHelper.getText("CLAIM");
		DispatchTask2 action = new DispatchTask2(27, this, i);
		add(UiFactory.createTextButton(text, "default", action).pad(32f)).size(168f, 68f).growY().row();
	}
}
