/*
 * One ThrowingConsumer class serves many unrelated callbacks, and kind decides how the result and
 * the four untyped fields are read. The kinds are: 0 installs a new player controller; 1 continues
 * a login with a change-password dialog; 2 sends a Google token login; 3 and 4 search shop items;
 * 5 scores a challenge shot; 6 pays for timed stock on a branch; 7 and 8 set photo or frame icons;
 * the default buys several shop items at once. Constructors only store fields, so the creator must
 * pass the types accept casts to, or a ClassCastException follows.
 */
package app.game;

import android.net.Uri;

import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.JsonValue;
import com.kotcrab.vis.ui.widget.VisButton;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Locale;

import ads.ShareHandler;
import app.ads.dispatch.DispatchTask;
import app.auth.GoogleAccount;
import app.locale.Localizer;
import app.dispatch.ResultDispatcher;
import app.dispatch.TextFormat;
import app.game2.Branch;
import app.game2.ChestReward;
import app.game2.Cue;
import app.game2.ItemType;
import app.game2.GameData;
import app.game2.GameSession;
import app.game2.Rarity;
import app.game2.Reward;
import app.game2.CueHolder;
import app.game2.Shop;
import app.game2.ShopItem;
import app.game2.TimedStock;
import app.game2.UserGameData;
import app.game3.CampaignSave;
import app.game3.GameController;
import app.game3.TimedTaskScheduler;
import app.network.handlers.OnlineSessionClient;
import app.network.handlers.PlayerProfile;
import app.progression.ThrowingConsumer;
import app.progression.ThrowingRunnable;
import app.replay.ActionCallback;
import app.replay.ShopListener;
import app.replay.TokenAwareCallback;
import app.scheduling.CallbackDispatcher;
import app.task.ChallengeRules;
import app.ui.BaseDialog;
import app.ui.MaskedImage;
import app.ui4.ChangePasswordDialog2;
import app.ui4.ChangePhotoDialog;
import app.ui4.RefineProfileDialog;
import app.ui4.SelectableFrameDrawable;
import app.ui4.ShopItemPanel;
import app.ui4.CallbackAdapter;
import app.ui4.ShopPanel;
import billiards.game.Aim;
import geom.Position;
import geom.Vector32;
import app.task.ActionScript;

public final class ResultHandler implements ThrowingConsumer {

    public final int kind;
	/**
	 * The meaning of these four fields depends on kind. For kind 6, target is the branch, source
	 * the cost map, extra the controller and extra2 the completion callback.
	 */
	public final Object target;
	public final Object source;
	public final Object extra;
	public final Object extra2;

	public ResultHandler(BaseDialog product, MaskedImage imageView, VisButton button,
                              String entityType,
                              int kind) {
        // Puts the dialog in target, entityType in source, and the image view and button in extra
        // and extra2. Kinds 7 and 8 read this layout.
        this.kind = kind;
		target = product;
		extra = imageView;
		extra2 = button;
		source = entityType;
	}

    public ResultHandler(Object target, Object source, Object extra,
                              Object extra2,
                              int kind) {
        this.kind = kind;
		this.target = target;
		this.source = source;
		this.extra = extra;
		this.extra2 = extra2;
	}

	public ResultHandler(GameController controller, Branch branch, LinkedHashMap cost,
			ThrowingConsumer onComplete) {
		// This constructor always builds a kind 6 handler.
		kind = 6;
		extra = controller;
		target = branch;
		source = cost;
		extra2 = onComplete;
	}

	@Override
	public void accept(Object result) {
		switch (kind) {
			case 0:
                handleGameData((JsonValue) result);
				break;
			case 1:
                handleProfile((PlayerProfile) result);
				break;
			case 2:
                handleGoogleAccount((GoogleAccount) result);
				break;
			case 3:
                // onShopFound fires once for each item with a non-null price, so the same shop can
                // be reported several times.
                Iterator iterator = ((Collection) result).iterator();
				while (iterator.hasNext()) {
					ShopItem item = (ShopItem) iterator.next();
					if (Shop.getPrice((GameSession) target, (Cue) source, item) != null)
						((ShopListener) extra).onShopFound((Shop) extra2);
				}
				break;
			case 4:
                // For each item, a match for the rarity is sought in its reward, then its bonus
                // reward, then, only if the item was never bought, its first-purchase reward. The
                // first item with a match reports the shop and ends the loop.
                Iterator iterator1 = ((Collection) result).iterator();
				while (iterator1.hasNext()) {
					ShopItem item1 = (ShopItem) iterator1.next();
					Reward from = item1.reward;
					Rarity rarity = (Rarity) source;
					CueHolder by = (CueHolder) Localizer
							.firstMatch(from, new CallbackDispatcher(rarity, 19));
					if (by == null)
						by = (CueHolder) Localizer.firstMatch(item1.bonusReward, new CallbackDispatcher(rarity, 19));
					if (by == null && ((GameController) ((GameSession) target)).shop.getPurchaseCount(item1) == 0)
						by = (CueHolder) Localizer.firstMatch(item1.firstPurchaseReward, new CallbackDispatcher(rarity, 19));
					if (by != null) {
						((ShopListener) extra).onShopFound((Shop) extra2);
						break;
					}
				}
				break;
			case 5:
                handleScript((ActionScript) result);
				break;
			case 6: {
				TimedStock stock = (TimedStock) result;
				GameController controller = (GameController) extra;
				ThrowingConsumer callback = (ThrowingConsumer) extra2;
                // The cost is deducted once before the stock is stored and saved. Listeners get an
                // inventory event before the callback receives the stock.
                controller.wallet
						.deduct((LinkedHashMap) source, 1);
				TimedTaskScheduler shop = controller.shop;
				shop.inventory.put((Branch) target, stock);
				shop.save();
				((GameController) shop.session).notifyListeners(shop, "inventory", (Branch) target, stock);
				AppHelper.invokeSafely(callback, stock,
						true);
				break;
			}
			case 7:
                handlePhotoIcon((Drawable) result);
				break;
			case 8:
                handleFrameIcon((Drawable) result);
				break;
			default: {
                Integer quantityInput = (Integer) result;
				ShopItemPanel panel = (ShopItemPanel) target;
				ChestReward reward = (ChestReward) source;
				// An empty chest reward does nothing: no claims and no dialog.
				if (!reward.isEmpty()) {
					LinkedList names = new LinkedList();
					LinkedList entries = new LinkedList();
					Reward bundle = new ChestReward(Rarity.common, entries);
					Iterator itemIterator = ((ArrayList) extra).iterator();
					ShopPanel section;
					// section is assigned before the exit check, so it holds panel.owner even when
					// the item list is empty. Each item is claimed with the chosen quantity into
					// one shared bundle, and its display name is collected.
					while (true) {
						boolean hasNext = itemIterator.hasNext();
						section = panel.owner;
						if (!hasNext)
							break;
						ShopItem bought = (ShopItem) itemIterator.next();
						section.session.claimReward(bought, quantityInput, null, new CallbackAdapter(bundle, 10));
						names.add(bought.getDisplayName());
					}
					HashMap args = new HashMap();
					args.put("item", TextFormat.join(", ", names));
					args.put("quantity", String.valueOf(quantityInput));
					args.put("itemCode", "multiple");
					args.put("itemIcon", "multiple");
					args.put("shop", ((Shop) extra2).getDisplayName());
					// The message key gets a MULTIPLE_ prefix when the quantity exceeds 1.
					// Quantity 3 gives MULTIPLE_ITEM_BOUGHT and quantity 1 gives ITEM_BOUGHT.
					UiFactory.showRewardClaim(section.session, reward,
							(quantityInput.intValue() > 1 ? "MULTIPLE_" : "").concat("ITEM_BOUGHT"), args, null);
				}
			}
		}
	}

	/**
	 * The old controller is disposed and user data saved before the key and player are replaced;
	 * the data is then saved again under the new key. Only after that are the new controller's
	 * timers started and its reward dialog opened.
	 */
	private void handleGameData(JsonValue arg1) {
        GameApp gameApp1 = (GameApp) target;
		GameController gameController = gameApp1.player;
		if (gameController != null)
			gameController.dispose();
		gameApp1.saveUserData();
		gameApp1.userDataKey = (String) source;
        GameController gameController1 = (GameController) extra;
		gameApp1.player = gameController1;
		gameApp1.saveUserData();
		gameController1.startTimersAndListeners();
        gameController1
				.openRewardDialog(new RewardHandler(gameApp1, (ThrowingRunnable) extra2, arg1, 0));
		UserGameData userGameData = gameController1.profile;
		if (userGameData != null)
			userGameData.getPerkExpireTime(ItemType.adsBlocker);
	}

	/**
	 * Opens the change-password dialog filled from the login reply. The dialog's result goes to a
	 * kind 0 LoginHandler, which stores the password and sends the login again.
	 */
	private void handleProfile(PlayerProfile profile) {
        LoginScreen loginScreen = (LoginScreen) target;
		AppHelper.closeAllPanels(null);
        LoginHandler loginHandler = new LoginHandler(loginScreen, (ResultDispatcher) extra,
				(DispatchTask) extra2, 0);
        JsonValue msg = (JsonValue) source;
        String photo = msg.getString("photo");
        // A missing photoFrame, nationality or name defaults to 0, null or empty. photo,
        // loginName, sessionId and secret are read without defaults.
        byte frame = msg.getByte("photoFrame", (byte) 0);
        String nationality = msg.getString("nationality", null);
        String name = msg.getString("name", "");
        String loginName = msg.getString("loginName");
        long sessionId = msg.getLong("sessionId");
        long secret = msg.getLong("secret");
		AppHelper.showDialog(new ChangePasswordDialog2(photo, frame,
                nationality, name, loginName,
                sessionId, secret, loginHandler));
	}

	private void handleGoogleAccount(GoogleAccount account) {
        ShareHandler shareHandler = (ShareHandler) target;
        // The request carries the account id and token, the loaded locale, and the device's
        // default country as nationality.
        JsonValue params = new JsonValue().add("id", account.id).add("token", account.token)
				.add("locale", AppHelper.game.loadedLocale)
				.add("nationality", Locale.getDefault().getCountry());
		Uri photoUri = account.photoUri;
		if (photoUri != null)
			shareHandler.shareTitle = photoUri.toString();
		ThrowingConsumer tokenCallback = (ThrowingConsumer) extra;
		Runnable action = (Runnable) extra2;
		OnlineSessionClient client = (OnlineSessionClient) source;
        TokenAwareCallback callback = new TokenAwareCallback(shareHandler, tokenCallback, client, action);
		// With a session client the request also carries playerId and goes through it; otherwise
		// the API connection sends it.
		if (client != null) {
			params.add("playerId", client.getPlayerId());
			client.enqueueRequest("LoginGoogleToken", params, callback, true);
		} else
			AppHelper.getApi().sendCommand("LoginGoogleToken", params, callback, true);
	}

	private void handleScript(ActionScript script) {
        CampaignSave campaignSave = (CampaignSave) target;
        ChallengeRules actionSimulation = new ChallengeRules(null, script);
		// Simulates the aimed shot and measures the straight-line distance from the second ball's
		// final position to the target position.
		actionSimulation.simulateShot((Aim) source);
        Vector32 point = actionSimulation.table.findParticleById(actionSimulation.script.secondBall.number).position;
        Position position = actionSimulation.script.targetPosition;
        double dx = point.x - position.x;
        double dy = point.y - position.y;
        double penetration = Math.sqrt(dx * dx + dy * dy);
        Integer bestArea = null;
        int index = 0;
        // The area is the index of the first threshold the distance does not exceed. With
        // thresholds 10, 20, 40, a distance of 15 gives index 1, and a distance of 50 matches
        // none, so the area stays null.
        Iterator iterator = script.thresholds.iterator();
		while (true) {
			if (!iterator.hasNext()) {
				index = -1;
				break;
			}
			if (penetration <= (Double) iterator.next())
				break;
			index = index + 1;
		}
		if (index != -1)
			bestArea = index;
        Integer bestLevel = (Integer) extra;
		// With a previous best level, only an index below it keeps the area. A previous best of 1
		// and a new index of 1 give no area and no reward.
		if (bestArea != null && bestLevel != null && bestLevel <= bestArea)
			bestArea = null;
		Reward chestReward;
		// The reward is looked up by area index in GameData.challengeRewards. With no area, both
		// the area and the reward reach finishChallenge as null.
		if (bestArea == null)
			chestReward = null;
		else
			chestReward = (Reward) GameData.challengeRewards
					.get(bestArea.intValue());
		campaignSave.finishChallenge(penetration, bestArea, (ChestReward) chestReward,
				(app.progression.ResultHandler) extra2);
	}

	private void handlePhotoIcon(Drawable icon) {
        // Shows the loaded icon in the frame drawable and makes the button apply it through an
        // ActionCallback of kind 13 carrying the key.
        ChangePhotoDialog changePhotoDialog = (ChangePhotoDialog) target;
		((SelectableFrameDrawable) extra).setDrawable(icon);
        String key = (String) source;
		ActionCallback action = new ActionCallback(changePhotoDialog, key, icon, 13);
		AppHelper.addClickAction((VisButton) extra2, action, false);
	}

	private void handleFrameIcon(Drawable icon) {
        // Same as the photo case, but for the refine-profile dialog, with an ActionCallback of
        // kind 16.
        RefineProfileDialog refineProfileDialog1 = (RefineProfileDialog) target;
		((SelectableFrameDrawable) extra).setDrawable(icon);
        String key = (String) source;
		ActionCallback action = new ActionCallback(refineProfileDialog1, key, icon, 16);
		AppHelper.addClickAction((VisButton) extra2, action, false);
	}

}
