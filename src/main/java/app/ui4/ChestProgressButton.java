/*
 * Shows the online-time chest on the home screen as a chest animation over a progress bar that
 * counts toward the next online bonus. The constructor and updateBar both add the time since
 * bonus.nextResetTime into bonus.savedSeconds while the bonus index is zero or less, and flip the
 * index once a full cycle is reached. The button is registered as a StateHandler on the game
 * controller, and "reset" or "bonusChanged" events post an ActionRunnable for it to the main
 * thread. refresh redraws the bar, picks the open or idle animation, and adds the button to or
 * removes it from the screen's button row.
 */
package app.ui4;

import app.anim.AnimatedDrawable;
import app.game.AppHelper;
import app.game2.GameData;
import app.game2.GameSession;
import app.game2.OnlineBonusState;
import app.game2.StateHandler;
import app.game3.GameController;
import app.game3.OnlineDurationBonus;
import app.replay.DispatchTask;
import app.ui.ActionRunnable;
import app.ui.CleanupTask;
import app.ui.ProgressBarBase;
import app.ui.ProgressBarFill;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Disposable;
import com.kotcrab.vis.ui.widget.VisButton;
import com.badlogic.gdx.utils.Align;

public final class ChestProgressButton extends VisButton implements Disposable, StateHandler {
   public final HomeScreen screen;
   public final GameController game;
   public final OnlineDurationBonus bonus;
   public final AnimatedDrawable chestView;
   public final ProgressBarFill bar;

   public ChestProgressButton(HomeScreen screen, AnimatedDrawable chestView) {
      this.game = GameController.getInstance();
      this.bonus = this.game.onlineBonus;
      this.screen = screen;
      this.chestView = chestView;
      this.add(new Image(chestView)).size(128.0F, 128.0F);
      chestView.offsetX = 64.0F;
      chestView.offsetY = 24.0F;
      this.pack();
      this.setTransform(true);
      // Transform must be on for the origin to take effect; origin 1 is Align.center, so any
      // scaling happens about the middle of the button.
      this.setOrigin(1);
      Drawable background = AppHelper.getDrawable2("bg_base_progressbar");
      this.bar = new ProgressBarFill(
         background,
         AppHelper.getDrawable2("fg_base_progressbar"),
         null,
         0L,
         GameData.onlineBonusSchedule.period,
         0L
      );
      // The bar is 144 wide but scaled by 0.6 about its centre, so it draws about 86 pixels wide,
      // centred 6 pixels above the button's bottom.
      this.bar.setSize(144.0F, background.getMinHeight());
      this.bar.setOrigin(1);
      this.bar.setScale(0.6F);
      chestView.getAnimationState().addListener(new CleanupTask(this, 0));
      this.bar.setPosition(this.getWidth() / 2.0F, 6.0F, Align.center);
      this.addActor(this.bar);
      OnlineDurationBonus bonus = this.bonus;
      // add the time passed since the last update and switch the bonus once a full cycle is reached
      float elapsed = AppHelper.game.timer - bonus.nextResetTime;
      GameSession owner = bonus.session;
      // Time is added only while a current bonus exists and the index is zero or less; moving
      // nextResetTime to now keeps the same interval from being added twice.
      if (bonus.currentBonus() != null && bonus.bonusData.onlineBonusIndex <= 0) {
         bonus.nextResetTime = AppHelper.game.timer;
         float saved = bonus.savedSeconds + elapsed;
         bonus.savedSeconds = saved;
         // A failure in setLanguageCode is printed and skipped, so the cycle check below still
         // runs.
         try {
            ((GameController)owner).setLanguageCode(String.valueOf(saved));
         } catch (Exception e) {
            e.printStackTrace();
         }

         if (bonus.savedSeconds >= bonus.cycleSeconds) {
            OnlineBonusState state = bonus.bonusData;
            // Unlocks the next bonus: 0 becomes 1 and a claimed -k becomes k + 1; listeners get it.
            Integer value = state.onlineBonusIndex = 1 - state.onlineBonusIndex;
            ((GameController)owner).notifyListeners(bonus, "bonusChanged", value, null);
            bonus.scheduleNextReset();
         }
      }

      this.refresh();
      this.game.addListener(this.bonus, this);
      AppHelper.addClickAction(this, new DispatchTask(this, 18), false);
   }

   @Override
   public final void dispose() {
      // Undoes the addListener call from the constructor; without it the controller keeps calling
      // invoke on this button.
      this.game.removeListener(this.bonus, this);
   }

   @Override
   public final void invoke(GameSession session, Object source, Object event, Object value, Object extra) {
      String name = (String)event;
      if (name.equals("reset") || name.equals("bonusChanged")) {
         AppHelper.postToMain(new ActionRunnable(this, 0));
      }
   }

   public final void updateBar() {
      ProgressBarBase bar = this.bar;
      float total = bar.total;
      OnlineDurationBonus bonus = this.bonus;
      // Seconds reached in this cycle, as saved seconds plus time since the last save; the sum is
      // the same before or after the saving step below.
      float elapsed = bonus.savedSeconds + AppHelper.game.timer - bonus.nextResetTime;
      float cycle = bonus.cycleSeconds;
      // Progress is the bar total minus the remaining milliseconds: with total 600000, cycle 600
      // and elapsed 150, it is 600000 − 450000 = 150000, a quarter full.
      bar.setProgress((long)(total - (cycle - elapsed) * 1000.0F));
      float delta = AppHelper.game.timer - bonus.nextResetTime;
      GameSession owner = bonus.session;
      if (bonus.currentBonus() != null && bonus.bonusData.onlineBonusIndex <= 0) {
         bonus.nextResetTime = AppHelper.game.timer;
         float saved = bonus.savedSeconds += delta;
         try {
            ((GameController)owner).setLanguageCode(String.valueOf(saved));
         } catch (Exception e) {
            e.printStackTrace();
         }

         if (bonus.savedSeconds >= cycle) {
            OnlineBonusState state = bonus.bonusData;
            Integer value = state.onlineBonusIndex = 1 - state.onlineBonusIndex;
            ((GameController)owner).notifyListeners(bonus, "bonusChanged", value, null);
            bonus.scheduleNextReset();
         }
      }
   }

   public final void refresh() {
      this.updateBar();
      // A valid index plays "open" once and then runs an ActionRunnable for this button; otherwise
      // "idle" loops on track 0.
      if (this.bonus.hasValidIndex()) {
         this.chestView.playSequence(new String[]{"open"}, new ActionRunnable(this, 1));
      } else {
         this.chestView.getAnimationState().setAnimation(0, "idle", true);
      }

      HomeScreen screen = this.screen;
      GameController session = screen.session;
      // The parent checks stop the button from being added twice or removed while detached; it
      // stays shown only while the screen has a session with a current bonus.
      if (session != null && session.onlineBonus.currentBonus() != null) {
         if (this.getParent() == null) {
            screen.buttonRow.addActor(this);
         }
      } else if (this.getParent() != null) {
         this.remove();
      }
   }
}
