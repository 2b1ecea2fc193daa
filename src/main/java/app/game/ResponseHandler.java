/*
 * Server-response handler whose kind selects the branch in both handleResponse and handleError;
 * the three Object slots are cast per kind. Success branches serve captcha continuation (0),
 * profile loading (1), arena and private-match panels (2–4), the email code (5), tutorial
 * completion (6), mission claims (7), the active cue (8), shop inventory with cost deduction (9),
 * connection replacement (10) and clearing user data (any other kind). Most error branches call
 * the base handler and notify the waiting callback with null or FALSE.
 */
package app.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.utils.JsonValue;
import com.kotcrab.vis.ui.widget.VisImageTextButton;

import java.util.LinkedHashMap;

import ads.FacebookSocialPlatform;
import app.api2.ArenaScreen;
import app.game2.Arena;
import app.game2.Branch;
import app.game2.ChestReward;
import app.game2.Cue;
import app.game2.MissionBatch;
import app.game2.MissionData;
import app.game2.Resource;
import app.game2.Schedule;
import app.game2.TimedStock;
import app.game2.TutorialStage;
import app.game3.GameController;
import app.game3.TimedTaskScheduler;
import app.network.handlers.ClientCommandHandler;
import app.network.handlers.OnlineSessionClient;
import app.network.handlers.PlayerProfile;
import app.progression.NetworkAction;
import app.progression.PlayDialog;
import app.progression.ResetPasswordPage;
import app.progression.RoomCodeDialog;
import app.progression.ThrowingConsumer;
import app.replay.ActionCallback2;
import app.replay.DispatchTask;
import app.ui.CaptchaPanel;
import app.ui.ResultHandler;
import app.ui.TransitionAction;
import app.ui4.ActionCallback;
import app.ui4.ArenaMatchView;
import app.ui4.ArenaController;
import app.ui4.CallbackAdapter;
import app.ui4.GameScreen;
import app.ui4.LoadingScreen;
import app.ui4.PrivateMatchPanel;

// kind selects which server request this handler answers
public final class ResponseHandler extends app.api2.ResponseHandler {
   public final int kind;
   public final Object target;
   public final Object arg;
   public final Object extra;

   public ResponseHandler(Object target, Object arg, Object extra, int reps) {
      this.kind = reps;
      this.target = target;
      this.arg = arg;
      this.extra = extra;
   }

   @Override
   public final void handleResponse(JsonValue response) {
      switch(this.kind) {
      case 0: {
         TransitionAction action = (TransitionAction)this.arg;
         try {
            // The submit action runs before the dialog fades; if the action throws, the error is
            // reported and fadeOut is skipped.
            action.call();
            ((CaptchaDialog)this.target).fadeOut();
         } catch (Exception e) {
            AppHelper.handleError(true, e);
         }
         return;
      }
      case 1: {
         // The consumer gets the PlayerProfile before the photo is read; defaultPhoto takes
         // precedence over photo, and the result is stored in the platform's userName field.
         AppHelper.invokeSafely((ThrowingConsumer)this.arg, new PlayerProfile(response), true);
         String photo = response.getString("defaultPhoto", null);
         if (photo == null) {
            photo = response.getString("photo");
         }
         ((FacebookSocialPlatform)this.target).userName = photo;
         return;
      }
      case 2: {
         // A missing score or rank defaults to 0.
         long score = response.getLong("score", 0L);
         int rank = response.getInt("rank", 0);
         NetworkAction action = (NetworkAction)this.target;
         Arena arena = (Arena)action.name;
         OnlineSessionClient session = (OnlineSessionClient)this.arg;
         ArenaScreen arenaScreen = (ArenaScreen)this.extra;
         GameScreen screen = (GameScreen)action.value;
         AppHelper.showPanel(new ArenaController(session, arenaScreen, arena, screen, score, rank));
         app.ads.dispatch.DispatchTask onDone = (app.ads.dispatch.DispatchTask)action.params;
         // The optional completion task runs only after the arena panel is shown.
         if (onDone != null) {
            onDone.run();
         }
         return;
      }
      case 3: {
         OnlineSessionClient session = (OnlineSessionClient)this.arg;
         ArenaScreen arenaScreen = (ArenaScreen)this.extra;
         // Kind 3 shows a room-code dialog titled WAIT_ENTER, while kind 4 builds a PLAY button
         // and a play dialog titled LET_START.
         PrivateMatchPanel panel = new RoomCodeDialog(session, arenaScreen, response);
         ArenaMatchView view = panel.queuePanel;
         view.titleKey = "PRIVATE_MATCH.TITLE.WAIT_ENTER";
         view.titleLabel.setText(AppHelper.getText("PRIVATE_MATCH.TITLE.WAIT_ENTER"));
         AppHelper.showPanel(panel);
         return;
      }
      case 4: {
         VisImageTextButton button = new VisImageTextButton(AppHelper.getText("PLAY"), "btn_green_glass", AppHelper.getDrawable2("icon_play"));
         button.getLabelCell().padLeft(8.0F);
         OnlineSessionClient session = (OnlineSessionClient)this.arg;
         ArenaScreen arenaScreen = (ArenaScreen)this.extra;
         PrivateMatchPanel panel = new PlayDialog(session, arenaScreen, response, button);
         AppHelper.addClickAction(button, new DispatchTask(panel, 26), false);
         panel.playerPanel.add(button).minWidth(180.0F).padTop(82.0F).colspan(2).row();
         ArenaMatchView view = panel.queuePanel;
         view.titleKey = "PRIVATE_MATCH.TITLE.LET_START";
         view.titleLabel.setText(AppHelper.getText("PRIVATE_MATCH.TITLE.LET_START"));
         // Every owner field has a default (0, an empty string or frame 0) except cue, which is
         // read without one.
         view.showOpponent(response.get("owner").getLong("id", 0L), response.get("owner").getString("name", ""), response.get("owner").getString("avatar", ""), response.get("owner").getByte("avatarFrame", (byte)0), response.get("owner").getString("nationality", ""), Cue.getByCode(response.get("owner").getString("cue")), response.get("owner").getLong("score", 0L), response.get("owner").getInt("rank", 0));
         AppHelper.showPanel(panel);
         return;
      }
      case 5: {
         ResetPasswordPage dialog = (ResetPasswordPage)this.target;
         dialog.fadeOut();
         // The email used for the request is added to the response before the owner's payload
         // consumer receives it.
         response.add("email", (String)this.arg);
         AppHelper.invokeSafely((ThrowingConsumer)dialog.owner.payload, response, true);
         return;
      }
      case 6: {
         OnlineSessionClient session = (OnlineSessionClient)this.target;
         // Tutorial completion is saved locally before the chest is parsed, and the callback gets
         // null when the response has no chest.
         session.profile.completeTutorial((TutorialStage)this.arg);
         session.profile.save();
         boolean hasChest = response.has("chest");
         ChestReward chest = null;
         if (hasChest) {
            JsonValue chestData = response.get("chest");
            chest = new ChestReward(null, chestData);
         }

         AppHelper.invokeSafely((ActionCallback2)this.extra, chest, true);
         return;
      }
      case 7: {
         Schedule schedule = (Schedule)this.arg;
         ActionCallback callback = (ActionCallback)this.extra;
         try {
            OnlineSessionClient server = (OnlineSessionClient)this.target;
            // Any exception while looking up the batch or claiming is passed to handleError, and
            // the callback is then not called here.
            MissionBatch batch = server.missionState.getInventory(schedule);
            JsonValue claimResult = response.get("claimResult");
            server.claimMissionReward(batch, new MissionData(batch, claimResult), callback);
         } catch (Exception e) {
            AppHelper.handleError(true, e);
         }
         return;
      }
      case 8: {
         OnlineSessionClient session = (OnlineSessionClient)this.target;
         // The active cue is cleared before setActiveCue receives the new cue and the callback.
         session.cueStates.activeCueState.activeCue = null;
         session.setActiveCue((Cue)this.arg, (ActionCallback2)this.extra);
         return;
      }
      case 9: {
         JsonValue inventory = response.get("shopInventory");
         Branch branch = (Branch)this.arg;
         TimedStock stock = new TimedStock(branch, inventory);
         // The cost is deducted from the wallet, and the new stock replaces the branch's inventory
         // entry and is saved. Listeners then get an inventory notification, and finally the
         // callback receives the stock.
         LinkedHashMap cost = Resource.parseCountsAt(response, "cost");
         CallbackAdapter callback = (CallbackAdapter)this.extra;
         OnlineSessionClient session = (OnlineSessionClient)this.target;
         session.wallet.deduct(cost, 1);
         TimedTaskScheduler shop = session.shop;
         shop.inventory.put(branch, stock);
         shop.save();
         ((GameController)shop.session).notifyListeners(shop, "inventory", branch, stock);
         AppHelper.invokeSafely(callback, stock, true);
         return;
      }
      case 10: {
         OnlineSessionClient session = (OnlineSessionClient)this.target;
         // The old connection is closed before the new one is attached, its handlers are
         // registered and a kind-5 client command is sent. The consumer then receives the
         // connection.
         session.closeConnection();
         ArenaScreen connection = (ArenaScreen)this.arg;
         session.connection = connection;
         session.registerHandlers(connection);
         connection.sendCommand(new ClientCommandHandler(5));
         AppHelper.invokeSafely((ThrowingConsumer)this.extra, connection, true);
         return;
      }
      default: {
         boolean cleared = response.getBoolean("cleared", false);
         OnlineSessionClient session = (OnlineSessionClient)this.target;
         // When cleared is true, the saved login preferences are wiped and flushed, the session is
         // disposed and a new loading screen fades in; otherwise requestClearUserData is called
         // with the same action and handler.
         if (cleared) {
            Preferences prefs = Gdx.app.getPreferences("login");
            prefs.clear();
            prefs.flush();
            session.dispose();
            new LoadingScreen(false).transitionTo("fade", null, false);
         } else {
            OnlineSessionClient.requestClearUserData(session, (TransitionAction)this.arg, (ResultHandler)this.extra);
         }
         return;
      }
      }
   }

   @Override
   public void handleError(JsonValue response, String error) {
      Object target = this.target;
      Object extra = this.extra;
      switch(this.kind) {
      case 0:
         // The base handler runs first, then the panel requests a new captcha.
         super.handleError(response, error);
         ((CaptchaPanel)extra).refreshCaptcha();
         return;
      case 1:
         super.handleError(response, error);
         ((Runnable)extra).run();
         return;
      case 5:
         // OutOfSync and InvalidMatchState are dropped for kind 5, so neither the base handler nor
         // the captcha refresh runs.
         if (!error.equals("OutOfSync") && !error.equals("InvalidMatchState")) {
            super.handleError(response, error);
            ((CaptchaPanel)extra).refreshCaptcha();
         }
         return;
      case 6:
         super.handleError(response, error);
         AppHelper.invokeSafely((ActionCallback2)extra, null, true);
         return;
      case 7:
         // Kinds 7, 8 and 9 notify their callback before the base handler, while kinds 0, 1 and 6
         // call the base handler first.
         AppHelper.invokeSafely((ActionCallback)extra, null, true);
         super.handleError(response, error);
         return;
      case 8:
         ((OnlineSessionClient)target).cueStates.activeCueState.activeCue = null;
         AppHelper.invokeSafely((ActionCallback2)extra, Boolean.FALSE, true);
         super.handleError(response, error);
         return;
      case 9:
         AppHelper.invokeSafely((CallbackAdapter)extra, null, true);
         super.handleError(response, error);
         return;
      case 10: {
         OnlineSessionClient session = (OnlineSessionClient)target;
         // The base handler runs only when the session's own handleResponse returns false; the
         // connection is closed either way.
         if (!session.handleResponse(response, null)) {
            super.handleError(response, error);
         }

         session.closeConnection();
         return;
      }
      case 11:
         // Kind 11 passes only the error string to the result handler and skips the base handler.
         AppHelper.invokeSafely((ResultHandler)extra, error, true);
         return;
      default:
         // Other kinds, including 2, 3 and 4, use only the base handler.
         super.handleError(response, error);
         return;
      }
   }
}
