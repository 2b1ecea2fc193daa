/*
 * Shows the daily challenge: concentric coloured rings beside a column of reward cards, a guide
 * text, and the play and exit buttons. populateContent reads the controller's daily challenge
 * progress to decide whether the reward view is shown. That progress also sets how many cards are
 * unlocked, and the title may get a lending duration filled in. A card whose only reward is a lent
 * cue is drawn by addCueInfo, and any other card gets a generic reward view. The ring texture is
 * loaded into textureCache, which stageChanged disposes once the dialog leaves the stage, and it
 * then runs returnScreen.
 */
package app.ui4;

import app.dispatch.DisposableRegistry;
import app.dispatch.TextFormat;
import app.game.AppHelper;
import app.game.UiFactory;
import app.game2.ChestReward;
import app.game2.Cue;
import app.game2.GameData;
import app.game2.LendingReward;
import app.game2.Reward;
import app.game3.CampaignSave;
import app.game3.GameController;
import app.progression.ActionRunnable;
import app.progression.Callback;
import app.progression.MultiAction;
import app.progression.ThrowingConsumer;
import app.progression.ThrowingRunnable;
import app.replay.ActionCallback;
import app.replay.ChallengePlayScreen;
import app.replay.DispatchTask2;
import app.ui.ArenaImage;
import app.ui.BaseDialog;
import app.ui.CountdownLabel;
import app.ui.CountdownLabel2;
import app.ui.RewardCard;
import com.kotcrab.vis.ui.widget.VisTextButton;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.kotcrab.vis.ui.widget.VisButton;
import com.kotcrab.vis.ui.widget.VisImage;
import com.kotcrab.vis.ui.widget.VisLabel;
import com.kotcrab.vis.ui.widget.VisTable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import com.badlogic.gdx.utils.Align;

public final class DailyChallengeDialog extends BaseDialog {
	public final String challengeId;
	public final ThrowingConsumer callbacks;
	public final DisposableRegistry textureCache = new DisposableRegistry();
	public Callback returnScreen;
	public DailyChallengeDialog(String challengeId, ThrowingConsumer callbacks, Callback returnScreen) {
		super(true, "", true, true);
		this.challengeId = challengeId;
		this.callbacks = callbacks;
		this.returnScreen = returnScreen;
	}
	@Override public final void populateContent(Table content) {
		GameController game = GameController.getInstance();
		CampaignSave dailyChallengeState = game.dailyBonus;
		// Once at least one free challenge has been used, the reward view is hidden unless the
		// challenge id is "PLAY_AGAIN".
		boolean countdown = dailyChallengeState.progress.freeChallenge >= 1;
		ArrayList<ChestReward> rewards = GameData.challengeRewards;
		String titleText = AppHelper.getText("DAILY_CHALLENGE.TITLE." + challengeId);
		boolean showRewards = !countdown || challengeId.equals("PLAY_AGAIN");
		if (showRewards && rewards != null && !rewards.isEmpty()) {
			// Only the first sub-reward of the first chest can fill the title. Its duration is in
			// milliseconds, so 86,400,000 becomes 86,400 seconds before formatting.
			Reward first = (Reward)rewards.get(0).rewards.get(0);
			if (first instanceof LendingReward) {
				long seconds = ((LendingReward)first).duration / 1000L;
				titleText = TextFormat.replace(titleText, "$duration$", AppHelper.formatDuration(seconds));
				getTitleLabel().setText(titleText);
			}
		}
		getTitleLabel().setText(titleText);
		content.clip();
		content.defaults().space(0.0f);
		content.pad(4.0f);
		Group rings = new Group();
		Table cards = new VisTable();
		cards.defaults().spaceBottom((float)4).spaceRight((float)4).spaceTop((float)4);
		TextureRegionDrawable ringBase = AppHelper.loadRegionDrawable("challenge_circle_white.png", textureCache);
		Drawable sep = AppHelper.getDrawable2("line_s01");
		Drawable dot = AppHelper.getDrawable2("circle48");
		Integer unlockedCount = dailyChallengeState.progress.challengeResult;
		int i = 0;
		for (ChestReward reward: rewards) {
			// Each ring is 260 units wider than the one before it: 260, 520, 780 and so on. Every
			// ring is centred on the group's origin.
			float ringSize = 260.0f * (i + 1);
			Actor ring = new VisImage(ringBase);
			ring.setSize(ringSize, ringSize);
			ring.setOrigin(1);
			ring.setPosition(0.0f, 0.0f, Align.center);
			// RING_COLORS is indexed by the reward position, so it needs at least as many entries
			// as there are rewards.
			ring.setColor(ChallengePlayScreen.RING_COLORS[i]);
			// Inserting at index 0 places each larger ring behind the smaller ones, so every ring
			// stays visible.
			rings.addActorAt(0, ring);
			cards.add(new Image(dot)).size((float)16);
			cards.add(new Image(sep)).size((float)360, (float)3);
			// A null result unlocks every card. Otherwise only the first challengeResult cards are
			// unlocked, so a value of 2 enables cards 0 and 1 and disables card 2 and later ones.
			boolean unlocked = unlockedCount == null || unlockedCount > i;
			Button.ButtonStyle style = new Button.ButtonStyle();
			style.up = AppHelper.getDrawable2("bg_cue_".concat(unlocked ? "enable" : "disable"));
			VisButton card = new VisButton(style);
			card.left().bottom();
			card.pad(8.0f, 8.0f, (float)4, (float)3);
			card.clip();
			if (reward instanceof ChestReward) {
				LinkedList subRewards = reward.rewards;
				// A chest holding exactly one lent cue gets the cue layout. Any other chest gets
				// the generic reward view at 0.75 scale, with a negative pad of -40 so it fits the
				// 260 by 120 card.
				if (subRewards.size() == 1 && subRewards.get(0) instanceof LendingReward) {
					addCueInfo(card, (LendingReward)subRewards.get(0));
				} else {
					Actor rewardView = RewardCard.createSimple(GameController.getInstance(), reward);
					rewardView.setScale(0.75f);
					card.add(rewardView).size((float)320).pad((float)-40);
				}
			}
			// Locked cards ignore touches as well as looking disabled, so the click action set in
			// addCueInfo cannot fire on them.
			if (!unlocked) {
				card.setTouchable(Touchable.disabled);
				card.setDisabled(true);
			}
			cards.add(card).width((float)260).height((float)120).row();
			i += 1;
		}
		content.add(rings).top().padLeft((float)60);
		content.add(cards).padRight((float)4).padTop((float)4);
		content.row();
		String guideText = AppHelper.getText("DAILY_CHALLENGE.GUIDE." + challengeId);
		if (showRewards) {
			// The countdown runs on the attendance schedule's remaining time. The guide text is
			// passed into it and shown through its timeLabel.
			long attemptCooldown = GameData.attendanceSchedule.getRemainingTime();
			CountdownLabel timer = new CountdownLabel(attemptCooldown, new VisLabel("", "m-b-medium"), guideText, 1);
			timer.compact = true;
			timer.refresh(true);
			Label guide = timer.timeLabel;
			guide.setWrap(true);
			guide.setAlignment(1);
			// The width is set before the preferred height is read on the next line, so that
			// height reflects the wrapped text. The top pad is the full label height and the
			// bottom pad is half of it.
			timer.timeLabel.setWidth((float)(content.getPrefWidth() - 64));
			content.add(timer).pad((float)guide.getPrefHeight(), (float)32, guide.getPrefHeight() / 2.0f, (float)0).colspan(content.getColumns()).growX();
		} else {
			content.add(new VisLabel(guideText, "m-b-medium")).pad((float)8).colspan(content.getColumns());
		}
		if (showRewards) {
			Table buttons = getButtonsTable();
			String playLabel = AppHelper.getText("PLAY");
			MultiAction playAction = new MultiAction(new CallbackAdapter(this, 0), 4);
			HashMap cache = UiFactory.INTERPOLATIONS;
			VisTextButton playButton = new VisTextButton(playLabel, "btn_green_glass");
			AppHelper.addClickAction(playButton, playAction, false);
			buttons.add(playButton).minWidth((float)180);
			Map costs = GameData.getActionCosts("challenge");
			// The paid play button is added only when the "challenge" action has a non-empty cost
			// map. It receives the wallet and that same cost map.
			if (costs != null && !costs.isEmpty()) {
				getButtonsTable().add(UiFactory.createButtonWithIcons("PLAY", "btn_green_glass", AppHelper.getDrawable2("bg_cost"), costs, false, new ActionCallback(this, game.wallet, costs, 11))).minWidth((float)180).fillX();
			}
			Table exitRow = getButtonsTable();
			String exitLabel = AppHelper.getText("EXIT");
			// A supplied returnScreen also serves as the exit action. Without one, an
			// ActionRunnable on this dialog is used instead.
			ThrowingRunnable closeAction = returnScreen;
			if (closeAction == null) {
				closeAction = new ActionRunnable(this, 7);
			}
			exitRow.add(UiFactory.createPaddedImageTextButton("icon_exit", exitLabel, "btn_black_glass", closeAction)).minWidth((float)180);
		} else {
			// With the reward view hidden, a single result button labelled "PLAY" replaces the
			// play and exit row.
			addResultButton("PLAY", 1, null);
		}
	}
	/**
	 * Lays out a lent cue on its card: the cue image is drawn twice at 0.8 scale, stacked at
	 * heights 88 and 48. A name label and a level label are added beside them, and the whole card
	 * is made clickable with the reward.
	 */
	public final void addCueInfo(VisButton card, LendingReward reward) {
		Cue cue = reward.cue;
		Actor tipView = new ArenaImage(cue);
		tipView.setOrigin(8);
		tipView.setScale(0.8f);
		tipView.setPosition(8.0f, 88, Align.left);
		Actor buttView = new ArenaImage(cue);
		buttView.setScale(0.8f);
		// A scale of -1 on X mirrors the second copy horizontally.
		buttView.setScaleX(-1.0f);
		buttView.setPosition(8.0f, 48, Align.left);
		card.addActor(tipView);
		card.addActor(buttView);
		Label nameLabel = new VisLabel(cue.getName(), "b-small");
		// The "$level$" placeholder is filled with the lending reward's level.
		String levelText = TextFormat.replace(AppHelper.getText("CUE.LEVEL"), "$level$", String.valueOf(reward.level));
		Label levelLabel = new VisLabel(levelText, "b-small");
		levelLabel.setAlignment(16);
		card.add(nameLabel).width((float)168).expandX().left();
		card.add(levelLabel).width((float)72).padRight((float)5);
		AppHelper.addClickAction(card, new DispatchTask2(20, this, reward), false);
	}
	@Override public final void stageChanged() {
		super.stageChanged();
		// A null stage means the dialog has been removed. The ring textures are freed only at that
		// point, and returnScreen is run through callSafely.
		if (getStage() == null) {
			textureCache.dispose();
			AppHelper.callSafely(returnScreen, true);
		}
	}
}
