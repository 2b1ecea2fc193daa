/*
 * Builds the room-creation panel: a single-row segmented control of ball rules, a divider, and
 * four requirement tabs in a ButtonGroup, above a create button (ActionRunnable code 20). Tab i
 * maps to a requirement key: 0 no call, 1 final-ball call, 2 any-ball call, 3 final-ball cushion.
 * Each label is the text for "RULE.<rule>.<requirement>". The constructor builds the labels from
 * the game's current rule and then calls updateLabels. RuleTabListener calls updateLabels again
 * whenever the selected rule changes.
 */
package app.ui4;

import app.game.AppHelper;
import app.game.UiFactory;
import app.progression.ActionRunnable;
import app.ui.ButtonGridTable;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.ButtonGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;
import com.kotcrab.vis.ui.widget.VisImage;
import com.kotcrab.vis.ui.widget.VisImageTextButton;
import com.kotcrab.vis.ui.widget.VisTable;

import java.util.Iterator;

public final class RuleTabsTable extends Table
{
	public final ButtonGridTable ruleButtons;
	public final ButtonGroup tabGroup;
	public final PrivateLobbyScreen screen;

	public RuleTabsTable(PrivateLobbyScreen owner)
	{
		ruleButtons = UiFactory.createSegmentedControl();
		tabGroup = new ButtonGroup<>();
		this.screen = owner;

		top();
		defaults().space(16);

		Table panel = new VisTable();
		panel.defaults().pad(8);
		panel.background(AppHelper.getDrawable2("bg_content@01"))
				.padLeft(60)
				.padRight(60)
				.top();

		Table body = new VisTable();
		body.defaults().space(4).uniform();

		String ruleId;
		Drawable icon;
		for (String rule : AppHelper.ballNames)
		{
			ruleId = rule;
			icon = AppHelper.getDrawable2("icon_rule_" + ruleId + "_small");
			ruleButtons.addEntry(ruleId, icon, AppHelper.getText("RULE." + ruleId));
		}
		// Preselects the game's current rule.
		ruleButtons.setSelected(AppHelper.game.ruleName, false);
		// switch the grid to single line layout
		if (ruleButtons.layoutMode != 2)
		{
			ruleButtons.layoutMode = 2;
			// invalidate makes the new layout mode apply on the next layout pass.
			ruleButtons.invalidate();
		}
		ruleButtons.separatorCell.minWidth(2).growY();
		ruleButtons.addListener(new RuleTabListener(this));

		VisImageTextButton button;
		String text;
		// Must map each index to the same key as the switch in updateLabels, or the labels change
		// meaning when a rule is picked.
		for (int i = 0; i < 4; i++)
		{
			switch (i)
			{
			default:
				ruleId = "CallReq.none";
				break;

			case 3:
				ruleId = "CushionReq.finalBall";
				break;

			case 2:
				ruleId = "CallReq.anyBall";
				break;

			case 1:
				ruleId = "CallReq.finalBall";
				break;
			}
			icon = AppHelper.getDrawable2("icon_" + ruleId);
			// This text uses the game's rule name; updateLabels immediately overwrites it with the
			// selected rule's text.
			text = AppHelper.getText("RULE." + AppHelper.game.ruleName + "." + ruleId);
			button = new VisImageTextButton(text, "btn_tab_orange", icon);
			button.getLabel().setAlignment(Align.left);
			button.getImageCell().size(60, icon.getMinHeight()).padLeft(8);
			button.getLabelCell().padLeft(16).growX();

			VisImage sep = new VisImage("h_separator");
			// Centered at x 80, halfway up the button, between the icon and the label.
			sep.setPosition(80, button.getPrefHeight() / 2, Align.center);
			button.addActor(sep);

			// The first tab starts checked.
			button.setChecked(i == 0);
			tabGroup.add(button);

			body.add(button).growX().row();
		}

		// pack gives the grid its preferred height before the cell reads getHeight().
		ruleButtons.pack();
		panel.add(ruleButtons).size(panel.getWidth(), ruleButtons.getHeight()).padTop(8).growX().row();

		panel.add(new VisImage(AppHelper.tintNamedDrawable("rect", new Color(0x623ab5_ff)))).height(2f).growX().row();

		panel.add(body).grow().row();

		// Relabels the tabs from the selected rule before first display.
		updateLabels();

		text = PrivateLobbyScreen.privateText("ActionType.create");
		ActionRunnable action = new ActionRunnable(this, 20);

		add(panel).size(680f, 450f).row();
		add(UiFactory.createTextButton(text, "btn_green_glass", action)).width(180f);

		layout();
	}

	/**
	 * Walks the tabs in ButtonGroup insertion order, which matches the constructor's index. It
	 * checks the first tab again and sets each label from the selected rule key plus the
	 * requirement for that index.
	 */
	public final void updateLabels()
	{
		String ruleId = (String)ruleButtons.selectedKey;
		String requirement;
		VisImageTextButton tabButton;
		int i = 0;
		for (Iterator iterator = tabGroup.getButtons().iterator(); iterator.hasNext(); i++)
		{
			tabButton = (VisImageTextButton)iterator.next();
			tabButton.setChecked(i == 0);

			switch (i)
			{
			default:
				requirement = "CallReq.none";
				break;

			case 3:
				requirement = "CushionReq.finalBall";
				break;

			case 2:
				requirement = "CallReq.anyBall";
				break;

			case 1:
				requirement = "CallReq.finalBall";
				break;
			}

			tabButton.setText(AppHelper.getText("RULE." + ruleId + "." + requirement));
		}
	}
}
