/*
 * Packs a target object and an integer kind into one task that click handlers and callbacks can
 * run. call switches on kind, casts target to the type that branch expects and performs one
 * action, such as leaving the arena, opening or closing the choice wheel, levelling a cue,
 * toggling a popup or finishing an in-app purchase. A kind paired with a target of another type
 * fails with ClassCastException. Kind 28 does nothing, and any kind outside 0 to 28 fades out a
 * VictoryDialog.
 */
package app.replay;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.AbstractCollection;
import java.util.LinkedList;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import app.progression.ThrowingRunnable;
import app.progression.ThrowingConsumer;
import app.progression.TransitionAction;
import app.progression.PlayDialog;
import app.progression.LevelUpDialog;
import app.progression.LevelUpController;
import app.progression.VictoryDialog;
import ads.ProcessMonitor;
import ads.PurchaseStore;
import ads.GameApplication;
import app.game.AppHelper;
import app.game.BaseApp2;
import app.game.AlertDialog;
import app.game.CaptchaDialog;
import app.game.TextFieldDialog;
import app.game2.Cue;
import app.game2.CueData;
import app.game2.Resource;
import app.game2.ChestReward;
import app.game2.Shop;
import app.game2.ShopItem;
import app.game3.DepotData;
import app.game3.GameController;
import app.game3.OnlineDurationBonus;
import app.ui.RewardDialog;
import app.ui.ScrollDialog;
import app.ui.CueCard;
import app.ui.CueListPanel;
import app.ui.DatePickerButton;
import app.ui.DateDialog;
import app.ui.PopupButton;
import app.ui.PopupScreen;
import app.ui.ModalBackdrop;
import app.ui.CaptchaPanel;
import app.ui.ChatInputField;
import app.ui4.ChestProgressButton;
import app.ui4.ArenaMatchView;
import app.ui4.GameScreen;
import app.ui4.PracticeScreen;
import app.network.handlers.OnlineSessionClient;
import app.store.ItemEntry;
import com.facebook.appevents.ShotInputTracker;

public final class DispatchTask implements ThrowingRunnable, Runnable {
   /**
    * Chooses the branch in call; each value fixes what type target must have.
    */
   public final int kind;
   public final Object target;

   public DispatchTask(Object target, int kind) {
      this.kind = kind;
      this.target = target;
   }

   // Run as a plain Runnable (e.g. a popup's onClose), an exception is shown by callSafely.
   @Override
   public final void run() {
      AppHelper.callSafely(this, true);
   }

   /**
    * Handles a finished store purchase held as a ProcessMonitor in target. It logs the ids, clears
    * the current purchase under the pendingQueue lock, finds the SKU among PurchaseStore.products
    * and the matching item of the money shop, and claims that item once with the purchase details.
    * Each failed lookup shows an alert instead of claiming. processNext runs after every outcome
    * that does not throw, so queued purchases move on even after a failed lookup.
    */
   private final void completePurchase() {
      ProcessMonitor purchase = (ProcessMonitor)this.target;
      // Carries the purchase into claimReward: product id in pendingEvents, request id in
      // measurementContext, order id in pendingTimestamps, plus the local time.
      EventBuffer event = new EventBuffer(2);
      event.pendingEvents = purchase.id;
      event.hitSound = "hello";
      event.measurementContext = purchase.requestId;
      event.lastEventTime = System.currentTimeMillis();
      event.pendingTimestamps = purchase.orderId;
      Gdx.app.log("IAP", " - purchased: " + purchase.id + ", requestId=" + purchase.requestId + ", orderId=" + purchase.orderId + ", data=" + purchase.data);
      ItemEntry entry;
      // Clearing current and saving the awaiting purchases happen while holding the same monitor
      // as pendingQueue.
      synchronized(PurchaseStore.pendingQueue) {
         entry = null;
         PurchaseStore.current = null;
         PurchaseStore.saveAwaiting();
      }

      GameController controller = GameController.getInstance();
      BaseApp2 game = AppHelper.game;
      // No game or no purchase manager means no provider, and the product is then not looked up at
      // all.
      if ((game == null ? null : ((GameApplication)game).purchaseManager) != null) {
         String productId = (String)event.pendingEvents;
         // The first SKU equal to the product id wins; later duplicates in the list are ignored.
         for (ItemEntry item : (LinkedList<ItemEntry>)PurchaseStore.products) {
            if (item.sku.equals(productId)) {
               entry = item;
               break;
            }
         }

         if (entry == null) {
            AppHelper.createAlert(0, "Product " + (String)event.pendingEvents + " not found");
         } else {
            Shop shop = Shop.getByCode("money");
            ShopItem shopItem = shop.getItem(controller, (String)event.pendingEvents);
            if (shopItem == null) {
               AppHelper.createAlert(0, "ShopItem " + (String)event.pendingEvents + " not found");
            } else {
               // Quantity 1; ResultCallback kind 12 receives the outcome together with the
               // controller, item and shop.
               controller.claimReward(shopItem, 1, event, new ResultCallback(controller, shopItem, shop, 12));
            }
         }
      } else {
         AppHelper.createAlert(0, "Money shop provider not found");
      }

      PurchaseStore.processNext();
   }

   public final void call() throws IOException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
      switch(this.kind) {
      case 0:
         ArenaPlayScreen arena = (ArenaPlayScreen)this.target;
         // Sends ExitArena with no payload; CallbackHandler 0 handles the reply on the arena
         // screen.
         arena.connection.request("ExitArena", null, new CallbackHandler(arena, 0), true);
         break;
      case 1:
         ChallengeShareDialog shareDialog = (ChallengeShareDialog)this.target;
         // Video generation is posted to the main thread rather than run inline.
         AppHelper.postToMain(new VideoGenerationTask(shareDialog, 1));
         break;
      case 2:
         ((BattleScreen)this.target).createRuleScene();
         break;
      case 3:
         ((TurnPanel)((CallbackHandler)this.target).target).match.resetMatchUi();
         break;
      case 4:
         ReconnectDialog reconnectDialog = (ReconnectDialog)this.target;
         // The dialog is cancelled before the screen's cached assets are released.
         reconnectDialog.cancel();
         reconnectDialog.screen.releaseCachedAssets();
         break;
      case 5:
         BallButton button = (BallButton)this.target;
         ShotInputTracker tracker = button.owner.tracker;
         // Opens only when the tracker exists and acceptsInput() is true. rebuild runs first so the wheel's
         // size is current. The group grows from the button centre at scale 0.1372 to full size in
         // 0.3 s, and touch is enabled only by VisibilityRunnable 0.
         if (tracker != null && tracker.acceptsInput()) {
            ChoiceWheel wheel = button.indicator;
            wheel.rebuild(true);
            Actor anchor = wheel.owner;
            float halfWidth = anchor.getWidth() / 2.0F;
            float halfHeight = anchor.getHeight() / 2.0F;
            Vector2 start = anchor.localToStageCoordinates(new Vector2(halfWidth, halfHeight));
            Vector2 center = new Vector2(wheel.getWidth() / 2.0F, wheel.getHeight() / 2.0F);
            Actor group = wheel.ballGroup;
            group.clearActions();
            group.setTouchable(Touchable.disabled);
            group.setPosition(start.x, start.y);
            group.setScale(0.1372F);
            group.addAction(Actions.sequence(Actions.parallel(Actions.moveTo(center.x, center.y, 0.3F), Actions.scaleTo(1.0F, 1.0F, 0.3F)), Actions.run(new VisibilityRunnable(wheel, 0))));
            // The wheel joins the stage only after its group has been placed and scaled at the
            // button.
            AppHelper.game.stage.addActor(wheel);
         }
         break;
      case 6:
         ((ChoiceWheel)this.target).hide();
         break;
      case 7:
         // Each pause dialog first resets its own content (level state, floor 0, tutorial) and
         // only then fades out.
         PauseDialog pauseDialog = (PauseDialog)this.target;
         pauseDialog.level.initState();
         pauseDialog.fadeOut();
         break;
      case 8:
         PauseDialog2 pauseDialog2 = (PauseDialog2)this.target;
         pauseDialog2.game.floorController.startFloor(0);
         pauseDialog2.fadeOut();
         break;
      case 9:
         PauseDialog3 pauseDialog3 = (PauseDialog3)this.target;
         pauseDialog3.tutorial.loadTutorial();
         pauseDialog3.fadeOut();
         break;
      case 10:
         ((ModalBackdrop)this.target).fadeOut();
         break;
      case 11:
         ((CaptchaPanel)this.target).refreshCaptcha();
         break;
      case 12:
         ((ChatInputField)this.target).onBlur();
         break;
      case 13:
         CueCard card = (CueCard)this.target;
         DepotData depot = card.profile;
         Cue cue = card.cue;
         CueData cueData = depot.getCueData(cue);
         // A cue that is not available ignores the click. Otherwise the card resource in the costs
         // up to level + 1 is compared with the cards held: with 25 required, 30 cards run
         // LevelUpController, while 20 cards open a ScrollDialog asking for cards, except on a
         // BattleScreen, where nothing happens.
         if (cueData.isAvailable()) {
            int required = Resource.countOf(cueData.costsUpTo(cueData.level + 1), Resource.card);
            if (cueData.numberOfCard >= required) {
               (new LevelUpController(depot, cue)).call();
            } else if (!(AppHelper.currentScreen instanceof BattleScreen)) {
               AppHelper.showDialog(new ScrollDialog(card, AppHelper.getText("OBTAIN_CARD")));
            }
         }
         break;
      case 14:
         ((CueListPanel)this.target).hide();
         break;
      case 15:
         DatePickerButton dateButton = (DatePickerButton)this.target;
         // DateDialog receives the button's empty text and current date; ActionCallback2 kind 10
         // receives the choice.
         AppHelper.showDialog(new DateDialog(dateButton.emptyText, dateButton.date, new ActionCallback2(dateButton, 10)));
         break;
      case 16:
         PopupButton popup = (PopupButton)this.target;
         // The break inside the block leaves the switch and releases the lock, so there is no
         // fall-through into case 17.
         synchronized(popup) {
            popup.togglePopup(popup.popupFactory);
            break;
         }
      case 17:
         PopupScreen popupScreen = (PopupScreen)this.target;
         PopupScreen shownScreen = null;
         // Restores every actor hidden when this popup screen opened, remembering the last
         // restored one that is itself a PopupScreen; hiddenActors is nulled so a second run
         // restores nothing.
         AbstractCollection hidden = popupScreen.hiddenActors;
         if (hidden != null) {
            for (Actor actor : (AbstractCollection<Actor>)hidden) {
               actor.setVisible(true);
               if (actor instanceof PopupScreen) {
                  shownScreen = (PopupScreen)actor;
               }
            }

            popupScreen.hiddenActors = null;
         }

         // With no current screen and no restored popup screen there is nothing to return to, so
         // the app exits; otherwise goBack runs.
         if (AppHelper.currentScreen == null && shownScreen == null) {
            Gdx.app.exit();
         } else {
            popupScreen.goBack();
         }
         break;
      case 18:
         ChestProgressButton chestButton = (ChestProgressButton)this.target;
         OnlineDurationBonus bonus = chestButton.bonus;
         // A reward dialog appears only when the bonus index is valid and a reward exists for it.
         if (bonus.hasValidIndex()) {
            ChestReward reward = bonus.currentBonus();
            if (reward != null) {
               AppHelper.showDialog(new RewardDialog(chestButton, AppHelper.getText("ONLINE_BONUS_REWARD"), reward));
            }
         }
         break;
      case 19:
         // target is ignored; ReplyAction 19 is posted to the main thread.
         AppHelper.postToMain(new ReplyAction(19));
         break;
      case 20:
         // target is an Integer used only as a flag: non-null returns to the arena through
         // ArenaReturnCallback, null uses ResultCallback kind 1. Both read the current screen,
         // cast the controller singleton to OnlineSessionClient, show CONNECTION_LOST when it is
         // null, and otherwise ask it to ensure a connection with a fade transition.
         if ((Integer)this.target != null) {
            GameScreen screen = AppHelper.currentScreen;
            OnlineSessionClient client = (OnlineSessionClient)GameController.getInstance();
            if (client == null) {
               AppHelper.createAlert(0, AppHelper.getText("CONNECTION_LOST"));
            } else {
               client.ensureConnected(new ArenaReturnCallback(screen, false, "fade", client));
            }
         } else {
            GameScreen screen = AppHelper.currentScreen;
            OnlineSessionClient client = (OnlineSessionClient)GameController.getInstance();
            if (client == null) {
               AppHelper.createAlert(0, AppHelper.getText("CONNECTION_LOST"));
            } else {
               client.ensureConnected(new ResultCallback(screen, "fade", client, 1));
            }
         }
         break;
      case 21:
         ((AlertDialog)this.target).parent.player.runRewardedAd(null, null, true);
         break;
      case 22:
         ((CaptchaDialog)this.target).close();
         break;
      case 23:
         TextFieldDialog textDialog = (TextFieldDialog)this.target;
         // Leading and trailing whitespace is trimmed before the listener sees the text.
         String text = textDialog.textField.getText().trim();
         textDialog.listener.accept(text);
         break;
      case 24:
         ThrowingConsumer consumer = (ThrowingConsumer)this.target;
         // A null consumer is skipped; otherwise it receives false.
         if (consumer != null) {
            consumer.accept(Boolean.FALSE);
         }
         break;
      case 25:
         this.completePurchase();
         break;
      case 26:
         // Only when the play dialog has a queue panel is AcceptMatch sent through its screen,
         // with CallbackHandler 13 handling the reply.
         ArenaMatchView matchView = ((PlayDialog)this.target).queuePanel;
         if (matchView != null) {
            matchView.screen.request("AcceptMatch", null, new CallbackHandler(matchView, 13), true);
         }
         break;
      case 27:
         // The dialog fades out first; the cue slot is then set from the controller's level table
         // and selected level on its session cast to GameController.
         LevelUpDialog levelUpDialog = (LevelUpDialog)this.target;
         levelUpDialog.fadeOut();
         LevelUpController levelUp = levelUpDialog.controller;
         ((GameController)levelUp.progress.session).setCueSlot(levelUp.levelTable, levelUp.selectedLevel);
         break;
      case 28:
         break;
      default:
         ((VictoryDialog)this.target).fadeOut();
      }

   }

   /**
    * Fixes kind 28, whose branch in call does nothing.
    */
   public DispatchTask(TransitionAction action, PracticeScreen screen) {
      this.kind = 28;
      this.target = action;
   }
}
