/*
 * Keeps one player's game state in a set of saveable modules: profile, tower progress,
 * per-campaign star state, wallet, shop, daily and online bonuses, item store, build queue, cues,
 * missions and achievements. Claims, purchases and upgrades are run against these modules. Most
 * operations follow one path: check eligibility, charge the wallet or mark the reward as claimed,
 * resolve or materialize a ChestReward, save the touched module, notify the listeners keyed by
 * that module through notifyListeners, then report to the caller through AppHelper.invokeSafely.
 * When nothing is granted, the caller usually receives null, 0 or FALSE. startTimersAndListeners
 * first calls stopTimersAndListeners, and dispose also calls stopTimersAndListeners. Subclasses
 * supply identity, ads and remote calls through the abstract methods, and can swap some modules
 * through the create factories used by the field initialisers.
 */
package app.game3;

import app.replay.ActionCallback2;
import app.replay.EventBuffer;
import app.replay.StartupAction;
import app.progression.ThrowingConsumer;

import app.ui.GameMenu;
import app.progression.ThrowingRunnable;
import app.ui.RewardCallback;
import app.ui.SwitchDataAction;
import app.ui.TransitionAction;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.Timer;

import app.game.AppHelper;
import app.game.BundleRestorer;
import app.game.CueEventHandler;
import app.game.CueLevelUpHandler;
import app.game.GameApp;
import app.game.RewardHandler;
import app.game.UiFactory;

import app.dispatch.ResultDispatcher;
import app.dispatch.TextFormat;

import app.progression.FloorExitHandler;

import app.text.StringFormat;
import app.locale.Localizer;
import app.callback.CueRemainEnergy;
import app.popup.CueRefillEvent;

import app.game2.Achievement;
import app.game2.AchievementGroup;
import app.game2.AchievementGroupProgress;
import app.game2.AttendanceReward;
import app.game2.Bindable;
import app.game2.Branch;
import app.game2.LootBoxReward;
import app.game2.CalendarState;
import app.game2.Campaign;
import app.game2.CampaignStage;
import app.game2.ChestReward;
import app.game2.ClaimStatus;
import app.game2.Cue;
import app.game2.CueData;
import app.game2.GameData;
import app.game2.StateHandler;
import app.game2.GameSession;
import app.game2.InventoryData;
import app.game2.InventoryItem;
import app.game2.StageGroup;
import app.game2.RewardBundle;
import app.game2.MilestoneReward;
import app.game2.MissionBatch;
import app.game2.MissionData;
import app.game2.ProgressListener;
import app.game2.PurchaseRecord;
import app.game2.Resource;
import app.game2.Reward;
import app.game2.SaveableModule;
import app.game2.Schedule;
import app.game2.Shop;
import app.game2.ShopData;
import app.game2.ShopItem;
import app.game2.StageGroup;
import app.game2.StatisticGoal;
import app.game2.TowerFloor;
import app.game2.MilestoneReward;
import app.game2.TutorialStage;
import app.game2.ItemType;
import app.game2.WalletData;

import game.statistic.Statistic;
import game.statistic.StateRule;

import app.ui4.AttendancePage;
import app.ui4.CallbackAdapter;
import app.ui4.LootBoxCallback;
import app.ui4.LootBoxDecisionDialog;
import app.ui4.RateAppDialog;
import app.ui4.RateDialog;
import app.ui4.ResultHandler;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

/**
 * Field initialisers run in declaration order before any subclass constructor body, so the create*
 * factories below are called while a subclass is still only partly built.
 */
public abstract class GameController implements GameSession, Disposable {
	/**
	 * Built by the overridable createProfile; holds attributes such as claim days and claimed
	 * flags, tutorial completion, the trophy reward index and perks.
	 */
	public final SnapshotResetter profile = createProfile();
	public final UserTowerData towerProgress = new UserTowerData(this);
	/**
	 * Maps each Campaign to its CampaignState. It is filled once in the constructor and read
	 * through getCampaignState.
	 */
	public final LinkedHashMap starRewardStates = new LinkedHashMap();
	public final TowerRecord wallet = new TowerRecord(this);
	public final TimedTaskScheduler shop = new TimedTaskScheduler(this);
	public final CampaignSave dailyBonus = createDailyBonus();
	public final OnlineDurationBonus onlineBonus = createOnlineBonus();
	public final TowerSaver itemStore = createItemStore();
	public final TowerPersister buildQueue = new TowerPersister(this);
	public final DepotData cueStates = new DepotData(this);
	public final Ball chipState = new Ball(this);
	public final TimedEventScheduler missionState = new TimedEventScheduler(this);
	public final QuestData achievementState = new QuestData(this);
	/**
	 * Maps a key to an insertion-ordered set of StateHandlers. The key is either a module object
	 * or an event name such as "elo-level-up". Every access below is synchronized on this map.
	 */
	public final HashMap listeners = new HashMap();
	/**
	 * The three handlers differ only by the integer passed. The buildQueue and elo-level-up
	 * handlers are added in startTimersAndListeners and removed in stopTimersAndListeners;
	 * profileListener is removed in dispose.
	 */
	public final GameState profileListener = new GameState(this, 0);
	public final GameState buildQueueListener = new GameState(this, 1);
	public final GameState eloLevelListener = new GameState(this, 2);
	/**
	 * These hold rewards that collectTierRewards and claimFloorReward resolved but did not grant.
	 * The matching cancel method materializes them. Null means nothing is waiting.
	 */
	public ChestReward pendingReward, pendingFloorReward;
	public static final HashMap ballIds = new HashMap();

	static {
		ballIds.put("eightBall", "8ball");
		ballIds.put("nineBall", "9ball");
		ballIds.put("tenBall", "10ball");
	}

	/**
	 * Creates a CampaignState for each campaign registered at construction time. getCampaignState
	 * returns null for a campaign registered later.
	 */
	public GameController() {
		for (Campaign campaign : (Collection<Campaign>) Campaign.campaignsByCode.values())
			this.starRewardStates.put(campaign, new CampaignState(this, campaign));
	}

	/**
	 * Returns the player of the running GameApp, or null while AppHelper.game is not yet set.
	 */
	public static GameController currentInstance() {
		GameApp game = (GameApp) AppHelper.game;
		return game == null ? null : game.player;
	}

	// The same accessor under the names the callers use.
	public static GameController getInstance() {
		return currentInstance();
	}

	public static GameController getCurrent() {
		return currentInstance();
	}

	public static GameController current() {
		return currentInstance();
	}

	/**
	 * Reads the child stored under the module's storage key and passes it to load. JsonValue.get
	 * gives null when the key is missing, so load must accept null.
	 */
	public static void loadModule(SaveableModule module, JsonValue value) {
		JsonValue moduleValue = value.get(module.getStorageKey());
		module.load(moduleValue);
	}

	/**
	 * Claims the star milestone reward of a campaign. A missing reward, or a milestone already in
	 * claimedMilestones, throws. Otherwise the reward is resolved with multiplier 2 when doubled
	 * (1 otherwise) and granted through grantStarReward. Every throwable, including the plain
	 * Exceptions built here, leaves through rethrow unchanged rather than wrapped.
	 */
	@Override
	public void sendRequest(Campaign campaign, int stars, boolean doubled, ResultDispatcher dispatcher) throws IOException,
			InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException,
			IllegalBlockSizeException, NoSuchPaddingException {
		try {
			CampaignState state = this.getCampaignState(campaign);
			ChestReward reward = (ChestReward) campaign.rewards.get(stars);
			if (reward == null)
				throw new Exception(StringFormat.format(stars, "There is no reward at ", " stars"));

			if (state.progress.claimedMilestones.contains(stars)) {
				throw new Exception(StringFormat.format(stars, "Reward at ", " stars already claimed"));
			} else {
				reward = reward.resolve(this, doubled ? 2.0F : 1.0F);
				this.grantStarReward(state, stars, reward, dispatcher);
			}
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	/**
	 * Grants GameData.friendGift at most once per day number. Times are turned into day numbers by
	 * integer division by 86400000. Example: stored day 100, now in day 101 and challenge in day
	 * 101 gives the reward and stores 101; a challenge in day 100 gives null.
	 */
	public void claimChallengeBonus(long challengeTime, RewardHandler handler) {
		ChestReward challengeBonus = GameData.friendGift;
		final long now = AppHelper.getServerTime();
		// A challenge time later than the server's now is rejected outright.
		if (challengeTime > now) {
			AppHelper.invokeSafely(handler, null, true);
			return;
		}
		SnapshotResetter profile = this.profile;
		final String claimDayText = profile.getAttribute("challengeBonusClaimDay");
		long challengeClaimDay = 0;
		// A missing, empty or non-numeric stored value counts as day 0, so the first claim passes
		// the day check.
		if (claimDayText != null && !claimDayText.isEmpty() && TextFormat.isNumeric(claimDayText))
			challengeClaimDay = Long.parseLong(claimDayText);
		long nowDay = now / 86400000L;
		final long claimedDay = challengeTime / 86400000L;
		if (nowDay > challengeClaimDay && claimedDay > challengeClaimDay) {
			ChestReward reward = challengeBonus.materialize(this, 1.0F);
			profile.setAttribute("challengeBonusClaimDay", String.valueOf(nowDay));
			profile.save();
			AppHelper.invokeSafely(handler, reward, true);
			return;
		}
		AppHelper.invokeSafely(handler, null, true);
	}

	/**
	 * Grants the invitee bonus once. Once the inviteRewardClaimed attribute exists, whatever its
	 * value, every later call reports null. A null GameData.inviteeBonus also reports null.
	 */
	public void claimInviteReward(RewardHandler handler) {
		ChestReward inviteBonus = GameData.inviteeBonus;
		if (inviteBonus != null) {
			SnapshotResetter profile = this.profile;
			if (profile.getAttribute("inviteRewardClaimed") == null) {
				ChestReward reward = inviteBonus.materialize(this, 1.0F);
				profile.setAttribute("inviteRewardClaimed", "true");
				profile.save();
				AppHelper.invokeSafely(handler, reward, true);
				return;
			}
		}

		AppHelper.invokeSafely(handler, (Object) null, true);
	}

	/**
	 * Shortens the build in slot by paying with resource. The price is the remaining time divided
	 * by the resource's rate from GameData.loot.speedUps, rounded up. The time removed is amount
	 * times rate, so it can exceed what remains. Example: remaining 250, rate 100 gives amount 3
	 * and duration 300. An empty slot, a finished build or a resource with no rate reports 0.
	 */
	public void speedUpConstruction(byte slot, Resource resource, ThrowingConsumer callback) {
		LootBoxReward build = this.buildQueue.getLootBox(slot);
		if (build == null) {
			AppHelper.invokeSafely(callback, 0, true);
		} else {
			long remaining = build.availableTime - AppHelper.getServerTime();
			if (remaining <= 0L) {
				AppHelper.invokeSafely(callback, 0, true);
			} else {
				Long rate = (Long) GameData.loot.speedUps.get(resource);
				if (rate == null) {
					AppHelper.invokeSafely(callback, 0, true);
				} else {
					int amount;
					// watching a video always counts as a single unit
					if (resource == Resource.video) {
						amount = 1;
					} else {
						amount = MathUtils.ceil(remaining / rate.floatValue());
					}
					this.applySpeedUp(slot, build, resource, amount, amount * rate, callback);
				}
			}
		}
	}

	/**
	 * The slot is cleared and saved before the reward is materialized. An empty slot, or a build
	 * whose availableTime is still in the future, reports null and changes nothing.
	 */
	public void collectBuild(byte slot, LootBoxCallback callback) {
		TowerPersister buildQueue = this.buildQueue;
		LootBoxReward build = buildQueue.getLootBox(slot);
		if (build != null && build.availableTime <= AppHelper.getServerTime()) {
			buildQueue.clearSlot(slot);
			buildQueue.save();
			AppHelper.invokeSafely(callback, build.reward.materialize(this, 1.0F), true);
		} else {
			AppHelper.invokeSafely(callback, null, true);
		}
	}

	/**
	 * Charges amount units of resource (a video costs nothing here) and moves availableTime
	 * earlier by duration. An unaffordable cost reports 0 and leaves the build untouched. The
	 * speedUp event reaches buildQueue listeners before the save, and the callback receives the
	 * amount charged.
	 */
	public final void applySpeedUp(int slot, LootBoxReward build, Resource resource, int amount, long duration,
			ThrowingConsumer callback) {
		if (resource != Resource.video) {
			HashMap cost = new HashMap();
			cost.put(resource, amount);
			WalletData wallet = this.wallet;
			if (!wallet.canAffordAll(cost, 1)) {
				AppHelper.invokeSafely(callback, 0, true);
				return;
			}

			wallet.deduct(cost, 1);
		}

		build.availableTime -= duration;
		TowerPersister buildQueue = this.buildQueue;
		this.notifyListeners(buildQueue, "speedUp", slot, duration);
		buildQueue.save();
		AppHelper.invokeSafely(callback, amount, true);
	}

	/**
	 * Claims one inventory item by key, or every item when key is null. Each item goes into
	 * result.rewards and its resolved reward into result.chest, and finishItemClaim removes those
	 * items from the store. An unknown key or an empty store reports the empty bundle without
	 * saving.
	 */
	public void claimItemRewards(Object key, ThrowingConsumer callback) {
		RewardBundle result = new RewardBundle();
		InventoryData inventory = this.itemStore;
		LinkedList items = new LinkedList();
		LinkedHashMap itemsByKey = inventory.items;
		if (key == null) {
			items.addAll(itemsByKey.values());
		} else {
			InventoryItem item = (InventoryItem) itemsByKey.get(key);
			if (item != null)
				items.add(item);
		}

		if (items.isEmpty()) {
			AppHelper.invokeSafely(callback, result, true);
		} else {
			for (InventoryItem item : (LinkedList<InventoryItem>) items) {
				result.rewards.add(item);
				ChestReward reward = item.reward.resolve(this, 1.0F);
				result.chest.addReward(reward);
			}

			this.finishItemClaim(result, callback);
		}
	}

	/**
	 * Removes the claimed items by key, materializes the combined chest and saves the store. It
	 * then sends an items event with the remaining map and 0 through the store's own session, cast
	 * to GameController, before reporting the bundle.
	 */
	public final void finishItemClaim(RewardBundle result, ThrowingConsumer callback) {
		TowerSaver itemStore = this.itemStore;
		Iterator iterator = result.rewards.iterator();
		while (iterator.hasNext()) {
			Object key = ((InventoryItem) iterator.next()).getKey();
			itemStore.items.remove(key);
		}

		result.chest.materialize(this, 1.0F);
		itemStore.save();
		LinkedHashMap items = itemStore.items;
		Integer zero = 0;
		((GameController) itemStore.session).notifyListeners(itemStore, "items", items, zero);
		AppHelper.invokeSafely(callback, result, true);
	}

	public abstract void setNickname(String nickname);

	public abstract void setPhotoId(String photoId);

	public abstract void setAvatarIndex(byte avatarIndex);

	/**
	 * Grants GameData.rateAppReward once, marked by the rateAppClaimed attribute. It reports null
	 * if the reward was already claimed or none is configured.
	 */
	public void claimRateAppReward(ThrowingConsumer handler) {
		ChestReward rateReward = null;
		SnapshotResetter profile = this.profile;
		if (profile.getAttribute("rateAppClaimed") == null) {
			rateReward = GameData.rateAppReward;
		}

		if (rateReward == null) {
			AppHelper.invokeSafely(handler, (Object) null, true);
		} else {
			ChestReward rewards = rateReward.materialize(this, 1.0F);
			profile.setAttribute("rateAppClaimed", "true");
			profile.save();
			AppHelper.invokeSafely(handler, rewards, true);
		}
	}

	/**
	 * The start reward is included only while the stage status is null or at most 0. The complete
	 * reward is included whenever the stage belongs to the campaign state. The result waits in
	 * pendingReward until cancelPendingReward, or until resetPendingReward clears it.
	 */
	public void collectTierRewards(CampaignStage stage, byte stars, ThrowingConsumer callback, BundleRestorer restorer) {
		// A stage outside unlockedStages yields an empty chest, which still replaces
		// pendingReward. Example: status null or 0 gives start plus complete rewards; status 2
		// gives only the complete reward.
		CampaignState state = this.getCampaignState(stage.campaign);
		ChestReward reward = new ChestReward();
		LinkedList rewards = new LinkedList();
		if (state.unlockedStages.contains(stage)) {
			Byte status = state.getStars(stage);
			if (status == null || status.byteValue() <= 0) {
				ChestReward startReward = stage.startReward;
				if (startReward != null) {
					rewards.addAll(startReward.rewards);
				}
			}

			ChestReward completeReward = stage.completeReward;
			if (completeReward != null)
				rewards.addAll(completeReward.rewards);
		}

		// Each reward is resolved separately and added to one chest, so the callback and
		// pendingReward see the combined result.
		Iterator iterator = rewards.iterator();

		while (iterator.hasNext()) {
			reward.addReward(((Reward) iterator.next()).resolve(this, 1.0F));
		}

		this.pendingReward = reward;
		AppHelper.invokeSafely(callback, reward, true);
	}

	/**
	 * Materializes the waiting reward, twice as large when doubled, then clears it. A second call
	 * finds null and grants nothing.
	 */
	public void cancelPendingReward(CampaignStage stage, boolean doubled) {
		ChestReward reward = this.pendingReward;
		if (reward != null) {
			reward.materialize(this, doubled ? 2.0F : 1.0F);
		}
		this.pendingReward = null;
		JsonValue.PrettyPrintSettings settings = AppHelper.prettyPrintSettings;
	}

	/**
	 * Drops the waiting reward without granting it and always reports TRUE. campaign and stage are
	 * not consulted.
	 */
	public void resetPendingReward(Campaign campaign, CampaignStage stage, ThrowingConsumer callback) {
		this.pendingReward = null;
		AppHelper.invokeSafely(callback, Boolean.TRUE, true);
	}

	/**
	 * Looks up the highest unlocked floor for rule. A negative floor, one past TowerFloor.floors,
	 * or one above the unlocked floor throws. Example: unlocked 4, floor 4 and stars 2 resolve
	 * floor 4's reward for rule and hold it in pendingFloorReward; floor 3, or stars 0, reports
	 * null.
	 */
	public void claimFloorReward(String rule, byte floor, byte stars, ThrowingConsumer callback, BundleRestorer restorer) {
		byte unlockedFloor = this.towerProgress.getRuleValue(rule);
		if (floor >= 0) {
			ArrayList floors = TowerFloor.floors;
			if (floor < floors.size() && floor <= unlockedFloor) {
				// only the highest unlocked floor pays out
				if (stars > 0 && unlockedFloor <= floor) {
					TowerFloor towerFloor = (TowerFloor) floors.get(floor);
					// rewardByRule needs an entry for rule on this floor, since resolve is called
					// on the looked-up value.
					ChestReward floorReward = ((ChestReward) towerFloor.rewardByRule.get(rule)).resolve(this, 1.0F);
					this.pendingFloorReward = floorReward;
					AppHelper.invokeSafely(callback, floorReward, true);
					return;
				}
				AppHelper.invokeSafely(callback, null, true);
				return;
			}
		}

		throw new IllegalArgumentException(Localizer.format(floor, " has not been unlocked"));
	}

	/**
	 * Materializes pendingFloorReward, doubled if asked, and clears it. rule and floor play no
	 * part.
	 */
	public void cancelFloorReward(String rule, byte floor, boolean doubled) {
		ChestReward reward = this.pendingFloorReward;
		if (reward != null) {
			reward.materialize(this, doubled ? 2.0F : 1.0F);
		}
		this.pendingFloorReward = null;
		JsonValue.PrettyPrintSettings settings = AppHelper.prettyPrintSettings;
	}

	/**
	 * Marks each goal in data that is still reached as claimed. It then materializes the combined
	 * reward, saves the mission state and notifies its listeners. With no missions nothing is
	 * saved or granted, but the callback still runs. The callback is called directly, so its
	 * exceptions reach the caller.
	 */
	public final void claimMissionReward(MissionBatch batch, MissionData data, ThrowingConsumer callback) throws IOException,
			InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException,
			IllegalBlockSizeException, NoSuchPaddingException {
		List missions = data.missions;
		if (!missions.isEmpty()) {
			for (StatisticGoal goal : (List<StatisticGoal>) missions) {
				if (goal.isGoalReached(this)) {
					goal.claimed = true;
				}
			}

			ChestReward reward = data.claimedReward;
			reward.materialize(this, 1.0F);
			TimedEventScheduler missionState = this.missionState;
			missionState.save();
			this.notifyListeners(missionState, "missionRewardClaimed", missions, reward);
		}

		callback.accept(data);
	}

	/**
	 * Stops timers and subscriptions, then detaches profileListener from the profile key.
	 */
	@Override
	public void dispose() {
		this.stopTimersAndListeners();
		SnapshotResetter profile = this.profile;
		GameState listener = this.profileListener;
		this.removeListener(profile, listener);
	}

	/**
	 * Applies the reward and saves each module that apply returns. It then records the milestone
	 * and saves the campaign state. rewardClaimed listeners are read under the state's lock but
	 * called outside it, each with the star count. The dispatcher receives the reward last.
	 */
	public final void grantStarReward(CampaignState state, int stars, ChestReward reward, ResultDispatcher dispatcher)
			throws IOException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException,
			BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		for (SaveableModule module : (HashSet<SaveableModule>) reward.apply(this)) {
			module.save();
		}

		state.progress.claimedMilestones.add(stars);
		state.save();
		Set claimListeners;
		synchronized (state.listenersByEvent) {
			claimListeners = (Set) state.listenersByEvent.get(ClaimStatus.rewardClaimed);
		}
		if (claimListeners != null) {
			for (ThrowingConsumer listener : (Set<ThrowingConsumer>) claimListeners) {
				AppHelper.invokeSafely(listener, stars, true);
			}
		}

		dispatcher.accept(reward);
	}

	public final CampaignState getCampaignState(Campaign campaign) {
		return (CampaignState) starRewardStates.get(campaign);
	}

	/**
	 * Builds the chest for count units: count copies of the item's reward plus bonus copies.
	 * Example: count 3 with a bonus on a first purchase gives 3 base copies, 1 first-purchase
	 * reward and 2 bonus copies. If canAffordAll fails for cost and count, nothing is charged and
	 * the callback is not called.
	 */
	@Override
	public void claimReward(ShopItem item, int count, EventBuffer context, ThrowingConsumer callback) {
		ChestReward reward = new ChestReward();
		int index = 0;

		for (int i = 0; i < count; i++) {
			reward.addAllRewards(item.reward.rewards);
		}

		ChestReward firstPurchaseReward = item.firstPurchaseReward;
		int remaining;
		// the first-purchase reward replaces one unit of the bonus on the first purchase, as the
		// shop's dialog shows (ShopPanel2.fillItems)
		if (firstPurchaseReward != null && this.shop.getPurchaseCount(item) == 0) {
			reward.addAllRewards(firstPurchaseReward.rewards);
			remaining = count - 1;
		} else {
			remaining = count;
		}

		ChestReward bonusReward = item.bonusReward;
		if (bonusReward != null) {
			for (; index < remaining; index++) {
				reward.addAllRewards(bonusReward.rewards);
			}
		}

		WalletData wallet = this.wallet;
		HashMap cost = item.cost;
		if (wallet.canAffordAll(cost, count)) {
			this.purchase(item, count, cost, reward, callback);
		}
	}

	/**
	 * Records the purchase. For other shops the count goes into shop.stats under the item's
	 * category, which is cast to StageGroup, and the PurchaseRecord is created on first use under
	 * the stats lock. For a Branch shop, fetchInventory runs instead. Then the shop is saved, the
	 * wallet charged, and the materialized reward passed to the callback, all before buyShopItem
	 * is sent.
	 */
	public final void purchase(ShopItem item, int count, HashMap cost, ChestReward reward, ThrowingConsumer callback) {
		Shop category = item.shop;
		if (!(category instanceof Branch)) {
			ShopData shop = this.shop;
			synchronized (shop.stats) {
				StageGroup itemCategory = (StageGroup) item.shop;
				PurchaseRecord record = (PurchaseRecord) shop.stats.get(itemCategory);
				if (record == null) {
					record = new PurchaseRecord(new LinkedHashMap());
					shop.stats.put(itemCategory, record);
				}
				record.addCount(item, count);
			}
		} else {
			this.shop.fetchInventory((Branch) category, new ActionCallback2(item, 25));
		}
		this.shop.save();
		this.wallet.deduct(cost, count);
		AppHelper.invokeSafely(callback, reward.materialize(this, 1.0F), true);
		this.notifyListeners(this.shop, "buyShopItem", item, count);
	}

	/**
	 * Adds each claimed threshold to its achievement's milestone set and saves once. It then
	 * notifies claimedRewards listeners, materializes the merged reward and hands the progress to
	 * the dispatcher. An empty progress still saves and notifies.
	 */
	public final void finishAchievementClaim(AchievementGroupProgress progress, ResultDispatcher dispatcher)
			throws IOException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException,
			BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		Iterator iterator = progress.claimedAchievements.entrySet().iterator();
		QuestData achievementState = this.achievementState;

		while (iterator.hasNext()) {
			Map.Entry entry = (Map.Entry) iterator.next();
			Achievement achievement = (Achievement) entry.getKey();
			Long threshold = (Long) entry.getValue();
			achievementState.claimedRewardsFor(achievement).milestones.add(threshold);
		}

		achievementState.save();
		LinkedHashMap progressByAchievement = achievementState.claimedRewards;
		((GameController) achievementState.session).notifyListeners(achievementState, "claimedRewards",
				progressByAchievement, null);
		progress.claimedReward.materialize(this, 1.0F);
		dispatcher.accept(progress);
	}

	/**
	 * Claims at most one milestone per achievement. A null or empty achievementId means every
	 * achievement of the group. Example: value 120 with milestones 50 (claimed), 100 and 200
	 * claims 100; a repeat call claims nothing until the value reaches 200.
	 */
	public void claimAchievements(AchievementGroup group, String achievementId, ResultDispatcher dispatcher)
			throws IOException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException,
			BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		AchievementGroupProgress progress = new AchievementGroupProgress(group);
		LinkedList achievements = new LinkedList();
		for (Achievement achievement : (LinkedList<Achievement>) group.achievements) {
			if (achievementId != null && !achievementId.isEmpty() && !achievementId.equals(achievement.code)) {
				continue;
			}
			achievements.add(achievement);
		}
		for (Achievement achievement : (LinkedList<Achievement>) achievements) {
			QuestData achievementState = this.achievementState;
			long current = achievement.statistic.currentValue(achievementState.session);
			Iterator iterator = achievement.rewardByMilestone.entrySet().iterator();
			Map.Entry entry;
			long threshold;
			// find the first reached milestone that has not been claimed yet
			do {
				if (!iterator.hasNext()) {
					// Running out of milestones leaves entry null, so this achievement adds
					// nothing to the progress.
					entry = null;
					break;
				}
				entry = (Map.Entry) iterator.next();
				threshold = (Long) entry.getKey();
			} while (current < threshold || achievementState.isClaimed(achievement, threshold));
			if (entry != null) {
				progress.claimedAchievements.put(achievement, (Long) entry.getKey());
				progress.claimedReward.merge(((ChestReward) entry.getValue()).resolve(this, 1.0F));
			}
		}
		this.finishAchievementClaim(progress, dispatcher);
	}

	/**
	 * Throws when no online bonus is claimable. Otherwise it resolves the current bonus, doubled
	 * on request, and leaves granting and reporting to claimBonus.
	 */
	public void claimOnlineBonus(boolean doubled, RewardCallback callback) {
		try {
			OnlineDurationBonus bonus = this.onlineBonus;
			if (!bonus.hasValidIndex()) {
				throw new Exception("There are no claimable online bonus yet");
			} else {
				ChestReward bonusChest = bonus.currentBonus().resolve(this, doubled ? 2.0F : 1.0F);
				bonus.claimBonus(bonusChest, callback);
			}
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	/**
	 * Collects the reached goals from the schedule's batch, restricted to goals tracking statistic
	 * when one is given, and claims them together through claimMissionReward. A missing batch, or
	 * one whose expireTime is before now, reports an empty MissionData without saving.
	 */
	public void claimMissions(Schedule schedule, Statistic statistic, ThrowingConsumer callback) throws IOException,
			InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException,
			IllegalBlockSizeException, NoSuchPaddingException {
		MissionData data = new MissionData();
		MissionBatch batch = this.missionState.getInventory(schedule);
		if (batch != null && AppHelper.getServerTime() <= batch.expireTime) {
			LinkedList candidates = new LinkedList();
			LinkedList missions = batch.missions;
			for (StatisticGoal goal : (LinkedList<StatisticGoal>) missions) {
				if (statistic != null && statistic != goal.statistics)
					continue;

				candidates.add(goal);
			}

			for (StatisticGoal goal : (LinkedList<StatisticGoal>) candidates) {
				if (goal.isGoalReached(this) && missions.contains(goal)) {
					data.missions.add(goal);
					data.claimedReward.addReward(goal.reward);
				}
			}

			this.claimMissionReward(batch, data, callback);
			return;
		}

		AppHelper.invokeSafely(callback, data, true);
	}

	/**
	 * Accepts any floor from 0 up to the highest unlocked for rule; other floors throw. It clears
	 * a waiting floor reward, so a later cancelFloorReward grants nothing, and reports TRUE.
	 */
	public void selectFloor(String rule, byte floor, FloorExitHandler handler) {
		if (floor < 0 || floor >= TowerFloor.floors.size() || floor > this.towerProgress.getRuleValue(rule)) {
			throw new IllegalArgumentException(StringFormat.format(floor, "Tower floor ", " has not been unlocked"));
		}

		this.pendingFloorReward = null;
		AppHelper.invokeSafely(handler, Boolean.TRUE, true);
	}

	/**
	 * Charges cost once, then sets whichever of name and nickname is non-empty. The caller has
	 * already checked that the cost is affordable.
	 */
	public final void applyProfileChanges(String name, String nickname, Map cost) {
		if (cost != null && !cost.isEmpty()) {
			this.wallet.deduct(cost, 1);
		}

		if (name != null && !name.isEmpty())
			this.setName(name);

		if (nickname != null && !nickname.isEmpty())
			this.setNickname(nickname);

	}

	/**
	 * Reports FALSE when neither value is new, meaning null, empty or equal to the current one. It
	 * also reports FALSE when the change-name cost can't be paid. A missing or empty cost makes
	 * the change free.
	 */
	public void changeName(String name, String nickname, CallbackAdapter callback) {
		if ((name == null || name.isEmpty() || name.equals(this.getName()))
				&& (nickname == null || nickname.isEmpty() || nickname.equals(this.getNickname()))) {
			AppHelper.invokeSafely(callback, Boolean.FALSE, true);
		} else {
			Map cost = GameData.getActionCosts("change-name");
			if (cost != null && !cost.isEmpty()) {
				WalletData wallet = this.wallet;
				if (!wallet.canAffordAll(cost, 1)) {
					AppHelper.invokeSafely(callback, Boolean.FALSE, true);
					return;
				}
			}

			this.applyProfileChanges(name, nickname, cost);
			AppHelper.invokeSafely(callback, Boolean.TRUE, true);
		}
	}

	public final void applyProfileUpdate(String photoId, Byte avatarIndex, Map cost) {
		if (cost != null && !cost.isEmpty()) {
			this.wallet.deduct(cost, 1);
		}

		if (photoId != null && !photoId.isEmpty())
			this.setPhotoId(photoId);

		if (avatarIndex != null)
			this.setAvatarIndex(avatarIndex);

	}

	/**
	 * A photo counts as unchanged when null, empty or equal to the current one. In that case only
	 * an avatarIndex different from the current one goes on to the charge. avatarIndex is unboxed
	 * on this path, so callers must pass a value.
	 */
	public void updateProfileIfChanged(String photoId, Byte avatarIndex, ResultHandler callback) {
		if (photoId == null || photoId.isEmpty() || photoId.equals(this.getPhotoId())) {
			if (avatarIndex.byteValue() == this.getAvatarIndex()) {
				AppHelper.invokeSafely(callback, Boolean.FALSE, true);
				return;
			}
		}

		Map cost = GameData.getActionCosts("change-photo");
		if (cost != null && !cost.isEmpty()) {
			WalletData wallet = this.wallet;
			// canAffordAll has shown the not-enough alert; the dialog stays open without another.
			if (!wallet.canAffordAll(cost, 1)) return;
		}

		this.applyProfileUpdate(photoId, avatarIndex, cost);
		AppHelper.invokeSafely(callback, Boolean.TRUE, true);
	}

	/**
	 * Grants a tutorial stage's first-time reward once. The stage is marked complete and saved
	 * before the reward is resolved, and the result is passed on without being materialized here.
	 * A completed stage reports null.
	 */
	public void claimOneTimeReward(TutorialStage stage, ActionCallback2 callback) {
		SnapshotResetter profile = this.profile;
		if (profile.isTutorialCompleted(stage)) {
			AppHelper.invokeSafely(callback, (Object) null, true);
		} else {
			profile.completeTutorial(stage);
			profile.save();
			ChestReward reward = stage.firstTimeReward.resolve(this, 1.0F);
			AppHelper.invokeSafely(callback, reward, true);
		}
	}

	/**
	 * Uses branch.levels as the cost map. When affordable, it hands branch and a ResultHandler
	 * holding the cost, this controller and the callback to purchase(branch, handler); this method
	 * itself deducts nothing.
	 */
	public void purchaseCollectible(Branch branch, CallbackAdapter callback) {
		LinkedHashMap cost = branch.levels;
		WalletData wallet = this.wallet;
		if (!wallet.canAffordAll(cost, 1)) {
			AppHelper.invokeSafely(callback, (Object) null, true);
			return;
		}
		this.purchase(branch, new app.game.ResultHandler(branch, cost, this, callback, 6));
	}

	/**
	 * Empties the slot and saves whether or not it held a build, then runs the callback.
	 */
	public void removeBuildItem(byte slot, ThrowingRunnable callback) {
		TowerPersister buildQueue = this.buildQueue;
		buildQueue.clearSlot(slot);
		buildQueue.save();
		AppHelper.callSafely(callback, true);
	}

	/**
	 * The claimed days are already in dailyBonus.claimed. This materializes their reward, saves
	 * the module, sends claimedBonuses with the full claimed-day set, then dispatches the state.
	 */
	public final void finishBonusClaim(CampaignSave dailyBonus, CalendarState calendarState,
			ResultDispatcher dispatcher) throws IOException, InvalidAlgorithmParameterException, InvalidKeyException,
			NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		calendarState.claimedReward.materialize(this, 1.0F);
		dailyBonus.save();
		HashSet claimedDays = dailyBonus.claimed.days;
		((GameController) dailyBonus.owner).notifyListeners(dailyBonus, "claimedBonuses", claimedDays, null);
		dispatcher.accept(calendarState);
	}

	/**
	 * Example: day null with days 1 to 3 claimable and 4 to 30 not gives claimed days 1, 2 and 3.
	 * Their rewards are merged and resolved once.
	 */
	public void claimBonusStages(Integer day, ResultDispatcher dispatcher) throws IOException,
			InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException,
			IllegalBlockSizeException, NoSuchPaddingException {
		CalendarState calendarState = new CalendarState();
		ChestReward reward = new ChestReward();
		LinkedList days = new LinkedList();
		// no day given means every day of the calendar
		if (day == null) {
			for (int index = 1; index <= 30; index++) {
				days.add(Integer.valueOf(index));
			}
		} else {
			days.add(day);
		}

		LinkedList claimedDays = calendarState.days;
		CampaignSave dailyBonus = this.dailyBonus;
		Iterator iterator = days.iterator();
		while (iterator.hasNext()) {
			Integer bonusDay = (Integer) iterator.next();
			// Unclaimable days (and days the calendar lacks) are skipped. Each claimed day is
			// recorded before finishBonusClaim saves them together.
			if (!dailyBonus.isBonusClaimable(bonusDay)) {
				continue;
			}
			AttendanceReward attendanceReward = AttendanceReward.getByDay(bonusDay);
			dailyBonus.claimed.days.add(bonusDay);
			claimedDays.add(bonusDay);
			reward.addAllRewards(attendanceReward.reward.rewards);
		}

		// An empty selection skips resolving, but finishBonusClaim still saves and notifies.
		if (!claimedDays.isEmpty()) {
			calendarState.claimedReward.addReward(reward.resolve(this, 1.0F));
		}

		this.finishBonusClaim(dailyBonus, calendarState, dispatcher);
	}

	public void loadExtraData(ResultDispatcher dispatcher) {
		throw new IllegalArgumentException("Not supported");
	}

	/**
	 * Shows at most one prompt and returns whether it did. A pending attendance bonus comes first.
	 * Otherwise a rate dialog appears once the stored nextReviewTime has passed, unless the
	 * RateApp state is disliked or rated. A liked state gets RateAppDialog; any other state gets
	 * RateDialog.
	 */
	public boolean showReviewPrompt() {
		CampaignSave dailyBonus = this.dailyBonus;
		if (dailyBonus.hasPendingBonus()) {
			AppHelper.showDialog(new AttendancePage(dailyBonus));
			return true;
		}
		if (AppHelper.game != null) {
			Preferences preferences = Gdx.app.getPreferences("RateApp");
			String state = preferences.getString("state", "");
			Gdx.app.log("AdviseReviewApp", "CurrentState: " + state);
			if (!state.equals("disliked") && !state.equals("rated")) {
				long nextReviewTime = preferences.getLong("nextReviewTime", 0L);
				long now = AppHelper.getServerTime();
				// The first call only stores now plus 72000000 and flushes. Since now is then
				// below the new time, that call never shows a dialog.
				if (nextReviewTime == 0L) {
					nextReviewTime = now + 72000000L;
					preferences.putLong("nextReviewTime", nextReviewTime);
					preferences.flush();
				}

				Gdx.app.log("AdviseReviewApp", "NextReviewTime: " + nextReviewTime);
				if (now >= nextReviewTime) {
					if (state.equals("liked")) {
						AppHelper.game.stage.addActor(new RateAppDialog());
					} else {
						AppHelper.game.stage.addActor(new RateDialog());
					}
					return true;
				}
			}
		}

		return false;
	}

	/**
	 * Resets each module, including every campaign state, while keeping the name and photo id read
	 * beforehand. The callback runs before setName and setPhotoId restore those two values.
	 */
	public void saveAll(ThrowingRunnable callback, ThrowingConsumer errorHandler) {
		String name = this.getName();
		String photoId = this.getPhotoId();
		this.profile.reset();
		this.towerProgress.reset();
		for (Campaign campaign : (Collection<Campaign>) Campaign.campaignsByCode.values()) {
			this.getCampaignState(campaign).reset();
		}
		this.wallet.reset();
		this.shop.reset();
		this.dailyBonus.reset();
		this.onlineBonus.reset();
		this.buildQueue.reset();
		this.cueStates.reset();
		this.chipState.reset();
		this.missionState.reset();
		this.achievementState.reset();
		this.itemStore.reset();
		AppHelper.callSafely(callback, true);
		this.setName(name);
		this.setPhotoId(photoId);
	}

	/**
	 * profile.data.trophyReward is the index of the next entry in MilestoneReward.thresholds. That
	 * entry is granted once the trophy balance reaches its threshold. Example: index 2, threshold
	 * 500 and balance 520 grant the reward and move the index to 3. A negative or past-end index,
	 * or a lower balance, throws.
	 */
	public void claimTrophyReward(ThrowingConsumer callback) throws Exception {
		int index = this.profile.data.trophyReward;
		MilestoneReward trophyReward;
		if (index >= 0) {
			ArrayList rewards = MilestoneReward.thresholds;
			if (index < rewards.size()) {
				trophyReward = (MilestoneReward) rewards.get(index);
			} else {
				trophyReward = null;
			}
		} else {
			ArrayList rewards = MilestoneReward.thresholds;
			trophyReward = null;
		}
		if (trophyReward != null) {
			Resource trophy = Resource.trophy;
			if (this.wallet.getBalance(trophy) >= trophyReward.threshold) {
				this.grantTrophyReward(trophyReward.resolve(this, 1.0F), callback);
				return;
			}
		}
		throw new Exception("TrophyReward not available");
	}

	/**
	 * Saves every module the reward touched, then advances the trophy index and saves the profile
	 * before the callback runs.
	 */
	public final void grantTrophyReward(ChestReward reward, ThrowingConsumer callback) throws IOException,
			InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException,
			IllegalBlockSizeException, NoSuchPaddingException {
		for (SaveableModule module : (HashSet<SaveableModule>) reward.apply(this)) {
			module.save();
		}
		SnapshotResetter profile = this.profile;
		profile.data.trophyReward++;
		profile.save();
		callback.accept(reward);
	}

	public final void startTimersAndListeners() {
		// Cancels the timers and subscriptions of any earlier start before creating new ones.
		this.stopTimersAndListeners();
		for (AchievementGroup group : (Collection<AchievementGroup>) AchievementGroup.groupsByCode.values()) {
			Iterator iterator = group.achievements.iterator();
			while (iterator.hasNext()) {
				((Achievement) iterator.next()).subscribe(this);
			}
		}
		this.dailyBonus.start();
		this.onlineBonus.scheduleNextReset();
		this.missionState.reload();
		SnapshotResetter profile = this.profile;
		// profile.dispose runs before pendingEvents is refilled and each entry is subscribed with
		// the profile's session.
		profile.dispose();
		synchronized (profile.pendingEvents) {
			for (Statistic statistic : (Collection<Statistic>) Statistic.byCode.values()) {
				if (statistic instanceof Bindable) {
					// Each Bindable statistic is cast to StateRule, so Bindable statistics are
					// expected to be StateRules.
					profile.pendingEvents.add((StateRule) statistic);
				}
			}
			// Subscribes everything in pendingEvents, including entries left from before this
			// call.
			Iterator iterator = profile.pendingEvents.iterator();
			while (iterator.hasNext()) {
				((Bindable) iterator.next()).subscribe(profile.session);
			}
		}
		// A set, so a schedule shared by several statistics is rescheduled only once.
		HashSet schedules = new HashSet();
		for (Statistic statistic : (Collection<Statistic>) Statistic.byCode.values()) {
			Schedule schedule = statistic.resetSchedule;
			if (schedule != null) {
				schedules.add(schedule);
			}
		}
		for (Schedule schedule : (HashSet<Schedule>) schedules) {
			profile.rescheduleTimer(schedule);
		}
		TimedTaskScheduler shop = this.shop;
		// Only Branch shops get a timer here.
		for (Shop category : (Collection<Shop>) Shop.getAll()) {
			if (category instanceof Branch) {
				shop.scheduleTimer((Branch) category);
			}
		}
		this.addListener(this.buildQueue, this.buildQueueListener);
		this.addListener("elo-level-up", this.eloLevelListener);
		// A box still waiting from the last session shows the decision dialog at the start.
		if (!this.buildQueue.pending.isEmpty())
			AppHelper.enqueueAction(new ActionCallback2(new LootBoxDecisionDialog(this), 3));
	}

	public final void stopTimersAndListeners() {
		for (AchievementGroup group : (Collection<AchievementGroup>) AchievementGroup.groupsByCode.values()) {
			Iterator iterator = group.achievements.iterator();
			while (iterator.hasNext()) {
				((Achievement) iterator.next()).unsubscribe(this);
			}
		}
		// Both bonus timers are cancelled and their fields nulled, so a null timerTask marks that
		// no timer is running.
		CampaignSave dailyBonus = this.dailyBonus;
		Timer.Task dailyTask = dailyBonus.timerTask;
		if (dailyTask != null) {
			JsonValue.PrettyPrintSettings settings = AppHelper.prettyPrintSettings;
			dailyTask.cancel();
			dailyBonus.timerTask = null;
		}
		OnlineDurationBonus onlineBonus = this.onlineBonus;
		Timer.Task onlineTask = onlineBonus.timerTask;
		if (onlineTask != null) {
			JsonValue.PrettyPrintSettings settings = AppHelper.prettyPrintSettings;
			onlineTask.cancel();
			onlineBonus.timerTask = null;
		}
		this.missionState.dispatchAndClear();
		this.profile.dispose();
		TimedTaskScheduler shop = this.shop;
		// Shop timers are cancelled and the map cleared under its lock, so no entry survives a
		// stop.
		synchronized (shop.timers) {
			for (Object task : shop.timers.values()) {
				AppHelper.cancelTask(task);
			}
			shop.timers.clear();
		}
		this.removeListener(this.buildQueue, this.buildQueueListener);
		this.removeListener("elo-level-up", this.eloLevelListener);
	}

	/**
	 * Creates the set for a key on first use. The set ignores a handler that is already present,
	 * so a handler runs once per notification.
	 */
	public final void addListener(Object key, StateHandler listener) {
		synchronized (this.listeners) {
			Set set = (Set) this.listeners.get(key);
			if (set == null) {
				set = new LinkedHashSet();
				this.listeners.put(key, set);
			}
			set.add(listener);
		}
	}

	/**
	 * Returns whether the handler was registered under key; an unknown key gives false.
	 */
	public final boolean removeListener(Object key, StateHandler listener) {
		boolean removed;
		synchronized (this.listeners) {
			Set set = (Set) this.listeners.get(key);
			if (set != null) {
				removed = set.remove(listener);
			} else {
				removed = false;
			}
		}
		return removed;
	}

	/**
	 * Calls handlers in registration order with this, key, event, value and extra. A key without
	 * handlers returns at once. An exception from one handler goes to AppHelper.handleError and
	 * the remaining handlers still run.
	 */
	public final void notifyListeners(Object key, Object event, Object value, Object extra) {
		LinkedList<StateHandler> copy;
		synchronized (this.listeners) {
			Set set = (Set) this.listeners.get(key);
			if (set == null) {
				return;
			}
			copy = new LinkedList<StateHandler>(set);
		}
		// iterate over a copy so listeners may unregister themselves
		for (StateHandler listener : copy) {
			try {
				listener.invoke(this, key, event, value, extra);
			} catch (Exception e) {
				AppHelper.handleError(false, e);
			}
		}
	}

	public void loadState(JsonValue value) {
	}

	/**
	 * Wraps onLoaded in a ResultDispatcher with this controller and hands it, with onFailed, to
	 * the subclass's showRewardedAd.
	 */
	public void playRewardedAd(ThrowingConsumer onLoaded, ThrowingConsumer onFailed) {
		this.showRewardedAd(new ResultDispatcher(20, this, onLoaded), onFailed);
	}

	public abstract String getName();

	public abstract String getNickname();

	public abstract String getPhotoId();

	public abstract byte getAvatarIndex();

	/**
	 * The four factories are called from field initialisers before any subclass constructor body,
	 * so an override must not rely on subclass fields.
	 */
	public SnapshotResetter createProfile() {
		return new SnapshotResetter(this);
	}

	public CampaignSave createDailyBonus() {
		return new CampaignSave(this);
	}

	public TowerSaver createItemStore() {
		return new TowerSaver(this);
	}

	public OnlineDurationBonus createOnlineBonus() {
		return new OnlineDurationBonus(this);
	}

	/**
	 * Reports FALSE when the cue is already active, or is neither available nor lent. Otherwise it
	 * stores the cue, saves, and sends activeCue with the new cue's data and the previous cue.
	 */
	public final void setActiveCue(Cue cue, ActionCallback2 callback) {
		DepotData cueStates = this.cueStates;
		if (cue == cueStates.getActiveCue()) {
			AppHelper.invokeSafely(callback, Boolean.FALSE, true);
			return;
		}
		CueData data = cueStates.getOrCreateCueData(cue);
		if (!data.isAvailable() && !data.isLending()) {
			AppHelper.invokeSafely(callback, Boolean.FALSE, true);
			return;
		}

		Cue previous = cueStates.getActiveCue();
		cueStates.activeCueState.activeCue = cue;
		cueStates.save();
		this.notifyListeners(cueStates, "activeCue", cueStates.getCueData(cue), previous);
		AppHelper.invokeSafely(callback, Boolean.TRUE, true);
	}

	public void activateCue(Cue cue, ActionCallback2 callback) {
		this.setActiveCue(cue, callback);
	}

	public void onAdDismissed(GameMenu menu) {
	}

	/**
	 * Upgrades a cue to level by paying costsUpTo(level) from both the wallet and the cue's cards.
	 * Missing cards show the card alert, and an unaffordable wallet returns with nothing changed.
	 * The level is saved before the CueLevelUpHandler is queued, so a failure building it goes to
	 * handleError(true, ...) while the upgrade stays saved.
	 */
	public void setCueSlot(Cue cue, byte level) {
		DepotData cueStates = this.cueStates;
		CueData data = cueStates.getCueData(cue);
		LinkedHashMap cost = data.costsUpTo(level);
		if (!data.hasEnoughCards(cost)) {
			Resource chip = Resource.chip;
			AppHelper.showResourceAlert("card");
		} else {
			WalletData wallet = this.wallet;
			if (wallet.canAffordAll(cost, 1)) {
				wallet.deduct(cost, 1);
				data.spendCards(cueStates, cost);
				byte previousLevel = data.level;
				data.level = level;
				cueStates.save();

				try {
					Cue cueType = data.cueType;
					CueHandler handler = new CueHandler(this, data, level, previousLevel);
					AppHelper.enqueueAction(new CueLevelUpHandler(cueType, previousLevel, level, handler));
				} catch (Exception e) {
					AppHelper.handleError(true, e);
				}
				return;
			}
		}

		JsonValue.PrettyPrintSettings settings = AppHelper.prettyPrintSettings;
	}

	/**
	 * Only an available cue with positive maxEnergy can toggle. Listeners get the old setting.
	 * Turning auto-replenish on for a depleted cue refills it at once through refillCue.
	 */
	public void toggleAutoReplenish(Cue cue) {
		if (cue.maxEnergy <= 0) {
			JsonValue.PrettyPrintSettings settings = AppHelper.prettyPrintSettings;
			return;
		}
		DepotData cueStates = this.cueStates;
		CueData data = cueStates.getCueData(cue);
		if (!data.isAvailable()) {
			JsonValue.PrettyPrintSettings settings = AppHelper.prettyPrintSettings;
			return;
		}
		boolean wasEnabled = data.autoReplenish;
		data.autoReplenish = !wasEnabled;
		cueStates.save();
		this.notifyListeners(cueStates, "cueAutoReplenish", data, wasEnabled);
		JsonValue.PrettyPrintSettings settings = AppHelper.prettyPrintSettings;
		if (data.autoReplenish && data.isEnergyDepleted()) {
			this.refillCue(cue);
		}
	}

	public void useCue(Cue cue) {
		this.consumeCueEnergy(cue);
	}

	/**
	 * Takes one energy point per use from an available cue that still has energy. A holder of the
	 * cueCharger perk spends nothing. Example: remainEnergy 1 with auto-replenish off drops to 0.
	 * It saves, notifies with -1, and queues a CueEventHandler because the cue became depleted.
	 */
	public final void consumeCueEnergy(Cue cue) {
		if (cue.maxEnergy <= 0) {
			JsonValue.PrettyPrintSettings settings = AppHelper.prettyPrintSettings;
			return;
		}
		DepotData cueStates = this.cueStates;
		CueData data = cueStates.getCueData(cue);
		if (data.isAvailable() && !data.isEnergyDepleted()) {
			ItemType cueCharger = ItemType.cueCharger;
			if (this.profile.hasPerk(cueCharger)) {
				JsonValue.PrettyPrintSettings settings = AppHelper.prettyPrintSettings;
				return;
			}
			boolean wasDepleted = data.isEnergyDepleted();
			int energy = data.remainEnergy;
			if (energy > 0) {
				data.remainEnergy = energy - 1;
			}
			cueStates.save();
			this.notifyListeners(cueStates, "cueEnergy", data, -1);
			JsonValue.PrettyPrintSettings settings = AppHelper.prettyPrintSettings;
			// If this refill restored energy, the check below finds the cue not depleted and
			// queues no event.
			if (data.autoReplenish && data.isEnergyDepleted()) {
				this.refillCue(cue);
			}
			if (data.isEnergyDepleted() && wasDepleted != data.isEnergyDepleted()) {
				try {
					AppHelper.enqueueAction(new CueEventHandler(cue, 0));
				} catch (Exception e) {
					AppHelper.handleError(true, e);
				}
			}
			return;
		}
		JsonValue.PrettyPrintSettings settings = AppHelper.prettyPrintSettings;
	}

	public void onCueDepleted(Cue cue) {
		this.refillCue(cue);
	}

	/**
	 * Refills an available cue below maxEnergy for the price from scaledCosts, paid from the
	 * wallet and the cue's cards as in setCueSlot. Missing cards show the card alert. The queued
	 * refill event carries the energy the cue had before the refill.
	 */
	public final void refillCue(Cue cue) {
		if (cue.maxEnergy <= 0) {
			JsonValue.PrettyPrintSettings settings = AppHelper.prettyPrintSettings;
			return;
		}
		DepotData cueStates = this.cueStates;
		CueData data = cueStates.getCueData(cue);
		if (data.isAvailable()) {
			int energy = data.remainEnergy;
			Cue cueType = data.cueType;
			if (energy < cueType.maxEnergy) {
				HashMap cost = data.scaledCosts();
				if (!data.hasEnoughCards(cost)) {
					Resource chip = Resource.chip;
					AppHelper.showResourceAlert("card");
				} else {
					WalletData wallet = this.wallet;
					if (wallet.canAffordAll(cost, 1)) {
						wallet.deduct(cost, 1);
						data.spendCards(cueStates, cost);
						data.remainEnergy = cueType.maxEnergy;
						cueStates.save();

						try {
							CueRemainEnergy onRefilled = new CueRemainEnergy(this, data, energy, 6);
							AppHelper.enqueueAction(new CueRefillEvent(cueType, onRefilled, energy, 2));
						} catch (Exception e) {
							AppHelper.handleError(true, e);
						}
						return;
					}
				}
				JsonValue.PrettyPrintSettings settings = AppHelper.prettyPrintSettings;
				return;
			}
		}

		JsonValue.PrettyPrintSettings settings = AppHelper.prettyPrintSettings;
	}

	/**
	 * With more than one environment, an orange button runs StartupAction 19. With one, a yellow
	 * switch button appears only if that entry's ProgressListener reports completed.
	 */
	public void addSwitchDataButton(Table table, Table buttons) {
		GameApp game = (GameApp) AppHelper.game;
		LinkedHashMap accounts = game.getEnvironments();
		if (accounts.size() > 1) {
			StartupAction action = new StartupAction(19);
			buttons.add(UiFactory.createImageTextButton("icon_exit", AppHelper.getText("SWITCH_DATA"),
					"btn_orange_glass", action));
		} else {
			Map.Entry entry = (Map.Entry) accounts.entrySet().iterator().next();
			if (((ProgressListener) entry.getValue()).isCompleted()) {
				SwitchDataAction action = new SwitchDataAction(game, entry, 2);
				buttons.add(UiFactory.createImageTextButton("icon_exit", AppHelper.getText("SWITCH_DATA"),
						"btn_yellow_glass", action));
			}
		}
	}

	public abstract void setName(String name);

	public abstract void setLanguageCode(String status);

	public abstract void runRewardedAd(Runnable onConfirm, Runnable onCancel, boolean cancelable);

	public abstract String getPlayerId();

	public Long getUserId() {
		return this.getCurrentTime();
	}

	public abstract String getDeviceId();

	public abstract void showRewardedAd(ResultDispatcher dispatcher, ThrowingConsumer onFailed);

	public abstract String getSessionToken();

	public abstract void updateRemoteProfile(String name, String nickname, byte avatarIndex, String photoId);

	public abstract void uploadSaveData(String name, byte[] photo, byte avatarIndex, String photoId);

	public abstract void sendSecureMessage(byte[] photo, Byte avatarIndex, ResultHandler callback);

	public abstract void openRewardDialog(RewardHandler handler);

	public abstract void fetchRemoteData(String code, ThrowingConsumer callback);

	public abstract void applyRewardEffect(SaveableModule module);

	/**
	 * The cast to T is unchecked because of erasure, so the original Throwable, checked or not, is
	 * thrown as it is. The RuntimeException return type lets callers write throw rethrow(...) so
	 * the calling method ends there.
	 */
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
