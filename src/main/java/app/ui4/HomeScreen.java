/*
 * Builds the home screen from a wallet header, a mail button for online sessions only, animated
 * game-mode buttons, a rule selector, a footer of shortcut buttons, a row of activity buttons and
 * a shop button, then places them in one of two layouts chosen by AppHelper.isInactive(). build()
 * creates the widgets and the atlas they draw from, and layoutContent positions them. onHidden
 * subscribes one HudRefreshListener per session sub-object and fires each once, and onBeforeClose
 * removes those same instances. clearViews disposes the atlas and panels. buttonsByKey is the
 * shared lookup that setNoticeByKey uses to switch notice markers on and off.
 */
package app.ui4;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Button.ButtonStyle;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;
import com.kotcrab.vis.ui.widget.VisButton;
import com.kotcrab.vis.ui.widget.VisImage;
import com.kotcrab.vis.ui.widget.VisImageButton;
import com.kotcrab.vis.ui.widget.VisLabel;
import com.kotcrab.vis.ui.widget.VisTable;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Locale;
import java.util.Map;

import app.dispatch.DisposableRegistry;
import app.anim.AnimatedDrawable;
import app.error.StringUtil;
import app.game.AnimationStarter;
import app.game.AppHelper;
import app.game.GameApp;
import app.game.RewardRow;
import app.game.UiFactory;
import app.game2.Achievement;
import app.game2.AchievementGroup;
import app.game2.ChallengeProgress;
import app.game2.GameData;
import app.game2.UserMissionData;
import app.game3.CampaignSave;
import app.game3.DepotData;
import app.game3.GameController;
import app.game3.QuestData;
import app.game3.SnapshotResetter;
import app.game3.TimedEventScheduler;
import app.game3.TimedTaskScheduler;
import app.game3.TowerSaver;
import com.esotericsoftware.spine.Animation;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.Skin;
import app.network.handlers.OnlineSessionClient;
import app.progression.MatchAction;
import app.progression.MultiAction;
import app.progression.NavigateAction;
import app.progression.NetworkAction;
import app.progression.ServerAction;
import app.progression.StageStartAction;
import app.progression.ThrowingRunnable;
import app.progression.TransitionAction;
import app.replay.StartupAction;
import app.locale.Localizer;
import app.ui.ButtonGridTable;
import app.ui.GameEventListener;
import app.ui.PlayerInfoTable;
import app.ui.WalletPanel;

public final class HomeScreen extends GameScreen {
	/**
	 * Emptied and reopened at the start of every build and disposed in clearViews, so it only
	 * holds what the latest build registered.
	 */
	public final DisposableRegistry disposables = new DisposableRegistry();
	/**
	 * Counts build calls; onShown does nothing until the second build.
	 */
	public int resumeCount = 0;

	/**
	 * A fresh atlas is loaded in each build and disposed in clearViews; the mode, activity, footer
	 * and shop drawables come from it, so it must outlive those buttons.
	 */
	public TextureAtlas assets;
	public final GameController session = GameController.getInstance();
	/**
	 * These fields are null when GameController.getInstance() returns null; onHidden and
	 * onBeforeClose return before touching them in that case.
	 */
	public final SnapshotResetter profileData = session == null ? null : session.profile;
	public final CampaignSave challengeData = session == null ? null : session.dailyBonus;
	public final QuestData questData = session == null ? null : session.achievementState;
	public final TimedEventScheduler rankingData = session == null ? null : session.missionState;
	public final TimedTaskScheduler friendData = session == null ? null : session.shop;
	public final DepotData depotData = session == null ? null : session.cueStates;
	public final TowerSaver eventData = session == null ? null : session.itemStore;

	public WalletPanel headerWidget;
	public VisImageButton mailButton;
	public RewardRow menuGroup;
	public ModeSelectBar infoPanel;
	public ButtonGridTable sideMenu;
	public HorizontalGroup buttonRow;
	public Table footerTable;
	public PlayerInfoTable bottomBar;

	/**
	 * Maps a key to its footer, activity, chest or shop button; setNoticeByKey and layoutContent
	 * look buttons up here. It is a raw map, so every read needs a cast.
	 */
	public HashMap buttonsByKey;
	public GameEventListener gameListener;
	/**
	 * The listener fields are kept so that onBeforeClose removes exactly the instances that
	 * onHidden added.
	 */
	public HudRefreshListener mailListener;
	public HudRefreshListener challengeListener;
	public HudRefreshListener questListener;
	public HudRefreshListener rankingListener;
	public HudRefreshListener friendListener;
	public HudRefreshListener depotListener;
	public HudRefreshListener eventListener;

	public HomeScreen() {
		super("Home", null);
	}

	/**
	 * The mode name drives both the animation path and the label key, so GameMode.practice loads
	 * "anim/mode_practice.json". assets and menuGroup must already exist; build creates both
	 * before the four calls.
	 */
	public final void addModeButton(final GameMode mode, ThrowingRunnable onClick) {
		final String animFile = "anim/mode_" + mode.name() + ".json";
		ButtonStyle style = new ButtonStyle();
		AnimatedDrawable anim = AppHelper.loadBitmapFont(assets, animFile);
		Skeleton skeleton = anim.getSkeleton();
		// The skin follows the current rule; a skeleton with no skin for that rule keeps its
		// default skin.
		Skin skin = skeleton.getData().findSkin(AppHelper.game.ruleName);
		if (skin != null) skeleton.setSkin(skin);
		// Loops the first animation in the skeleton data, so each mode file needs at least one
		// animation.
		Animation defAnim = skeleton.getData().getAnimations().get(0);
		anim.getAnimationState().setAnimation(0, defAnim.getName(), true);
		style.up = anim;
		ProfileCardButton btn = new ProfileCardButton(style);
		anim.offsetX = 132.5f;
		anim.offsetY = 8;

		LabelStyle ls = new LabelStyle(AppHelper.getFont2("b-large"));
		ls.fontGradientColor = Color.BLACK;
		Label lbl = new VisLabel(Localizer.translate("PLAY_MODE.", mode.name()), ls);
		lbl.setAlignment(Align.center);
		btn.add(lbl).width(240).expand().bottom().padBottom(26).row();
		// The mode is stored on the button as its user object.
		btn.setUserObject(mode);
		AppHelper.addClickAction(btn, onClick, false);
		menuGroup.addActor(btn);
	}

	/**
	 * Loads "anim/<key>.json", loops "idle", and wires the click to screenFor(key). Registering
	 * the button under its key lets setNoticeIcon later switch it to "active".
	 */
	public final void addActivityButton(String key) {
		final String animFile = "anim/" + key + ".json";
		AnimatedDrawable anim = AppHelper.loadBitmapFont(assets, animFile);
		anim.getAnimationState().setAnimation(0, "idle", true);
		ButtonStyle style = new ButtonStyle();
		style.up = anim;
		PortraitButton btn = new PortraitButton(style);
		AppHelper.addClickAction(btn, screenFor(key), false);
		anim.offsetX = 64;
		anim.offsetY = 0;
		buttonsByKey.put(key, btn);
		buttonRow.addActor(btn);
	}

	/**
	 * Maps a button key to its click action and returns null for any unlisted key. "challenge" and
	 * "attendance" both start a stage on challengeData and differ only in the second argument.
	 */
	public final ThrowingRunnable screenFor(String key) {
		switch (key) {
		case "live_match":
			return new MultiAction(this, 1);
		case "challenge":
			return new StageStartAction(challengeData, 1);
		case "multiplayer":
			return new TransitionAction(this, 0);
		case "ranking":
			return new MatchAction(1, null, null);
		case "attendance":
			return new StageStartAction(challengeData, 0);
		case "inventory":
			return new NavigateAction(3);
		case "quest":
			return new MultiAction(null, 3);
		case "invite":
			return new NetworkAction("HOME_INVITE", "", new HashMap<>(), 2);
		case "cue_depot":
			return new ServerAction(null, 2);
		case "shop":
			return new MultiAction();
		default:
			return null;
		}
	}

	/**
	 * Every menuGroup child is a Button whose up drawable is an AnimatedDrawable, as addModeButton
	 * builds them. A skeleton with no skin for the current rule keeps the skin it already has, and
	 * only then is the rule selected in sideMenu.
	 */
	public final void selectSideMenu(String key, boolean active) {
		for (Actor child : menuGroup.getChildren()) {
			Button button = (Button) child;
			AnimatedDrawable anim = (AnimatedDrawable) button.getStyle().up;
			Skeleton skeleton = anim.getSkeleton();
			Skin skin = skeleton.getData().findSkin(AppHelper.game.ruleName);
			if (skin == null) continue;
			skeleton.setSkin(skin);
		}
		sideMenu.setSelected(key, active);
	}

	/**
	 * Takes one of two paths. Animated buttons switch animation, and other buttons get a pulsing
	 * chip child. A null button is ignored, so setNoticeByKey with an unknown key does nothing.
	 */
	public final void setNoticeIcon(Button button, boolean visible) {
		if (button == null) return;
		Drawable d = button.getStyle().up;
		if (d instanceof AnimatedDrawable) {
			AnimatedDrawable anim = (AnimatedDrawable) d;
			// Drops queued listener notifications so one left pending cannot replace the state chosen here.
			anim.getAnimationState().clearListenerNotifications();
			String animId = visible ? "active" : "idle";
			SkeletonData skel = anim.getSkeleton().getData();
			// When turning on and the skeleton has an "open" animation, it plays "open" first and
			// hands over to an AnimationStarter; otherwise it loops "active" or "idle" directly.
			if (animId.equals("active") && skel.findAnimation("open") != null)
				anim.playSequence(new String[] { "open" }, new AnimationStarter(anim, 1));
			else anim.getAnimationState().setAnimation(0, animId, true);
			return;
		}

		// The chip is found by this name, so repeated calls with visible true keep a single chip,
		// and visible false removes it.
		final String chipKey = "notice-icon";
		Actor existing = button.findActor(chipKey);
		if (existing != null) {
			if (!visible) existing.remove();
			return;
		}
		if (!visible) return;

		d = AppHelper.getDrawable2("ic_notice");
		Image chip = new Image(d);
		chip.setSize(d.getMinWidth(), d.getMinHeight());
		chip.setOrigin(Align.center);
		// The chip pulses forever: it grows to 1.2 scale over 0.5 s and shrinks back over 0.5 s, a
		// one-second cycle about its centre.
		chip.addAction(Actions.forever(Actions.sequence(
				Actions.scaleTo(1.2f, 1.2f, 0.5f),
				Actions.scaleTo(1f, 1f, 0.5f)
			)));
		chip.setName(chipKey);
		button.addActor(chip);
		chip = (Image) button.findActor(chipKey);
		if (chip != null) {
			// The chip centre sits at the icon's right edge for image buttons, 4 units below the
			// top for the mail button and 12 for the others. On the shop button it is inset by its
			// width. Elsewhere it overhangs the top-right corner by three quarters of its size.
			if (button instanceof VisImageButton) {
				Image ico = ((VisImageButton) button).getImage();
				chip.setPosition(ico.getX() + ico.getWidth(), button.getHeight() - (button == mailButton ? 4 : 12), Align.center);
			} else if (buttonsByKey.get("shop") == button) {
				chip.setPosition(button.getWidth() - chip.getPrefWidth(), button.getHeight() - chip.getPrefHeight() - 4, Align.center);
			} else {
				chip.setPosition(button.getWidth() - chip.getPrefWidth() / 4, button.getHeight() - chip.getPrefHeight() / 4, Align.center);
			}
		}
	}

	public final void setNoticeByKey(String key, boolean visible) {
		setNoticeIcon((Button) buttonsByKey.get(key), visible);
	}

	/**
	 * Turns the quest notice on at the first milestone that is reached but not claimed, then
	 * returns. For example, with a current value of 12 and milestones 10 and 20, milestone 10
	 * counts unless it is already claimed, and 20 is skipped. This loop never turns the notice
	 * off.
	 */
	public final void refreshQuestNotice() {
		QuestData profile = questData;
		for (AchievementGroup group : (java.util.Collection<AchievementGroup>) AchievementGroup.groupsByCode.values()) {
			for (Achievement achievement : (java.util.List<Achievement>) group.achievements) {
				long reached = achievement.statistic.currentValue(session);
				for (Map.Entry<Long, ?> milestone : (java.util.Set<Map.Entry<Long, ?>>) achievement.rewardByMilestone.entrySet()) {
					long target = milestone.getKey();
					if (reached < target) continue;
					if (profile.isClaimed(achievement, target)) continue;
					setNoticeByKey("quest", true);
					return;
				}
			}
		}

		UserMissionData eventData = this.rankingData;
		// If no achievement milestone qualified, the scheduled mission keys are copied into a new
		// list and passed to rankingData with a FlagUpdateCallback.
		eventData.processMissions(new LinkedList<>(GameData.scheduledMissions.keySet()), new FlagUpdateCallback(this, 1));
	}

	/**
	 * Registers the GAME listener and reapplies the rule skins. It then subscribes a listener with
	 * a distinct index to each session sub-object and invokes it once at once, so the HUD shows
	 * the current state without waiting for a change.
	 */
	@Override
	public final void onHidden() {
		gameListener = new GameEventListener(this, 1);
		AppHelper.addListener("GAME", gameListener);

		selectSideMenu(AppHelper.game.ruleName, false);

		// Without a session every data field is null, so no HUD listener is added.
		if (session == null) return;

		// The mail listener exists only with the mail button, that is for online sessions, and its
		// first call passes the current unread count.
		if (mailButton != null) {
			session.addListener(profileData, mailListener = new HudRefreshListener(this, 0));
			Integer count = profileData.data.pmUnreadCount;
			mailListener.invoke(session, profileData, "pmUnreadCount", count, 0);
		}

		session.addListener(challengeData, challengeListener = new HudRefreshListener(this, 1));
		challengeListener.invoke(session, challengeData, null, null, null);

		session.addListener(questData, questListener = new HudRefreshListener(this, 2));
		questListener.invoke(session, questData, null, null, null);

		session.addListener(rankingData, rankingListener = new HudRefreshListener(this, 3));
		rankingListener.invoke(session, rankingData, null, null, null);

		session.addListener(friendData, friendListener = new HudRefreshListener(this, 4));
		friendListener.invoke(session, friendData, null, null, null);

		session.addListener(depotData, depotListener = new HudRefreshListener(this, 5));
		depotListener.invoke(session, depotData, null, null, null);

		session.addListener(eventData, eventListener = new HudRefreshListener(this, 6));
		eventListener.invoke(session, eventData, null, null, null);
	}

	@Override
	public final void build() {
		resumeCount++;

		final DisposableRegistry guard = this.disposables;
		// Releases what the previous build registered before any new widget is created.
		guard.dispose();
		guard.reopen();
		super.build();

		// The base screen's back button and title are not used here.
		if (backButton != null) backButton.remove();

		if (titleLabel != null) titleLabel.remove();

		assets = new TextureAtlas("skin/home_icon.atlas");
		buttonsByKey = new HashMap<>();

		GameController session = this.session;
		headerWidget = new WalletPanel(session);
		// An online session adds the mail button, the "ranking" footer button and the "live_match"
		// activity button.
		boolean online = session instanceof OnlineSessionClient;

		if (online) mailButton = UiFactory.createImageButtonByName("ic_mail", new StartupAction(8));
		else mailButton = null;

		infoPanel = new ModeSelectBar(session);
		infoPanel.space(16).wrap().wrapSpace(16);
		infoPanel.setSize(800, 180);

		sideMenu = UiFactory.createSegmentedControl();
		final String[] ballNames = AppHelper.ballNames;
		for (String ruleName : ballNames) {
			Drawable icon = AppHelper.getDrawable2("icon_rule_" + ruleName + "_small");
			sideMenu.addEntry(ruleName, icon, AppHelper.getText("RULE." + ruleName));
		}
		sideMenu.setSelected(AppHelper.game.ruleName, false);
		// The layout is invalidated only when the mode actually changes to 2.
		if (sideMenu.layoutMode != 2) {
			sideMenu.layoutMode = 2;
			sideMenu.invalidate();
		}
		sideMenu.separatorCell.minWidth(2f).growY();
		sideMenu.pack();
		sideMenu.addListener(new ConfigChangeListener(this));

		menuGroup = new RewardRow(Align.center);
		addModeButton(GameMode.oneOnOne, new TransitionAction(this, 0));
		addModeButton(GameMode.withFriend, new TransitionAction(this, 2));
		addModeButton(GameMode.withBot, new TransitionAction(this, 3));
		addModeButton(GameMode.practice, new TransitionAction(this, 1));

		buttonRow = new HorizontalGroup().wrap().space(32.0F).wrapSpace(32.0F);
		footerTable = new VisTable().background("bg_footer");
		bottomBar = new PlayerInfoTable(session);

		stage.addActor(headerWidget);
		if (mailButton != null) stage.addActor(mailButton);
		stage.addActor(menuGroup);
		stage.addActor(sideMenu);
		stage.addActor(infoPanel);
		stage.addActor(buttonRow);
		// The footer goes in at index 0 so it is drawn behind every other actor.
		stage.addActorAt(0, footerTable);
		stage.addActor(bottomBar);

		// Footer shortcuts are built in this order, and "ranking" is skipped offline. A separator
		// precedes every button except the first, because hasChildren is false until the first
		// add. The label key is lower-cased.
		for (final String key : new String[]{"quest", "cue_depot", "ranking", "inventory"}) {
			if (!key.equals("ranking") || online) {
				boolean fade = key.equals("cue_depot");
				Color fadedTextColor = new Color(fade ? -1800449 : -1518217473);
				final Drawable iconChild = UiFactory.createDrawable(assets, "ic_home_" + key);
				final VisImageButton btn = UiFactory.createImageButton(iconChild, screenFor(key));
				btn.getImageCell().expand().padBottom(-8f);
				LabelStyle ls = new LabelStyle(AppHelper.getFont2("b-medium"), fadedTextColor);
				Label btnLabel = new VisLabel(Localizer.translate("HOME.", key.toLowerCase(Locale.ENGLISH)), ls);
				btn.row();
				btn.add(btnLabel).padBottom(4);
				if (footerTable.hasChildren()) footerTable.add(new VisImage("footer_separator"));
				footerTable.add(btn).minWidth(144).growY();
				buttonsByKey.put(key, btn);
			}
		}

		addActivityButton("attendance");
		if (online) addActivityButton("live_match");

		final String animFile = "anim/online_bonus.json";
		AnimatedDrawable anim = AppHelper.loadBitmapFont(assets, animFile);
		// The chest is always registered, so notices can target it, but it joins the row only
		// while a current bonus exists.
		ChestProgressButton chestButton = new ChestProgressButton(this, anim);
		buttonsByKey.put("onlineBonus", chestButton);
		if (session != null && session.onlineBonus.currentBonus() != null) buttonRow.addActor(chestButton);

		final ButtonStyle shopButtonStyle = new ButtonStyle();
		shopButtonStyle.up = UiFactory.createDrawable(assets, "ic_home_shop");
		final VisButton shopButton = new VisButton(shopButtonStyle);
		shopButton.defaults().space(8);
		AppHelper.addClickAction(shopButton, screenFor("shop"), false);
		LabelStyle ls = new LabelStyle(AppHelper.getFont2("b-medium"), new Color(-842150401));
		// The shop label key is upper-cased, unlike the lower-cased footer keys.
		Label btnLabel = new VisLabel(Localizer.translate("HOME.", "shop".toUpperCase(Locale.ENGLISH)), ls);
		shopButton.add(btnLabel).padLeft(28).padBottom(24);
		shopButton.pack();
		// The width of 248 matches the footer's right padding in layoutContent, so footer content
		// stops where the shop button begins.
		shopButton.setWidth(248);
		buttonsByKey.put("shop", shopButton);
		stage.addActor(shopButton);

		// The challenge button appears when free challenges remain, when there is no result yet,
		// or when the result is positive; freeChallenge 0 with challengeResult 0 hides it.
		if (challengeData != null) {
			ChallengeProgress progress = challengeData.progress;
			if (progress.freeChallenge > 0 || progress.challengeResult == null || progress.challengeResult > 0) {
				addActivityButton("challenge");
			}
		}
	}

	/**
	 * Mirrors onHidden, removing the mail listener only when the mail button exists, as
	 * registration did.
	 */
	@Override
	public final void onBeforeClose() {
		AppHelper.removeListener("GAME", gameListener);

		GameController session = this.session;
		if (session == null) return;

		if (mailButton != null)
			session.removeListener(profileData, mailListener);
		session.removeListener(challengeData, challengeListener);
		session.removeListener(questData, questListener);
		session.removeListener(rankingData, rankingListener);
		session.removeListener(friendData, friendListener);
		session.removeListener(depotData, depotListener);
		session.removeListener(eventData, eventListener);
	}

	/**
	 * infoPanel is only dereferenced, while the header and bottom bar are disposed. The atlas goes
	 * last, after the widgets that draw from it.
	 */
	@Override
	public final void clearViews() {
		super.clearViews();
		disposables.dispose();
		if (headerWidget != null) {
			headerWidget.dispose();
			headerWidget = null;
		}
		if (infoPanel != null) {
			infoPanel = null;
		}
		if (bottomBar != null) {
			bottomBar.dispose();
			bottomBar = null;
		}
		if (assets != null) {
			assets.dispose();
			assets = null;
		}
	}

	@Override
	public final void layoutContent(boolean animate) {
		headerWidget.reposition();
		if (mailButton != null) mailButton.setPosition(optionButton.getX() - 16, optionButton.getY() + optionButton.getHeight() / 2, Align.right);

		// Single-row layout. Spacing is (worldWidth − menuWidth − 2 × rowWidth) / 3, clamped to
		// 0..32, and the menu is packed again so its width includes that spacing. With a world
		// width of 1920, a menu width of 1400 and a row width of 144, the result is 77.3, which
		// clamps to 32.
		if (AppHelper.isInactive()) {
			buttonRow.center().setSize(144, 600);
			menuGroup.setScale(1);
			menuGroup.wrap(false).align(Align.center).space(0.0F);
			menuGroup.invalidate();
			menuGroup.pack();
			menuGroup.space(Math.min(32, Math.max(0, (AppHelper.getWorldWidth() - menuGroup.getWidth() - buttonRow.getWidth() * 2) / 3)));
			menuGroup.invalidate();
			menuGroup.pack();
			menuGroup.setPosition(
					AppHelper.getCenterX(),
					AppHelper.getCenterY() * 1.11F - 18,
					Align.center);

			sideMenu.setPosition(AppHelper.getCenterX(), AppHelper.getCenterY() * 1.61F, Align.center);

			infoPanel.setPosition(
					AppHelper.getCenterX(),
					AppHelper.getCenterY() / 2.0F - 18,
					Align.center);
			// Centres the vertical row in the right margin. With a world width of 1920 and a menu
			// width of 1496, each margin is 212, so x is 1920 − 106 = 1814.
			buttonRow.setPosition(
					AppHelper.getWorldWidth() - (AppHelper.getWorldWidth() - menuGroup.getWidth()) / 4,
					AppHelper.getCenterY(),
					Align.center);
		} else {
			// Wrapping layout whose scale grows linearly with world height: 1 at h = 1400, 2 at h
			// = 2720 and about 1.39 at h = 1920. Below 1400 the scale drops under 1.
			float h = AppHelper.getWorldHeight();
			final float s0 = 1400;
			final float s1 = s0 + 1320;
			menuGroup.wrap().align(Align.center).space(16.0F).wrapSpace(16.0F);
			menuGroup.setSize(680, 680);
			menuGroup.setScale((h - s0) / (s1 - s0) + 1);
			menuGroup.setPosition(
					AppHelper.getCenterX(),
					AppHelper.getCenterY() * 1.05F + 56,
					Align.center);
			sideMenu.setPosition(menuGroup.getX(Align.center), AppHelper.getCenterY() * 1.68F - 40, Align.bottom);

			infoPanel.setPosition(
					AppHelper.getCenterX(),
					AppHelper.getCenterY() * 0.4f + 76,
					Align.center);

			buttonRow.center().setSize(720, 144);
			buttonRow.setPosition(
					AppHelper.getCenterX(),
					AppHelper.getCenterY() * 0.2f + 40,
					Align.center);
		}

		float widthLarge = AppHelper.getWorldWidth();
		// The shop sits in the bottom-right corner. The footer spans the full width at 92 high,
		// with right padding of 248 in the wrapping layout so its buttons clear the shop.
		final Button shopBtn = (Button) buttonsByKey.get("shop");
		if (shopBtn != null) shopBtn.setPosition(widthLarge, 0, Align.bottomRight);
		footerTable.setSize(AppHelper.getWorldWidth(), 92);
		footerTable.padRight(AppHelper.isInactive() ? 0 : 248);
		footerTable.layout();
		footerTable.setPosition(0, 0, Align.bottomLeft);
		bottomBar.setPosition(0, AppHelper.getWorldHeight(), Align.topLeft);
	}

	@Override
	public final void onShown() {
		// Runs only from the second build on and only with a session.
		if (resumeCount <= 1 || session == null) return;
		// Shows the advice prompt when the stored time has passed, then schedules the next one four hours ahead
		String key = StringUtil.concat(((GameApp) AppHelper.game).userDataKey, ".nextAdviceTime");
		Preferences store = Gdx.app.getPreferences("UserDataStorage");
		// A missing key reads as 0, which always writes a new deadline 4 × 3600 × 1000 =
		// 14,400,000 ms after the server time.
		long adviceTime = store.getLong(key, 0);
		long serverTime = AppHelper.getServerTime();
		if (adviceTime == 0 || serverTime >= adviceTime) {
			store.putLong(key, serverTime + 4 * 3600 * 1000);
			store.flush();
		}
		if (serverTime >= adviceTime) session.showReviewPrompt();
	}
}
