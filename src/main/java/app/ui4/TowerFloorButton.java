/*
 * Draws one floor of the tower as a button. It shows the floor name, cards for the floor's owners,
 * the requirement text and a status cell for an item reward. A cue image is added on top when the
 * reward for the given key holds an UnlockReward. updateLockState compares the floor index with
 * the current floor. It enables or disables the button, adds or animates away a lock icon, and
 * fills or clears the status cell. The constructor calls it once, and it can be called again as
 * progress changes.
 */
package app.ui4;

import app.dispatch.TextFormat;
import app.game.AppHelper;
import app.game2.ChestReward;
import app.game2.ItemReward;
import app.game2.TowerFloor;
import app.game2.UnlockReward;
import app.math.Angles;
import app.ui.ArenaImage;
import app.ui.IconLabel;
import app.ui.ProgressBarFill;
import app.locale.Localizer;

import billiards.game.Player;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TiledDrawable;
import com.kotcrab.vis.ui.widget.VisButton;
import com.kotcrab.vis.ui.widget.VisImage;
import com.kotcrab.vis.ui.widget.VisLabel;

import java.util.Iterator;
import com.badlogic.gdx.utils.Align;

public final class TowerFloorButton extends VisButton {
	public final TowerFloor floor;
	public final String key;
	public final byte floorIndex;
	public VisImage lockIcon;
	public final Cell statusCell;
	public TowerFloorButton(Button.ButtonStyle style, String key, byte index, TowerFloor floor, byte currentFloor) {
		super(style);
		setTransform(true);
		this.key = key;
		floorIndex = index;
		this.floor = floor;
		pad(6.0f, 8.0f, 34.0f, 8.0f).defaults().space((float)16);
		// Floor names start at 1, so index 0 is shown as floor "1".
		int floorNumber = index + 1;
		String floorName = TextFormat.replace(AppHelper.getText("TOWER.FLOOR_NAME"), "$floorId$", String.valueOf(floorNumber));
		Label namelabel = new VisLabel(floorName, "b-x-medium");
		namelabel.setAlignment(1);
		add(namelabel).colspan(2).growX().row();
		Table owners = new Table();
		owners.defaults().space((float)16);
		int count = 0;
		Iterator players = floor.owners.iterator();
		while (players.hasNext()) {
			Player player = (Player) players.next();
			PlainGroup card = new PlainGroup();
			Drawable tag = AppHelper.getDrawable2("player_frame@01");
			card.setSize(tag.getMinWidth(), tag.getMinHeight());
			Label.LabelStyle style2 = new Label.LabelStyle(AppHelper.getFont2("b-medium"), new Color(-8519425));
			style2.background = AppHelper.getDrawable2("bg_opponent_name");
			VisLabel playerName = new VisLabel(player.name, style2);
			playerName.setWidth((float)128);
			playerName.setAlignment(1);
			Actor avatar = new BackgroundImage(player.avatar, tag);
			int zombieLevel = player.zombieLevel;
			Drawable progressBar = AppHelper.getTiledDrawable2("bg_star");
			TiledDrawable progressFill;
			// A level above 10 uses the bright star fill and drops by 10. So 13 shows 3 bright
			// stars, while 7 shows 7 rusty stars on the meter, which runs from 0 to 10.
			if (zombieLevel > 10) {
				progressFill = AppHelper.getTiledDrawable2("icon_star");
				zombieLevel -= 10;
			} else {
				progressFill = AppHelper.getTiledDrawable2("icon_star_rusty");
			}
			ProgressBarFill meter = new ProgressBarFill(progressBar, progressFill, null, (long)0, (long)10, zombieLevel);
			// The meter is five background tiles wide. It is then shrunk to 0.75 around its
			// centre.
			meter.setSize(progressBar.getMinWidth() * 5.0f, progressBar.getMinHeight());
			meter.setOrigin(1);
			meter.setScale(0.75f);
			card.addActor(avatar);
			card.addActor(playerName);
			card.addActor(meter);
			avatar.setPosition(card.getWidth() / 2.0f, card.getHeight() / 2.0f + 2.5f, Align.center);
			// The name sits just above the avatar, and the meter starts just below it. Both are
			// placed from the card's own size.
			playerName.setPosition(card.getWidth() / 2.0f, (card.getHeight() + avatar.getHeight()) / 2.0f - 4.0f, Align.bottom);
			meter.setPosition(card.getWidth() / 2.0f, (card.getHeight() - avatar.getHeight()) / 2.0f + 10.0f, Align.top);
			owners.add(card);
			// two player cards per row
			if (++count % 2 == 0) {
				owners.row();
			}
		}
		add(owners).colspan(2).padBottom(-20.0f).grow().row();
		int cushionReq = floor.cushionRequirement;
		boolean hasGuideline = floor.guideline;
		String targetCall = Angles.describeRequirement(floor.callRequirement, cushionReq, hasGuideline);
		Label target = new VisLabel(targetCall, "b-small");
		target.setAlignment(1);
		target.setWrap(true);
		add(target).pad(0, 32, 30, 36).width((float)180).height((float)56).bottom();
		// statusCell must be assigned before updateLockState runs on the next line, because that
		// method writes the reward label into it.
		statusCell = add().pad(0, 18, 30, 32).expandX().height((float)56).bottom();
		updateLockState(currentFloor);
		ChestReward reward = (ChestReward)floor.rewardByRule.get(key);
		UnlockReward cueReward = (UnlockReward)Localizer.findReward(reward, new MatchInputHelper(3));
		if (cueReward != null) {
			Actor tipView = new ArenaImage(cueReward.cue);
			tipView.setOrigin(1);
			tipView.setScale(0.8f);
			tipView.setRotation(90.0f);
			// The cue is rotated 90 degrees and placed at height 364, centred on the button's
			// width at that moment.
			tipView.setPosition(getWidth() / 2.0f, (float)364, Align.center);
			addActor(tipView);
		}
		setSize(style.up.getMinWidth(), style.up.getMinHeight());
		setOrigin(1);
	}
	/**
	 * Floors above currentFloor are disabled, and floors at or below it are enabled. With
	 * currentFloor 2, floor index 3 is locked and shows its reward, index 2 is open and shows its
	 * reward, and index 1 is open with an empty status cell.
	 */
	public final void updateLockState(byte currentFloor) {
		byte floorIndex = this.floorIndex;
		if (floorIndex > currentFloor) {
			AppHelper.setButtonEnabled((VisButton)this, false);
			// The lock icon is only created when none exists, so repeated calls while locked do
			// not stack icons.
			if (lockIcon == null) {
				VisImage lock = new VisImage("icon_lock");
				lockIcon = lock;
				lock.setOrigin(1);
				lockIcon.setPosition((float)410, (float)528, Align.center);
				addActor(lockIcon);
			}
		} else {
			AppHelper.setButtonEnabled((VisButton)this, true);
			Actor lock = lockIcon;
			if (lock != null) {
				// The lock spins twice, fades and drifts left and up, then removes itself. Setting
				// the field to null afterwards means a later relock builds a fresh icon.
				lock.addAction(Actions.sequence(Actions.parallel(Actions.rotateBy((float)720, 0.75f), Actions.alpha(0.0f, 0.5f), Actions.moveBy((float)-320, (float)120, 0.75f)), Actions.removeActor()));
			}
			lockIcon = null;
		}
		Cell status = statusCell;
		if (floorIndex >= currentFloor) {
			ChestReward reward = (ChestReward)floor.rewardByRule.get(key);
			ItemReward itemReward = Localizer.findItemReward(reward);
			// When no item reward is found, the status cell keeps whatever actor it already holds.
			if (itemReward != null) {
				String iconPath = TextFormat.iconKey(itemReward.resource);
				String name = itemReward.kind.name();
				IconLabel iconLabel = new IconLabel(name, iconPath, "b-medium", new Color(151727615));
				iconLabel.setIconAlign(16);
				iconLabel.setIconPadding((float)8);
				iconLabel.setFixedIconHeight((float)30);
				status.setActor(iconLabel);
			}
		} else status.setActor(null);
	}
}
