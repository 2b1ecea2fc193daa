/*
 * Builds and maintains the card for one cue. The header holds the name, rarity and level, a
 * level-up button whose bar shows cards held toward the next level, and the cue image. It can also
 * hold a replenish row or a lending countdown. The constructor lays these out from the profile's
 * CueData for the cue, registers the card with the session's GameController, and ends with an
 * unanimated refresh. Afterwards the controller calls invoke, which refreshes with animation for
 * cue-related property names. dispose must run to unregister the card and release the image.
 */
package app.ui;

import app.dispatch.TextFormat;
import app.game.AppHelper;
import app.game.UiFactory;
import app.game2.Cue;
import app.game2.CueData;
import app.game2.CueSpec;
import app.game2.GameSession;
import app.game2.Rarity;
import app.game2.Resource;
import app.game2.StateHandler;
import app.game3.DepotData;
import app.game3.GameController;
import app.progression.SessionAction;
import app.replay.DispatchTask;
import app.replay.DispatchTask2;
import app.locale.Localizer;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.ScaleToAction;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Disposable;
import com.kotcrab.vis.ui.VisUI;
import com.kotcrab.vis.ui.widget.VisButton;
import com.kotcrab.vis.ui.widget.VisImage;
import com.kotcrab.vis.ui.widget.VisLabel;
import com.kotcrab.vis.ui.widget.VisTable;
import com.kotcrab.vis.ui.widget.VisTextButton;

import java.util.HashMap;

/**
 * Card for a single cue: name, rarity and level header, the cue image,
 * card progress toward the next level, attribute stats and, when the cue
 * uses energy, the replenish row with its auto-replenish toggle.
 * Registers with the game controller and refreshes when cue properties change.
 */
public final class CueCard extends VisTable implements Disposable, StateHandler {

	/**
	 * Image of the cue; dispose releases it together with the controller registration.
	 */
	public final ArenaImage cueIcon = new ArenaImage();

	public final VisLabel levelLabel = new VisLabel("", "m-b-medium");
	/**
	 * Despite its place in the level-up button, refresh uses this bar for card progress: total is
	 * the cards needed for the next level and progress is the cards held.
	 */
	public final ProgressBarFill energyBar = new ProgressBarFill(
			AppHelper.getDrawable2("bg_base_progressbar"),
			AppHelper.getDrawable2("fg_base_progressbar"),
			VisUI.getSkin().get("b-small", Label.LabelStyle.class), 0, 0, 0);
	/**
	 * Energy gauge: refresh sets total to the cue's stopDuration and progress to the remaining
	 * energy, and pulses it while energy is depleted.
	 */
	public final ColorProgressBar batteryBar = new ColorProgressBar(
			AppHelper.getDrawable2("bg_battery_progressbar"),
			AppHelper.getTiledDrawable2("fg_battery_progressbar"),
			VisUI.getSkin().get("b-medium", Label.LabelStyle.class), 0, 0, 0);
	/**
	 * Created with the max-level spec, while refresh overwrites the four bar fill values with the
	 * spec for the current level.
	 */
	public final AttributeTable statsBox;
	public final DepotData profile;
	public final Cue cue;
	/**
	 * When true, no toggle, click actions, level-up animation, replenish row or footer are
	 * created.
	 */
	public final boolean readOnly;
	public final Table footer = new Table();
	public final VisButton replenishButton = new VisButton("btn_yellow_glass");
	/**
	 * Placed in the header only when the cue has no fixed level; at max level refresh replaces its
	 * contents with a MAXED label.
	 */
	public final VisButton levelUpButton;
	/**
	 * Null on read-only cards; refresh relies on that null to skip all replenish updates.
	 */
	public final VisTextButton replenishToggle;

	public CueCard(final DepotData profile, Cue cue, boolean readOnly, boolean asDialog) {
		this.profile = profile;
		this.cue = cue;
		this.readOnly = readOnly;

		// Built for every editable card, even when the replenish row that holds it is not added.
		replenishToggle = readOnly ? null :
				UiFactory.createSwitchButton(AppHelper.getText("NO"), AppHelper.getText("YES"),
						new SessionAction(profile, cue, 1));

		Label.LabelStyle nameStyle = new Label.LabelStyle(AppHelper.getFont2("b-medium"));
		nameStyle.background = AppHelper.getDrawable2("bg_cue_name");
		VisLabel nameLabel = new VisLabel(cue.getDisplayName(), nameStyle);
		Table headerTable = new VisTable()
				.background("bg_inner_head@01");

		headerTable.defaults().space(16);
		headerTable.add(nameLabel)
				.padTop(-2).minWidth(180)
				.expandX().left();
		levelLabel.setAlignment(Align.right);
		Rarity rarity;
		VerticalGroup group = new VerticalGroup();
		group.fill();
		// rarity is assigned inline here and reused below to pick the small card icon drawable.
		Label rarityLabel = new VisLabel(Localizer.translate("RARITY.", (rarity = cue.rarity).name()), "m-b-medium", rarity.color);
		rarityLabel.setAlignment(Align.right);
		group.addActor(rarityLabel);
		group.addActor(levelLabel);
		Button.ButtonStyle style = new Button.ButtonStyle();
		style.up = AppHelper.getDrawable2("btn_level_up");
		levelUpButton = new VisButton(style);
		Drawable cardIcon = AppHelper.getDrawable2("ic_card_" + rarity + "_small");
		// Keeps the icon's aspect ratio at width 20. For example, a 40x60 drawable is drawn at
		// 20x30.
		levelUpButton.add(new Image(cardIcon)).padRight(-12)
				.size(20, 20f * cardIcon.getMinHeight() / cardIcon.getMinWidth());
		levelUpButton.add(energyBar).growX();
		// Draws the bar behind the card icon, which overlaps it through the negative right pad.
		energyBar.toBack();
		VisImage icon = new VisImage("ic_level_up");
		icon.setOrigin(Align.bottom);
		// refresh looks the icon up by this name to show or hide it.
		icon.setName("levelUp");
		// On editable cards, the icon loops through a 1 s scale pulse to 1.5 and a green flash in
		// parallel, then waits 1 s, repeating every 2 s.
		if (!readOnly) {
			AppHelper.addClickAction(levelUpButton, new DispatchTask(this, 13), false);
			Interpolation fastSlow = Interpolation.fastSlow;
			ScaleToAction scaleUp = Actions.scaleTo(1.5f, 1.5f, 0.5f, fastSlow);
			Interpolation slowFast = Interpolation.slowFast;
			ScaleToAction scaleBack = Actions.scaleTo(1f, 1f, 0.5f, slowFast);
			icon.addAction(Actions.forever(Actions.sequence(
					Actions.parallel(Actions.sequence(scaleUp, scaleBack), Actions.sequence(
							Actions.color(Color.GREEN, 0.5f, fastSlow), Actions.color(Color.WHITE, 0.5f, slowFast))),
					Actions.delay(1))));
		}
		levelUpButton.add(icon)
				.pad(-16, -24, -12, -8);
		headerTable.add(group)
				.padBottom(-24).padRight(-8);

		// May be null for a cue with no data yet. This differs from refresh, which creates the
		// record.
		CueData state = profile.getCueData(cue);

		// The fixed 160x56 cell stays even when empty, so the header keeps three columns and the
		// rows below can span them.
		Cell levelUpCell = headerTable.add()
				.size(160, 56).padTop(8).padRight(9).padBottom(-20);
		if (!cue.fixedLevel) levelUpCell.setActor(levelUpButton);
		headerTable.row();

		// Full-size image in inactive mode outside dialogs; otherwise it is scaled to 0.75 with a
		// negative bottom pad to tighten the layout.
		if (AppHelper.isInactive() && !asDialog) {
			cueIcon.setScale(1);

			headerTable.add(cueIcon).pad(8, -128, 0, -128)
					.colspan(headerTable.getColumns())
					.expand().row();
		} else {
			cueIcon.setScale(0.75f);
			headerTable.add(cueIcon).pad(8, -128, -8, -128)
					.colspan(headerTable.getColumns())
					.expand().row();
		}
		// The replenish row needs an editable card, a cue that uses energy, and available data for
		// it.
		if (!readOnly && cue.stopDuration > 0 && state != null && state.isAvailable()) {
			AppHelper.addClickAction(replenishButton, new SessionAction(profile, cue, 0), false);
			Drawable fillDrawable = batteryBar.fill.getDrawable();
			float width = fillDrawable.getMinWidth();
			Drawable frameDrawable = batteryBar.frame.getDrawable();
			// Sizes the gauge to the fill's natural width plus the frame borders. For example, 4 +
			// 100 + 4 gives 108.
			float dynamicWidth = frameDrawable.getLeftWidth() + width + frameDrawable.getRightWidth();
			batteryBar.setWidth(dynamicWidth);
			batteryBar.setOrigin(Align.center);
			Table replenishRow = new Table();
			replenishRow.defaults().space(16);
			VisButton clickBatteryImg = new VisButton();
			clickBatteryImg.add(batteryBar).grow();
			AppHelper.addClickAction(clickBatteryImg, new DispatchTask2(4, profile, cue), false);
			replenishRow.add(clickBatteryImg)
					.width(batteryBar.getWidth()).bottom().padBottom(2);
			Table autoReplenish = new Table();
			autoReplenish.add(new VisLabel(AppHelper.getText("AUTO_REPLENISH"), "b-small")).row();
			autoReplenish.add(replenishToggle).minWidth(116);
			replenishRow.add(autoReplenish);
			replenishRow.add(replenishButton).expandX().right();
			headerTable.add(replenishRow)
					.pad(-4, 8, 6, 8)
					.colspan(headerTable.getColumns()).growX();
		} else {
			// Bottom padding is added only when no lending countdown follows, because the
			// countdown row carries its own padding.
			if (state == null || !state.isLending()) headerTable.padBottom(16);
		}
		if (state != null && state.isLending()) {
			Drawable icHourGlass = AppHelper.getDrawable2("ic_hour_glass");
			// Counts down the time left until the lending record's expiry, based on server time.
			CountdownLabel2 countdownDisplay = new CountdownLabel(
					state.lendingExpireTime - AppHelper.getServerTime(), new VisLabel("", "b-large"),
					icHourGlass, 0);
			countdownDisplay.showDays = true;
			// Each flag change is followed by a refresh so the displayed text uses it.
			countdownDisplay.refresh(true);
			countdownDisplay.compact = true;
			countdownDisplay.refresh(true);

			// The negative left pad shifts the countdown left by half the time label's width.
			headerTable.add(countdownDisplay).pad(16, -countdownDisplay.timeLabel.getPrefWidth() / 2, 30, 0)
					.colspan(headerTable.getColumns()).top();
		}
		CueSpec spec = cue.getSpec(cue.getMaxLevel(), false);

		add(headerTable).pad(2).grow();
		statsBox = new AttributeTable(null, null, spec, "b-small", true);
		// In inactive non-dialog mode the footer becomes a third column; otherwise it is a new row
		// inside the stats box spanning both of its columns.
		if (AppHelper.isInactive() && !asDialog) {
			add(statsBox).pad(8).padLeft(0).top();
			if (!readOnly) {
				add(footer).pad(8).padLeft(0).width(172).top();
			}
		} else {
			add(statsBox).pad(8).padLeft(0).top();
			if (!readOnly) {
				statsBox.row();
				statsBox.add(footer).colspan(2).padLeft(8).padTop(8).growX().top();
			}
		}

		((GameController) profile.session).addListener(profile, this);

		cueIcon.setSource(cue);
		cueIcon.setOrigin(Align.center);
		// Runs last, unanimated, so all widgets exist and bars snap to their values.
		refresh(false);
	}

	@Override
	public final void dispose() {
		// Without removing the listener, the controller would keep calling refresh on a discarded
		// card.
		cueIcon.dispose();
		((GameController) profile.session).removeListener(profile, this);
	}

	/**
	 * Reads the cue's data afresh each time, so repeated calls are harmless and pick up any
	 * property change. When animate is false, labels jump to their targets instead of counting.
	 */
	public final void refresh(boolean animate) {
		Cue ct = cue;
		// A cue never held has no data yet: it gets its locked record, as a card reward would.
		CueData s = profile.getOrCreateCueData(ct);
		levelLabel.setText(TextFormat.replace(AppHelper.getText("CUE.LEVEL"), "$level$", s.getEffectiveLevel() + ""));
		// The spec depends on the depleted state, so the stats bars can change when energy runs
		// out.
		CueSpec spec = ct.getSpec(s.getEffectiveLevel(), s.isEnergyDepleted());
		statsBox.powerBar.fillValue = spec.power;
		statsBox.aimBar.fillValue = spec.aim;
		statsBox.spinBar.fillValue = spec.spin;
		statsBox.timeBar.fillValue = spec.time;
		boolean showCostButton = !readOnly && s.isAvailable() && s.getEffectiveLevel() < ct.getMaxLevel();
		AppHelper.setButtonEnabled(levelUpButton, showCostButton);
		// clearChildren removes the icon, so findActor can return null afterwards; the null check
		// covers that case.
		if (s.getEffectiveLevel() >= ct.getMaxLevel()) {
			levelUpButton.clearChildren();
			levelUpButton.add(new VisLabel(AppHelper.getText("MAXED"), "b-medium"));
			Actor actor = levelUpButton.findActor("levelUp");
			if (actor != null) actor.setVisible(false);
		} else {
			// Cards needed are the card entries in the costs up to the next level. With a cost of
			// 10 cards and 4 held, the bar reads 4/10 and the icon stays hidden until 10 are held.
			int cardToLevelUp = Resource.countOf(s.costsUpTo(s.level + 1), Resource.card);
			energyBar.total = cardToLevelUp;
			energyBar.refreshFill();
			energyBar.setProgress(s.numberOfCard);
			if (!animate) {
				energyBar.label.snapToTarget();
			}
			Actor actor = levelUpButton.findActor("levelUp");
			if (actor != null)
				actor.setVisible(s.isAvailable() && s.numberOfCard >= cardToLevelUp);
		}
		// In the maxed branch this is the only snap of the bar label.
		if (!animate) energyBar.label.snapToTarget();
		if (replenishToggle != null && cue.stopDuration > 0 && s.isAvailable()) {
			final ColorProgressBar batteryBar = this.batteryBar;
			if (cue.stopDuration > 0) {
				Drawable costBg = AppHelper.getDrawable2("bg_cost");
				HashMap replenishCost = s.scaledCosts();
				UiFactory.populateRewardLabels(replenishButton, "REPLENISH", costBg, replenishCost, 1);
				batteryBar.total = cue.stopDuration;
				batteryBar.refreshFill();
				batteryBar.setProgress(s.remainEnergy);
				if (!animate) {
					batteryBar.label.snapToTarget();
				}
				replenishToggle.setChecked(s.autoReplenish);
			}
			// clearActions runs before each new action so pulses never stack. The depleted pulse
			// swings alpha between 0.5 and 1 every 0.6 s; otherwise alpha returns to 1 at once.
			if (s.isEnergyDepleted()) {
				batteryBar.clearActions();
				batteryBar.addAction(Actions.forever(Actions.sequence(Actions.alpha(0.5f, 0.3f), Actions.alpha(1, 0.3f))));
			} else {
				batteryBar.clearActions();
				batteryBar.addAction(Actions.sequence(Actions.alpha(1, 0)));
			}
		}
	}


	/**
	 * A null property is ignored, and a property that is not a String would fail the cast. Only
	 * the six listed names trigger an animated refresh.
	 */
	@Override
	public final void invoke(GameSession session, Object invoker, Object property,
	                   Object oldValue, Object newValue) {
		DepotData profile = (DepotData) invoker;
		String property1 = (String) property;
		if (property1 == null) {
			return;
		}
		switch (property1) {
			case "activeCue":
			case "cueUnlocked":
			case "cueEnergy":
			case "cueLevel":
			case "cueAutoReplenish":
			case "numberOfCard":
				refresh(true);
		}
	}
}
