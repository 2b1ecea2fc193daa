/*
 * Builds one match-history row from match JSON. Player records from the "p" and "mp" arrays fill
 * entries, and the viewing player's result picks the background and result text. Player buttons, a
 * rule and mode header, and date, time and duration labels sit beside a button that requests this
 * match's data. The header's inner layout is rebuilt in sizeChanged, which reuses the same
 * playerRow and infoGroup actors.
 */
package app.ui4;

import app.dispatch.DisposableRegistry;
import app.dispatch.TextFormat;
import app.game.AppHelper;
import app.game.UiFactory;
import app.locale.Localizer;
import app.progression.MatchDataRequest;
import app.progression.MultiAction;
import app.replay.ActionCallback2;
import app.text.StringFormat;
import app.ui.AvatarWidget;
import app.ui.IconLabel;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup;
import com.badlogic.gdx.utils.JsonValue;
import com.kotcrab.vis.ui.widget.VisButton;
import com.kotcrab.vis.ui.widget.VisImage;
import com.kotcrab.vis.ui.widget.VisLabel;
import com.kotcrab.vis.ui.widget.VisTable;

import java.util.Date;
import java.util.LinkedHashMap;

public final class MatchDetailTable extends VisTable {

	/**
	 * Values are cast to MatchPlayerRecord and read in insertion order, which fixes the order
	 * opponents appear on screen.
	 */
	public final LinkedHashMap entries = new LinkedHashMap<>();
	
	public final Table headerTable = new VisTable().pad(8f).background(AppHelper.getDrawable2("bg_match_detail_table"));
	public final HorizontalGroup playerRow = new HorizontalGroup();
	public final VerticalGroup infoGroup = new VerticalGroup();
	
	public MatchDetailTable(long playerId, JsonValue matchData, DisposableRegistry disposableRegistry) {
		matchData.iterate("p", new PlayerRecordHandler(this, 0));
		matchData.iterate("mp", new PlayerRecordHandler(this, 1));
		
		// the first record belonging to the given player, if any
		MatchPlayerRecord currentPlayer = null;
		for (var entry : entries.values()) {
			MatchPlayerRecord record = (MatchPlayerRecord)entry;
			if (record.id == playerId) {
				currentPlayer = record;
				break;
			}
		}

		// With no matching record the row is shown as a draw: bg_history_match_draw background,
		// MATCH_RESULT.draw text, and neither color branch below applies.
		var detailResult = currentPlayer == null ? "draw" : currentPlayer.result;
		background("bg_history_match_" + detailResult);
		defaults().space(16f);

		Table playerTable = new Table();
		// The viewing player goes first, then each other record is preceded by a vs icon; records
		// A, me, B give me, vs, A, vs, B.
		if (currentPlayer != null)
			playerTable.add(createPlayerButton(currentPlayer, disposableRegistry, true)).expandX();
		
		for (var entry : entries.values()) {
			MatchPlayerRecord record = (MatchPlayerRecord)entry;
			if (record == currentPlayer) continue;
			playerTable.add(new VisImage("icon_vs")).padRight(8f);
			playerTable.add(createPlayerButton(record, disposableRegistry, false)).expandX();
		}
		
		Label.LabelStyle resultTextStyle = new Label.LabelStyle();
		resultTextStyle.font = AppHelper.getFont2("b-x-medium");
		if (detailResult.equals("win")) {
			resultTextStyle.fontColor = new Color(0xAAF92EFF);
			resultTextStyle.fontOutlineColor = new Color(0x35862066);
		}
		else if (detailResult.equals("lose")) {
			resultTextStyle.fontColor = new Color(0xFF7B7BFF);
			resultTextStyle.fontOutlineColor = new Color(0x8F0B0B66);
		}

		playerRow.center().space(8f);
		playerRow.addActor(new VisImage(StringFormat.join("icon_rule_", matchData.getString("rule"))));
		VerticalGroup modeRow = new VerticalGroup().padBottom(-2f);
		modeRow.addActor(new VisImage(Localizer.format("icon_mode@", matchData.getInt("mode"))));
		modeRow.addActor(new VisLabel(AppHelper.getText("MATCH_RESULT." + detailResult), resultTextStyle));
		playerRow.addActor(modeRow);
		
		var startTime = matchData.getLong("start_time");
		// Times are epoch milliseconds; the label shows whole seconds by integer division, so
		// 95500 ms displays as 95s.
		var duration = matchData.getLong("finish_time") - startTime;
		
		infoGroup.grow().space(8f);
		infoGroup.addActor(new IconLabel(AppHelper.getDrawable2("ic_day"), TextFormat.formatDate(new Date(startTime), "dd/MM/yyyy"), "b-medium", new Color(0xBCF5FFFF)));
		infoGroup.addActor(new IconLabel(AppHelper.getDrawable2("ic_time"), TextFormat.formatDate(new Date(startTime), "HH:mm"), "b-medium", new Color(0xBCF5FFFF)));
		infoGroup.addActor(new IconLabel(AppHelper.getDrawable2("ic_duration"), (duration / 1000L) + "s", "b-medium", new Color(0xBCF5FFFF)));

		add(playerTable).expand(4, 0).fillX().padLeft(4f);
		add(headerTable);
		
		var fab = UiFactory.createImageTextButton("ic_arrow", null, "btn_yellow_glass",
			new MatchDataRequest(playerId, matchData.getLong("_id")));
		fab.getImageCell().padLeft(12f);
		add(fab).padRight(4f).height(68f);
	}
	
	/**
	 * The avatar texture loads through a callback into the widget and is registered with
	 * disposableRegistry; a click fires MultiAction with the player's id.
	 */
	public static VisButton createPlayerButton(MatchPlayerRecord entry, DisposableRegistry disposableRegistry, boolean heroOnLeft) {
		var avatar = new AvatarWidget(entry.avatar);
		var callback = new ActionCallback2(avatar, 28);
		UiFactory.loadTextureInto(entry.avatarUrl, callback, disposableRegistry);
		
		var button = new VisButton();
		AppHelper.addClickAction(button, new MultiAction(entry.id, 2), false);

		var nameLabel = new VisLabel(entry.name, "b-small");
		nameLabel.setEllipsis(true);
		nameLabel.setAlignment(1);
		nameLabel.setWrap(true);
		
		button.add(avatar).size(96f).pad(8f).padBottom(12f).row();
		// Negative side padding lets the name spread 32 px past the avatar cell on each side
		// before the ellipsis truncates it.
		button.add(nameLabel).growX().padLeft(-32f).padRight(-32f);
		
		var heroImage = new Image(AppHelper.getRegionDrawable(entry.badge));
		heroImage.setScale(0.75f);
		// Added as a free actor, not a cell, so it sits at an absolute offset near the avatar's
		// top, left of it for the viewing player and at its right edge otherwise.
		heroImage.setPosition(heroOnLeft ? -22f : 96f, 100f);
		button.addActor(heroImage);
		return button;
	}
	
	@Override
	public final void sizeChanged() {
		var header = headerTable;
		// Cleared first because the header is rebuilt on every resize; without it cells would pile
		// up.
		header.clear();
		header.defaults().space(8f);
		
		// side by side with a vertical divider, or stacked with a horizontal one
		var playerRow = this.playerRow;
		playerRow.wrap(AppHelper.isInactive());
		// Here the divider is vertical, and its -8 top and bottom padding cancels the header's 8
		// px padding so it spans the full height.
		if (AppHelper.isInactive()) {
			playerRow.wrapSpace(8f);
			header.add(playerRow).width(96f).padLeft(32f).padRight(32f);
			header.add(new VisImage(AppHelper.getTintedDrawable(0xAAE2E5FF, "rect"))).pad(-8f, 0f, -8f, 0f).growY();
		}
		else {
			header.add(playerRow).growX().row();
			// Horizontal divider stretched across the header's 8 px side padding; infoGroup then
			// lands on its own row below.
			header.add(new VisImage(AppHelper.getTintedDrawable(0xAAE2E5FF, "rect"))).pad(0f, -8f, 0f, -8f).growX().row();
		}

		header.add(infoGroup).left().width(152f).padLeft(4f);
	}

}
