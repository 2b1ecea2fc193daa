/*
 * Online session client that logs in with a login name and password, either held in memory,
 * decrypted from the "login" preferences, or entered in a LoginDialog. Once a non-empty name is
 * known, connectWithRetry sends LoginPassword; otherwise it shows the loading menu and the dialog.
 * Several social overrides only print to standard output what would be shared or invited, building
 * each line from POST_CONTENT text keys.
 */
package app.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.utils.JsonValue;

import java.io.PrintStream;
import java.util.HashMap;

import app.ads.dispatch.DispatchTask;
import app.dispatch.ResultDispatcher;
import app.dispatch.TextFormat;
import app.messaging.MessagingSessionHelper;
import app.network.handlers.OnlineSessionClient;
import app.progression.ThrowingConsumer;
import app.replay.ResponseHandler;
import app.replay.ResultCallback;
import app.replay.StartupAction;
import app.ui.GameMenu;
import app.ui4.GameScreen;
import app.ui4.LoadingScreen;
import app.ui4.LoginDialog;

public class LoginScreen extends OnlineSessionClient {

   public String loginName;
   public String password;

   @Override
   public final void connectSession(ResultDispatcher callback) {
      GameSocket.connect(new ResultDispatcher(3, this, callback));
   }

   @Override
   public final void onAdDismissed(GameMenu tab) {
      tab.addActor(UiFactory.createImageTextButton("icon_password", AppHelper.getText("CHANGE_PASSWORD"), "btn_yellow_glass", new StartupAction(12)));
   }

   @Override
   public void connectWithRetry(boolean previousInit, ResultDispatcher callback, DispatchTask runnable) {
      login: {
         // When previousInit is false, stored credentials are never consulted and the login dialog
         // always opens, even if a name is already set.
         if (previousInit) {
            if (this.loginName != null && !this.loginName.isEmpty()) {
               break login;
            }

            // stored credentials are kept encrypted in the "login" preferences
            MessagingSessionHelper cryptEngine = AppHelper.getAudioManager();
            // Without the crypt helper, no stored values are read.
            if (cryptEngine != null) {
               Preferences prefs = Gdx.app.getPreferences("login");

               try {
                  // A missing key yields the empty string. If decrypt throws, the exception is
                  // ignored and the check below decides from whatever loginName holds.
                  this.loginName = prefs.contains("loginName") ? cryptEngine.decrypt(prefs.getString("loginName")) : "";
                  this.password = prefs.contains("password") ? cryptEngine.decrypt(prefs.getString("password")) : "";
               } catch (Exception ignored) {
               }
            }

            if (this.loginName != null && !this.loginName.isEmpty()) {
               break login;
            }
         }

         GameScreen currentScreen;
         if ((currentScreen = AppHelper.currentScreen) instanceof LoadingScreen) {
            ((LoadingScreen)currentScreen).showMenu();
         }

         // Both handlers share this screen, the callback and the runnable, and differ only in
         // kind.
         AppHelper.showDialog(new LoginDialog(new LoginHandler(this, callback, runnable, 1), new LoginHandler(this, callback, runnable, 2)));
         AppHelper.goHome();
         return;
      }

      // Only reached through break login, so loginName is non-empty here; the password is sent as
      // it stands.
      this.sendLoginPassword(callback, runnable);
   }

   /**
    * Sends LoginPassword with the current loginName, password and loaded locale over this
    * session's connector. A kind-3 ResponseHandler receives the success consumer and the error
    * runnable.
    */
   public final void sendLoginPassword(ThrowingConsumer callback, Runnable errorCallback) {
      JsonValue params = (new JsonValue()).add("loginName", this.loginName).add("password", this.password).add("locale", AppHelper.game.loadedLocale);
      ResponseHandler callback2 = new ResponseHandler(callback, false, errorCallback, 3);
      this.connector.sendCommand("LoginPassword", params, callback2, true);
   }

   @Override
   public final void showDialog(ProductInfo pe) {
      // Only logs the product name to standard output.
      System.out.println("CHALLENGE FRIEND " + pe.getName());
      JsonValue.PrettyPrintSettings settings = AppHelper.prettyPrintSettings;
   }

   @Override
   public final String getDeviceId() {
      return null;
   }

   @Override
   public final void trackEventData(String postId, HashMap params, JsonValue data) {
      PrintStream out = System.out;
      out.println("SHARE " + postId + "," + params);
      out.println("- TITLE: " + TextFormat.format(AppHelper.getText("POST_CONTENT." + postId), params));
      out.println("- TEXT: " + TextFormat.format(AppHelper.getText("POST_CONTENT." + postId + ".TEXT"), params));
      out.println("- IMAGE: " + AppHelper.resolveUrl(TextFormat.format(AppHelper.getText("POST_CONTENT." + postId + ".IMAGE"), params)));
      out.println("- FALLBACK IMAGE: " + AppHelper.resolveUrl(TextFormat.format(AppHelper.getText("POST_CONTENT." + postId + ".FALLBACK_IMAGE"), params)));
      out.println("- DATA: ".concat(String.valueOf(data)));
   }

   @Override
   public final boolean isReady() {
      return false;
   }

   @Override
   public final void logTransaction(String eventType, String target, HashMap eventDetails) {
      PrintStream out = System.out;
      String details = String.valueOf(eventDetails);
      out.println(androidx.recyclerview.widget.StringHelpers.n("INVITE ", eventType, ",", target, ",").append(details).toString());
      out.println("- CTA: " + TextFormat.format(AppHelper.getText("POST_CONTENT." + eventType + ".CTA"), eventDetails));
      out.println("- TEXT: " + TextFormat.format(AppHelper.getText("POST_CONTENT." + eventType + ".TEXT"), eventDetails));
      out.println("- IMAGE: " + AppHelper.resolveUrl(TextFormat.format(AppHelper.getText("POST_CONTENT." + eventType + ".IMAGE"), eventDetails)));
      out.println("- FALLBACK IMAGE: " + AppHelper.resolveUrl(TextFormat.format(AppHelper.getText("POST_CONTENT." + eventType + ".FALLBACK_IMAGE"), eventDetails)));
   }

   @Override
   public final void openRewardDialog(RewardHandler view) {
      // Hands the view whatever AppHelper.takeEntryData returns.
      AppHelper.invokeSafely(view, AppHelper.takeEntryData(), true);
   }

   @Override
   public final void fetchRemoteData(String key, ThrowingConsumer callback) {
      // A null callback is ignored. Any other callback is cast to ResultCallback, and a failed
      // cast or a failing accept is passed to handleError.
      if (callback != null) {
         try {
            ResultCallback callback1 = (ResultCallback)callback;
            callback1.accept(null);
         } catch (Exception e) {
            AppHelper.handleError(true, e);
         }
      }
   }
}
