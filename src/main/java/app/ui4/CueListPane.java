/*
 * Shows a vertically scrolling list of cue cards, filtered by a source id and optionally sorted,
 * and keeps each card's footer in step with the cue state. The constructor filters the cue
 * registry, sorts it, and adds one CueCard per cue with the cue as its user object. It then
 * registers the pane as a state handler on the controller. invoke maps a state change back to the
 * card for that cue and calls refreshItem. refreshItem rebuilds the card's footer with a way to
 * obtain the cue (campaign, arena, tower floor or shop) or a USE button. stageChanged disposes the
 * cards and unregisters once the pane leaves the stage.
 */
package app.ui4;

import app.dispatch.TextFormat;
import app.game.AppHelper;
import app.game.UiFactory;
import app.game2.Arena;
import app.game2.ArenaData;
import app.game2.Campaign;
import app.game2.ChestReward;
import app.game2.Cue;
import app.game2.CueData;
import app.game2.GameSession;
import app.game2.Resource;
import app.game2.Reward;
import app.game2.RuleMatcher;
import app.game2.ShopItem;
import app.game2.StateHandler;
import app.game2.TowerFloor;
import app.game3.DepotData;
import app.game3.GameController;
import app.network.handlers.OpenUrlAction;
import app.progression.ActionRunnable;
import app.progression.MatchAction;
import app.progression.NetworkAction;
import app.replay.ResultHandler;
import app.ui.CueCard;
import app.locale.Localizer;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Disposable;
import com.kotcrab.vis.ui.widget.VisLabel;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public final class CueListPane extends ScrollPane implements StateHandler
{
	public final GameController inst;
	public final Table contentTable;
	public final DepotData session;

	public Cue selected;

	/**
	 * sourceId picks the filter. SHOP keeps cues that have a shop item and are not hidden. OWNED
	 * keeps owned cues, hidden or not. VICTORY keeps cues that are not hidden and have no shop
	 * item. Any other id keeps every cue that is not hidden. b is passed straight to each CueCard.
	 */
	public CueListPane(GameController profile, String sourceId, RankMetric sortAttr, boolean b)
	{
		super(new Table(), new ScrollPane.ScrollPaneStyle());
		setScrollingDisabled(true, false);
		Drawable bg = AppHelper.getDrawable2("bg_panel@01");
		getStyle().background = AppHelper.tintDrawable(bg, Color.WHITE);
		// The tinted copy gets the original drawable's insets plus 8 on each side, which keeps
		// cards off the panel border.
		getStyle().background.setLeftWidth(bg.getLeftWidth() + 8);
		getStyle().background.setRightWidth(bg.getRightWidth() + 8);
		getStyle().background.setTopHeight(bg.getTopHeight() + 8);
		getStyle().background.setBottomHeight(bg.getBottomHeight() + 8);

		this.inst = profile;
		this.session = profile.cueStates;

		// The Table created in the super call is the pane's actor and holds every card.
		contentTable = (Table)getActor();
		contentTable.top();
		contentTable.defaults().space(8);

		// add content to list
		{
			List<Cue> sortedItems = new LinkedList<Cue>();
			for (Cue cue : Cue.registry.values())
			{
				switch (sourceId)
				{
				case "SHOP":
					if (cue.getShopItem(profile) == null)
						continue;
					// shop cues also go through the hidden check below

				default:
					if (cue.hidden)
						continue;

					break;

				case "OWNED":
					if (!cue.isOwnedBy(profile))
						continue;

					break;

				case "VICTORY":
					if (cue.hidden || cue.getShopItem(profile) != null)
						continue;

					break;
				}
				sortedItems.add(cue);
			}
			// With a null sortAttr the cards follow the registry's iteration order.
			if (sortAttr != null)
				Collections.sort(sortedItems, new ProgressComparator(this, sortAttr));

			for (Cue cue : sortedItems)
			{
				CueCard item = new CueCard(session, cue, false, b);
				// The cue stored as user object is how invoke and refreshItem find the card for a
				// cue.
				item.setUserObject(cue);
				refreshItem(item, cue);
				contentTable.add(item).growX().row();
			}
		}

		// This also covers an active cue that is not in the list, which refreshItem never sees.
		selected = session.getActiveCue();

		// Paired with removeListener in stageChanged.
		profile.addListener(session, this);
	}

	/**
	 * Rebuilds one card's background and footer. When the cue is the active one but selected still
	 * holds another cue, the old selected cue's card is refreshed first so it loses its highlight
	 * and regains its USE button. That nested call does not recurse again, because its cue is not
	 * active. Only then is selected updated.
	 */
	public final void refreshItem(CueCard item, Cue cue)
	{
		if (cue == session.getActiveCue())
		{
			if (selected != cue)
			{
				if (selected != null)
				{
					for (Actor child : contentTable.getChildren())
					{
						if (child instanceof CueCard)
						{
							if (child.getUserObject() == selected)
								refreshItem((CueCard)child, selected);
						}
					}
				}
				selected = session.getActiveCue();
			}
		}

		CueData cueItem = session.getCueData(cue);
		// The highlight follows selectCueWithFallback, not getActiveCue directly.
		Cue selectedCue = UiFactory.selectCueWithFallback(session, new ResultHandler(3));
		item.background(cue == selectedCue ? "bg_content@02" : "bg_content@01");

		Table untradableLayer = item.footer;
		// The footer is cleared on every refresh so repeated calls do not stack widgets.
		untradableLayer.clearChildren();

		// An unusable cue tries the sources in a fixed order: campaign, then arena, then tower
		// floor, then shop. The first match fills the footer and returns. If none matches, the
		// footer stays empty.
		if (cueItem == null || (!cueItem.isAvailable() && !cueItem.isLending()))
		{
			GameController profile = this.inst;
			Campaign campaign = null;
			int level = 0;
			RuleMatcher matcher = new RuleMatcher(cue, 2);
			{
				Campaign prev = null;
				// Takes the first campaign, in map order, whose reward table holds the cue; the
				// reward's key is the star level needed. prev ends up as the campaign just before
				// it in that order.
				for (Campaign c : (Collection<Campaign>) Campaign.campaignsByCode.values())
				{
					for (Map.Entry<Integer, Reward> entry : ((Map<Integer, Reward>) c.rewards).entrySet())
					{
						if (Localizer.find(entry.getValue(), matcher) == null)
							continue;

						level = entry.getKey();
						campaign = c;
						break;
					}
					if (campaign != null)
						break;

					prev = c;
				}

				if (campaign != null)
				{
					int stars = profile.getCampaignState(campaign).getTotalStars();
					// Example: reward at level 30 with 22 stars earned shows 8.
					int rem = level - stars;
					String text = AppHelper.getText("OBTAIN_CUE.EARN_CAMPAIGN_STAR");
					text = TextFormat.replace(text, "$remain$", TextFormat.formatNumber(rem, "#,###"));
					text = TextFormat.replace(text, "$campaign$", campaign.getDisplayName());

					Label desc = new VisLabel(text, "m-b-small");
					desc.setAlignment(Align.center);
					desc.setWrap(true);
					untradableLayer.add(desc).growX().row();

					// GO is offered only for the first campaign or when the previous one is
					// completed.
					if (prev == null || profile.getCampaignState(prev).isCompleted())
					{
						ActionRunnable action = new ActionRunnable(campaign, 11);
						untradableLayer.add(UiFactory.createTextButton(AppHelper.getText("GO"), "btn_orange_glass", action)).growX();
					}
					return;
				}
			}

			Arena arena = null;
			for (Arena a : (Collection<Arena>) Arena.arenasByCode.values())
			{
				if (Localizer.find(a.clearReward, matcher) == null)
					continue;

				arena = a;
				break;
			}

			if (arena != null)
			{
				Resource trophy = Resource.trophy;
				long cost = Resource.countOf(arena.cost, trophy);
				long reward = Localizer.amountOf(arena.reward, trophy);
				// Net trophies per win. Example: cost 100, reward 250, clearRequirement 5, wins 2
				// gives (5 - 2) * 150 = 450 remaining.
				long netIncome = reward - cost;
				ArenaData campaignState = profile.chipState.getArenaData(arena);
				int round = 0;
				// Without arena data the player counts as having 0 wins.
				if (campaignState != null)
					round = campaignState.wins;

				long rem = (arena.clearRequirement - round) * netIncome;
				String text = AppHelper.getText("OBTAIN_CUE.CLEAR_ARENA");
				text = TextFormat.replace(text, "$remain$", TextFormat.formatNumber(rem, "#,###"));
				text = TextFormat.replace(text, "$arena$", arena.getDisplayName());

				Label desc = new VisLabel(text, "m-b-small");
				desc.setAlignment(Align.center);
				desc.setWrap(true);
				untradableLayer.add(desc).growX().row();

				untradableLayer.add(UiFactory.createTextButton(AppHelper.getText("GO"), "btn_blue_glass", new ActionRunnable(arena, 12))).growX();
				return;
			}

			String towerRule = null;
			// floor is incremented only after a floor with no match, so it ends as the 1-based
			// index of the matching floor. Example: a match on the third floor gives 3.
			int floor = 1;
			for (TowerFloor f : TowerFloor.floors)
			{
				for (String rule : AppHelper.ballNames)
				{
					ChestReward r = f.rewardByRule.get(rule);
					if (Localizer.find(r, matcher) == null)
						continue;

					towerRule = rule;
					break;
				}

				if (towerRule != null)
					break;

				floor++;
			}

			if (towerRule != null)
			{
				String text = AppHelper.getText("OBTAIN_CUE.CLEAR_TOWER_FLOOR");
				text = TextFormat.replace(text, "$floorId$", String.valueOf(floor));
				text = TextFormat.replace(text, "$rule$", AppHelper.getText("RULE." + towerRule));

				Label desc = new VisLabel(text, "m-b-small");
				desc.setAlignment(Align.center);
				desc.setWrap(true);
				untradableLayer.add(desc).growX().row();

				OpenUrlAction gotoAction = new OpenUrlAction(towerRule, 1);
				untradableLayer.add(UiFactory.createTextButton(AppHelper.getText("GO"), "btn_purple_glass", gotoAction)).growX();
				return;
			}

			// Last fallback is a buy button showing the shop item's cost.
			ShopItem ownAction = cue.getShopItem(profile);
			if (ownAction != null)
			{
				MatchAction action = new MatchAction(0, profile, ownAction);
				Table gotoButton = UiFactory.createButtonWithIcons("SHOP_PANEL.BUY", "btn_green_glass", null, ownAction.cost, true, action);
				gotoButton.padTop(4).padBottom(12);
				untradableLayer.add(gotoButton).growX();
				return;
			}
		}
		else if (session.getActiveCue() != cue)
		{
			untradableLayer.add(UiFactory.createTextButton(AppHelper.getText("USE"), "btn_blue_glass", new NetworkAction(session, cue, null, 1))).growX();
		}
	}

	/**
	 * Only these field names are handled, and for them the value must be a CueData. Every child is
	 * a CueCard because the constructor adds nothing else. Only the first card for the cue is
	 * refreshed.
	 */
	@Override
	public final void invoke(GameSession session, Object source, Object fieldId, Object value, Object extra)
	{
		String field = (String)fieldId;
		if (field == null)
			return;

		switch (field)
		{
		case "activeCue":
		case "cueUnlocked":
		case "cueEnergy":
		case "cueAutoReplenish":
			CueData newCueState = (CueData)value;
			Cue cue = newCueState.cueType;
			for (Actor a : contentTable.getChildren())
			{
				CueCard item = (CueCard)a;
				if (item.getUserObject() != cue)
					continue;

				// refreshItem may also refresh the previously selected card when this cue just
				// became active.
				refreshItem(item, cue);
				break;
			}
		}
	}

	/** Disposes the cards and unregisters the listener once removed from the stage. */
	@Override
	public final void stageChanged()
	{
		// super runs first so getStage() reflects the new stage.
		super.stageChanged();

		// Only removal is handled. Adding the pane to a stage does not register it again, since
		// registration happens only in the constructor.
		if (getStage() == null)
		{
			for (Actor child : contentTable.getChildren())
			{
				if (child instanceof Disposable)
					((Disposable)child).dispose();
			}

			inst.removeListener(session, this);
		}
	}
}
