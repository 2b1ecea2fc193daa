/*
 * Holds the two tasks LoginFlow.onAchievement passes to runWhenReady. Kind 0 goes home and hands
 * the callback a fresh login screen from the flow's factory method. Any other kind goes home,
 * shows the loading screen's menu if one is current, signals the callback with null and opens a
 * ConnectFailDialog.
 */
package app.game;

import app.ui4.GameScreen;
import app.ui4.LoadingScreen;

public final class ConnectTask2 implements Runnable {
   public final int kind;
   public final LoginFlow owner;
   public final ResultCallback callback;

   public ConnectTask2(LoginFlow level, ResultCallback gameset, int initialResources) {
      this.kind = initialResources;
      this.owner = level;
      this.callback = gameset;
   }

   @Override
   public final void run() {
      switch(this.kind) {
      case 0: {
         LoginFlow owner = this.owner;
         AppHelper.goHome();
         LoginScreen resp = owner.createLoginScreen();
         AppHelper.invokeSafely(this.callback, resp, true);
         return;
      }
      default: {
         LoginFlow owner = this.owner;
         AppHelper.goHome();
         GameScreen currentScreen = AppHelper.currentScreen;
         if (currentScreen instanceof LoadingScreen) {
            ((LoadingScreen)currentScreen).showMenu();
         }

         ResultCallback callback = this.callback;
         // The callback receives null before the retry dialog appears, and the dialog is given the
         // same callback for its RETRY button.
         AppHelper.invokeSafely(callback, null, true);
         AppHelper.showDialog(new ConnectFailDialog(owner, AppHelper.getText("ALERT"), callback));
         return;
      }
      }
   }
}
