/*
 * Shows a loot box decision dialog that lists each pending entry of the controller's buildQueue as
 * a button. Below those it shows a row of box slots sized by the loot capacity in GameData. The
 * dialog registers itself as a StateHandler for buildQueue while it is on a stage, and removes
 * itself when it leaves. Each update either rebuilds both rows or closes the dialog once nothing
 * is pending. Closing through fadeOut is refused while entries remain pending.
 */
package app.ui4;

import app.game.AppHelper;
import app.game2.GameData;
import app.game2.GameSession;
import app.game2.StateHandler;
import app.game3.GameController;
import app.game3.TowerPersister;
import app.ui.BaseDialog;
import app.ui.LootBoxButton;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.kotcrab.vis.ui.widget.VisImage;
import com.kotcrab.vis.ui.widget.VisLabel;
import com.badlogic.gdx.utils.Align;

public final class LootBoxDecisionDialog extends BaseDialog implements StateHandler {
	public final GameController game;
	public final HorizontalGroup lootRow = new HorizontalGroup();
	public final HorizontalGroup boxRow = new HorizontalGroup();
	public final TowerPersister boxes;
	public LootBoxDecisionDialog(GameController game) {
		super(false, AppHelper.getText("LOOT_BOX_DECISION"), false, false);
		this.game = game;
		this.boxes = game.buildQueue;
		lootRow.center().space((float)16).wrap().wrapSpace((float)16);
		boxRow.center().space((float)16).wrap().wrapSpace((float)16);
	}
	@Override public final void fadeOut() {
		// Requests to close are ignored while any entry is pending, so the player cannot dismiss
		// the dialog before deciding.
		if (boxes.pending.size() > 0) return;
		super.fadeOut();
	}
	@Override
	public final void invoke(GameSession gameSession, Object method, Object sender, Object callback, Object extra) {
		TowerPersister progress = (TowerPersister)method;
		String packetType = (String)sender;
		// Calls super.fadeOut directly because the override would return early whenever entries
		// are still pending. The dialog stays open and is rebuilt for as long as entries remain.
		if (boxes.pending.size() > 0) {
			fillBoxes();
		} else {
			super.fadeOut();
		}
	}
	@Override public final void populateContent(Table content) {
		content.add(new VisLabel(AppHelper.getText("LOOT_BOX.DECISION"), "m-large", new Color(-3728129))).row();
		content.add(lootRow).height((float)160).padBottom((float)32).growX().row();
		content.add(new Container(boxRow).size((float)720, (float)160)).padBottom((float)16).row();
		getButtonsCell().pad((float)0);
	}
	public final void fillBoxes() {
		TowerPersister progress = boxes;
		// A refill replaces the rows' buttons.
		lootRow.clearChildren();
		boxRow.clearChildren();
		int size = progress.pending.size();
		for (int i = 0; i < size; ++i) {
			// Pending entries get negative keys, with i = 0 giving -1 and i = 2 giving -3. The
			// slot buttons below use 0 and up, so the two kinds of key never collide.
			byte k = (byte)(-i - 1);
			LootBoxButton button = new LootBoxButton(k, game, progress);
			Actor aura = new VisImage("aura@01");
			// At index 0 the aura is drawn behind the button's own content. It turns 360 degrees
			// every 20 seconds without stopping.
			button.addActorAt(0, aura);
			aura.setOrigin(1);
			aura.setScale(0.5f);
			aura.addAction(Actions.forever(Actions.rotateBy((float)360, (float)20)));
			lootRow.addActor(button);
			// The aura is positioned after the button has joined the row, using the button's width
			// and height, and sits 8 units above its centre.
			aura.setPosition(button.getWidth() / 2.0f, button.getHeight() / 2.0f + 8.0f, Align.center);
		}
		for (byte i = 0; i < GameData.loot.initialCapacity; ++i) {
			LootBoxButton button = new LootBoxButton(i, game, progress);
			boxRow.addActor(button);
		}
	}
	@Override public final void stageChanged() {
		super.stageChanged();
		Stage stage = getStage();
		TowerPersister event = boxes;
		GameController game = this.game;
		// Adding and removing the listener follow the stage, so the dialog only receives
		// buildQueue updates while it is shown. The rows are refilled whenever it is added to a
		// stage.
		if (stage != null) {
			toFront();
			fillBoxes();
			game.addListener(event, this);
		} else {
			game.removeListener(event, this);
		}
	}
}
