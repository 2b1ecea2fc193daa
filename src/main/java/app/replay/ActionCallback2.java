/*
 * Routes one callback value to one of thirty handlers, chosen by the kind fixed at construction.
 * Each branch casts the shared target, and usually the incoming value, to the types that branch
 * expects. The branches set volumes and save them, swap drawables and textures, show or close
 * dialogs, post HTTP results and purchases to dispatchers, and start screen transitions. Instances
 * carry no state beyond kind and target, so one instance can be passed to any caller that accepts
 * a ThrowingConsumer.
 */
package app.replay;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Base64Coder;
import com.badlogic.gdx.utils.JsonValue;
import com.kotcrab.vis.ui.widget.VisTable;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Date;
import java.util.HashMap;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import app.anim.AnimatedDrawable;
import app.concurrent.MainThreadTask;
import app.dispatch.ResultDispatcher;
import app.game.AlertDialog;
import app.game.AppHelper;
import app.game.ConfigLoadCallback;
import app.game.ConnectTask;
import app.game.MusicPlayer;
import app.game.RunOnDetachActor;
import app.game.SoundCache;
import app.game.UiFactory;
import app.game2.ChestReward;
import app.game2.GameSession;
import app.game2.ShopData;
import app.game2.ShopItem;
import app.game2.TimedStock;
import app.game2.TutorialStage;
import app.game3.CampaignSave;
import app.game3.CampaignState;
import app.game3.GameController;
import app.network.handlers.DetachRunnableActor;
import app.network.handlers.OnlineSessionClient;
import app.progression.ActionRunnable;
import app.progression.MatchAction;
import app.progression.MultiAction;
import app.progression.OtpRequestAction;
import app.progression.PendingRequest;
import app.progression.PracticeStageScreen;
import app.progression.ResultLayout;
import app.progression.ResultStage;
import app.progression.StageStartAction;
import app.progression.ThrowingConsumer;
import app.progression.ThrowingRunnable;
import app.progression.TowerPlayScene;
import app.progression.TransitionScreen;
import app.task.AbstractPoolMatch;
import app.ui.ArenaImage;
import app.ui.AvatarWidget;
import app.ui.BaseDialog;
import app.ui.CaptchaPanel;
import app.ui.CueListPanel;
import app.ui.DatePickerButton;
import app.ui.EncodedImageLoader;
import app.ui.MaskedImage;
import app.ui.PixmapCallback;
import app.ui2.DispatchRunnable;
import app.ui4.GameScreen;
import app.ui4.MilestoneDialog;
import billiards.game.Physics;
import app.task.ActionScript;
import com.badlogic.gdx.utils.Align;

/**
 * A kind and target that do not match what the selected branch expects throw ClassCastException at
 * the first cast in accept.
 */
public final class ActionCallback2 implements ThrowingConsumer {
   /**
    * Values 0 to 28 each have their own case; any other value falls into the default milestone
    * branch.
    */
   public final int kind;
   /**
    * The type this must have depends on kind; some branches, such as 17 and 26, never read it.
    */
   public final Object target;

   public ActionCallback2(Object target, int kind) {
       this.kind = kind;

       this.target = target;
   }

   /**
    * The value is a percentage held in a Float, so 50 becomes 0.5. Nothing happens when that
    * equals the player's current volume, so repeated slider events with the same value cost
    * nothing.
    */
   private void applyMusicVolume(Object value) {
      MusicPlayer player = (MusicPlayer) this.target;
      float volume = (Float) value / 100.0F;
      if (player.volume != volume) {
         player.volume = volume;
         Preferences preferences = Gdx.app.getPreferences("setting");
          // The preference is written and flushed only when the key is missing or holds a
          // different value, which avoids a disk write on every change.
          if (!preferences.contains("musicVolume") || volume != preferences.getFloat("musicVolume")) {
              preferences.putFloat("musicVolume", volume);
              preferences.flush();
          }

          // A positive volume sets the playing music to 0.6 times the setting, so 0.5 plays at
          // 0.3, and resumes it if it stopped. With no music loaded, state 1 is set before play. A
          // zero volume sets state -1 instead.
          if (volume > 0.0F) {
              player.fadeOutAndStop();
              // The player is locked while its music field is read and changed.
              synchronized (player) {
                  Music music = player.music;
                  if (music != null) {
                      music.setVolume(0.6F * volume);
                      if (!player.music.isPlaying()) {
                          player.music.play();
                      }
                  } else {
                      player.state = 1;
                      player.play();
                      player.fadeOutAndStop();
                  }
              }
          } else {
              player.state = -1;
              player.play();
              player.fadeOutAndStop();
          }
      }

   }

   @Override
   public void accept(Object value) throws IOException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
      switch(this.kind) {
      // The value is ignored and the arena screen is closed with a null argument.
      case 0:
         ((ArenaPlayScreen)this.target).close(null);
         break;
      case 1: {
         // The image bytes are Base64-encoded and sent as the base64Image parameter of a
         // CHALLENGE_SHOT request. The dialog then fades out and its listener is told true.
         byte[] imageBytes = (byte[])value;
         ChallengeShareDialog requirement = (ChallengeShareDialog)this.target;
         char[] encoded = Base64Coder.encode(imageBytes);
         HashMap params = androidx.recyclerview.widget.StringHelpers.o("base64Image", new String(encoded));
         (new OtpRequestAction("CHALLENGE_SHOT", params, null, false)).call();
         requirement.fadeOut();
         AppHelper.callSafely(requirement.listener, true);
         // Clearing the listener makes sure a later call cannot notify it a second time.
         requirement.listener = null;
         break;
      }
      case 2: {
         Drawable drawable = (Drawable)value;
         Image image = ((Renderer)this.target).ball;
         // A null drawable keeps the current image and size, but the position below is still
         // reset.
         if (drawable != null) {
            image.setDrawable(drawable);
            image.setSize(drawable.getMinWidth(), drawable.getMinHeight());
         }

         // The right edge is aligned at minus 1.5 times the product of Physics.RADIUS and
         // Physics.SPEED_LIMIT, which places the image to the left of its parent's origin.
         image.setPosition((float) (-Physics.RADIUS * Physics.SPEED_LIMIT * 1.5), 0.0F, Align.right);
         break;
      }
      case 3: {
         // The close callback is registered before the dialog is shown, so it is in place for any
         // close.
         Runnable onClose = (Runnable)value;
         BaseDialog dialog = (BaseDialog)this.target;
         dialog.addCloseCallback(onClose);
         AppHelper.showDialog(dialog);
         break;
      }
      case 4: {
         Boolean confirmed = (Boolean)value;
         PauseDialog action = (PauseDialog)this.target;
         // The value must not be null, because unboxing it for this test throws
         // NullPointerException. False leaves the dialog open.
         if (confirmed) {
            PracticeStageScreen stage = action.level;
            AbstractPoolMatch match = stage.ruleSnapshot;
            if (match != null) {
               // The same snapshot feeds loadRule and then setRuleData, in that order. The
               // dialog closes on confirmation even when there is no match.
               JsonValue json = match.toJson();
               stage.loadRule(json);
               stage.setRuleData(json, null);
            }

            action.fadeOut();
         }
         break;
      }
      case 5: {
         Boolean confirmed = (Boolean)value;
         PauseDialog2 dialog = (PauseDialog2)this.target;
         if (confirmed) {
            // The match restarts before the dialog fades out.
            dialog.game.restartMatch();
            dialog.fadeOut();
         }
         break;
      }
      case 6: {
         Drawable drawable = (Drawable)value;
         ArenaImage image = (ArenaImage)this.target;
         image.setDrawable(drawable);
         // pack sizes the image to the drawable, and alignment 1 is Align.center, which puts the
         // origin in the middle for rotation and scaling.
         image.pack();
         image.setOrigin(1);
         break;
      }
      case 7: {
         EncodedImageLoader loader = (EncodedImageLoader)this.target;
         Pixmap pixmap = (Pixmap)value;
         // The texture is replaced only while the captcha panel is still on a stage. The pixmap is
         // disposed on both paths, because Texture uploads its own copy.
         if (loader.target.getStage() != null) {
            CaptchaPanel panel = loader.target;
            // Under the panel's lock, the previous texture is disposed before the new one is
            // assigned, so repeated loads do not keep old textures.
            synchronized(panel) {
               Texture oldTexture = loader.target.captchaTexture;
               if (oldTexture != null) {
                  oldTexture.dispose();
               }

               loader.target.captchaTexture = new Texture(pixmap);
               loader.target.captchaTexture.setFilter(AppHelper.minFilter, AppHelper.magFilter);
               CaptchaPanel captcha = loader.target;
               captcha.captchaImage.setDrawable(new TextureRegionDrawable(new TextureRegion(captcha.captchaTexture)));
            }
         }

         pixmap.dispose();
         break;
      }
      case 8: {
         Drawable drawable = (Drawable)value;
         ArenaImage image = (ArenaImage)this.target;
         // Same handling as kind 6.
         image.setDrawable(drawable);
         image.pack();
         image.setOrigin(1);
         break;
      }
      case 9:
          ((CueListPanel) this.target).hide();
          break;
      case 10:
         ((DatePickerButton)this.target).setDate((Date)value);
         break;
      case 11: {
         Net.HttpResponse response = (Net.HttpResponse)value;
         ResultDispatcher dispatcher = (ResultDispatcher)this.target;
         Object result = null;
         // A null response or a status outside 200 to 299 becomes a null result; for example 204
         // passes and 404 yields null. Either way the result is posted to the main thread.
         if (response != null) {
            int statusCode = response.getStatus().getStatusCode();
            if (statusCode >= 200 && statusCode < 300) {
               result = response.getResult();
            }
         }

         AppHelper.postToMain(new MainThreadTask(4, dispatcher, result));
         break;
      }
      case 12: {
         Runnable onClose = (Runnable)value;
         // Same as kind 3, but the target must be an AlertDialog.
         BaseDialog dialog = (AlertDialog)this.target;
         dialog.addCloseCallback(onClose);
         AppHelper.showDialog(dialog);
         break;
      }
      case 13: {
         String reason = (String)value;
         // The failure reason is logged under the tag prepareMoneyShopProvider, and then the
         // connect task runs.
         Gdx.app.error("prepareMoneyShopProvider", "Failed: " + reason);
         ((ConnectTask)this.target).call();
         break;
      }
      case 14: {
         // The value is the same percentage scaling as for music. Sound has no 0.6 factor and no
         // playback step; only the stored volume and preference change.
         float volume = (Float)value / 100.0F;
         SoundCache cache = (SoundCache)this.target;
         if (cache.soundVolume != volume) {
            cache.soundVolume = volume;
            Preferences preferences = Gdx.app.getPreferences("setting");
             if (!preferences.contains("soundVolume") || volume != preferences.getFloat("soundVolume")) {
                 preferences.putFloat("soundVolume", volume);
                 preferences.flush();
             }
         }
         break;
      }
      case 15:
         this.applyMusicVolume(value);
         break;
      case 16: {
         byte[] bytes = (byte[])value;
         Pixmap pixmap = null;
         // Null bytes pass a null pixmap to the callback, so the callback must handle null.
         if (bytes != null) {
            pixmap = new Pixmap(bytes, 0, bytes.length);
         }

         AppHelper.invokeSafely((PixmapCallback)this.target, pixmap, false);
         break;
      }
      case 17: {
         Runnable runnable = (Runnable)value;
         // The runnable is wrapped in an actor and shown through the dialog path.
         AppHelper.showDialog(new RunOnDetachActor(runnable));
         break;
      }
      case 18:
         ((MaskedImage)this.target).setDrawable((Drawable)value);
         break;
      case 19: {
         Integer amount = (Integer)value;
         MatchAction action = (MatchAction)this.target;
         // The action's owner must be a GameController. Its shop buys the given count of the
         // action's item and reports to a kind 11 dispatcher holding the action and amount.
         ShopData shop = ((GameController)action.owner).shop;
         int count = amount;
         ResultDispatcher dispatcher = new ResultDispatcher(11, action, amount);
         shop.purchase((ShopItem)action.target, count, dispatcher);
         break;
      }
      case 20: {
         ThrowingConsumer payload = (ThrowingConsumer)((MultiAction)this.target).payload;
         // A missing payload makes this a no-op; the payload hears whether the video was watched.
         if (payload != null) {
            payload.accept(value);
         }
         break;
      }
      case 21: {
         Integer level = (Integer)value;
         StageStartAction action = (StageStartAction)this.target;
         GameScreen screen = AppHelper.currentScreen;
         CampaignSave campaign = action.campaign;
         // Unboxing the level means a null value throws NullPointerException.
         int levelValue = level;
         new PendingRequest(screen, campaign, levelValue).call();
         break;
      }
      case 22: {
         ActionScript script = (ActionScript)value;
         PendingRequest request = (PendingRequest)this.target;
         // The challenge result is read from the session progress, and the script is passed to
         // ResultStage in two argument positions.
         Integer stageNumber = request.session.progress.challengeResult;
         GameScreen stage = request.stage;
         new ResultStage(request, stage, script, stageNumber, script).transitionTo("fade", new ActionRunnable(request, 0), false);
         break;
      }
      case 23: {
         TowerPlayScene scene = (TowerPlayScene)this.target;
         GameScreen current = AppHelper.currentScreen;
         GameScreen floorScreen = scene.floorController.floorScreen;
         // A fade starts only when the floor screen is not already current, so the screen is not
         // entered again on top of itself.
         if (current != floorScreen) {
            floorScreen.transitionTo("fade", null, false);
         }
         break;
      }
      case 24: {
         ChestReward reward = (ChestReward)value;
         TransitionScreen screen = (TransitionScreen)this.target;
         // Transitions resume first. The "win" animation then plays, and when its sequence ends a
         // kind 8 DispatchRunnable receives the reward, the table and the layout. The modal is
         // shown with the win_match key.
         AppHelper.resumeTransitions();
         MatchAction owner = screen.owner;
         TutorialStage stage = (TutorialStage)owner.target;
         Image image = new Image();
         Group title = UiFactory.createTitleGroup(54095308, -1445069057, "COMPLETED", 0.3F);
         VisTable table = new VisTable();
         ResultLayout layout = new ResultLayout(image, title, table);
         AnimatedDrawable animation = AppHelper.createLoader(AppHelper.game.getSkeletonData("result"));
         animation.playSequence(new String[]{"win"}, new DispatchRunnable(owner, stage, reward, table, layout, 8));
         UiFactory.showModal(layout, image, animation, title, "win_match");
         break;
      }
      case 25: {
         TimedStock stock = (TimedStock)value;
         // A null stock is ignored. Otherwise this item is removed from the stock's item list.
         if (stock != null) {
            stock.items.remove((ShopItem)this.target);
         }
         break;
      }
      case 26: {
         Runnable runnable = (Runnable)value;
         AppHelper.showDialog(new DetachRunnableActor(runnable));
         break;
      }
      case 27: {
         // A null value throws NullPointerException on unboxing.
         boolean visible = (Boolean)value;
         ((Actor)this.target).setVisible(visible);
         break;
      }
      case 28:
         ((AvatarWidget)this.target).setDrawable((Drawable)value);
         break;
      default: {
         // The accept or decline flag is sent for the dialog's milestone through a kind 26
         // dispatcher. The dialog fades out at once, without waiting for the reply.
         Boolean confirmed = (Boolean)value;
         MilestoneDialog dialog = (MilestoneDialog)this.target;
         CampaignState source = dialog.milestoneSource;
         GameSession session = source.session;
         boolean accepted = confirmed;
         ResultDispatcher dispatcher = new ResultDispatcher(26, dialog, session);
         int milestone = dialog.milestone;
         session.sendRequest(source.campaign, milestone, accepted, dispatcher);
         dialog.fadeOut();
      }
      }

   }
}
