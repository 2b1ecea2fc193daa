/*
 * Shows the player's stored inventory items as reward rows with a claim-all button. When the store
 * is empty it shows a guide message and a close button instead. The controller and its item store
 * are captured once in the constructor. populateContent reads the store's current items each time
 * it builds the content.
 */
package app.ui4;

import app.game.AppHelper;
import app.game.UiFactory;
import app.game2.InventoryItem;
import app.game3.GameController;
import app.game3.TowerSaver;
import app.ui.BaseDialog;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup;
import com.badlogic.gdx.utils.Align;
import com.kotcrab.vis.ui.widget.VisLabel;

import java.util.Collection;

public final class InventoryDialog extends BaseDialog
{
	public final GameController profile;
	public final TowerSaver inventory;

	public VerticalGroup rewardGroup;

	public InventoryDialog(String soundPack)
	{
		super(true, soundPack, true, true);
		profile = GameController.getInstance();
		inventory = profile.itemStore;
	}

	@Override
	public final void populateContent(Table contentTable)
	{
		rewardGroup = new VerticalGroup();
		// Rows are added for every item before the empty check, so the group is filled even though
		// only the non-empty branch shows it.
		rewardGroup.expand().fill().space(8);

		Collection<InventoryItem> items = inventory.items.values();
		for (InventoryItem i : items)
			rewardGroup.addActor(new RewardRow(this, i));

		if (items.isEmpty())
		{
			String text = AppHelper.getText("CLOSE");
			// Kind 0 only fades the dialog out.
			InventoryDialogAction action = new InventoryDialogAction(this, 0);
			getButtonsTable().add(UiFactory.createTextButton(text, "btn_black_glass", action)).size(180f, 68f);

			text = AppHelper.getText("INVENTORY_GUIDE");
			Label message = new VisLabel(text, "m-large");
			message.setWrap(true);
			message.setAlignment(Align.center);
			contentTable.add(message).pad(32f).size(700f, 500f).row();
		}
		else
		{
			String text = AppHelper.getText("CLAIM_ALL");
			// Kind 1 claims every item reward through the controller.
			InventoryDialogAction action = new InventoryDialogAction(this, 1);
			getButtonsTable().add(UiFactory.createTextButton(text, "btn_yellow_glass", action)).size(180f, 68f);

			// Rows scroll inside the same fixed 700 by 500 area the empty-state message uses.
			contentTable.add(new ScrollPane(rewardGroup)).size(700f, 500f);
		}
	}
}
