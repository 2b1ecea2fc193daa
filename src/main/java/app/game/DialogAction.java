/*
 * Deferred actions for dialogs and screen transitions, chosen by kind: captcha check (0), passing
 * a login callback to a progress listener (1 and 2), finishing a transition (3), starting one (4),
 * and requesting an email one-time code (any other kind). Kind 4 builds a kind-3 DialogAction as
 * the transition's completion, so the two always run in that order. Server requests go through
 * AppHelper.getApi().sendCommand with a ResponseHandler of the matching kind. Arguments are stored
 * as Object and cast on use, so each caller must put the right types in the right slots.
 */
package app.game;

import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.JsonValue;
import com.kotcrab.vis.ui.util.form.FormValidator;
import com.kotcrab.vis.ui.widget.VisTextField;
import com.kotcrab.vis.ui.widget.VisValidatableTextField;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import app.game2.ProgressListener;
import app.progression.OtpRequestAction;
import app.progression.ResetPasswordPage;
import app.progression.ThrowingRunnable;
import app.replay.ResultCallback;
import app.ui.CaptchaPanel;
import app.ui.TransitionAction;
import app.ui4.FocusGroup;
import app.ui4.GameScreen;

// kind selects which dialog action runs; the four slots hold that action's arguments
public final class DialogAction implements ThrowingRunnable {
   public final int kind;
   public final Object first;
   public final Object second;
   public final Object third;
   public final Object fourth;

   public DialogAction(Object negativeBtn, Object form, Object captchaPanel, Object onSuccess, int reps) {
      this.kind = reps;
      this.first = negativeBtn;
      this.second = form;
      this.third = captchaPanel;
      this.fourth = onSuccess;
   }

   /**
    * Fixes kind 5 and puts the text field in fourth and the captcha panel in third, which are the
    * slots the default branch reads; the argument order differs from the field order.
    */
   public DialogAction(ResetPasswordPage page, FormValidator card, VisValidatableTextField fieldVars, CaptchaPanel info) {
      this.kind = 5;
      this.first = page;
      this.second = card;
      this.fourth = fieldVars;
      this.third = info;
   }

   @Override
   public final void call() throws IOException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
      switch(this.kind) {
      case 0: {
         CaptchaDialog dialog = (CaptchaDialog)this.first;
         // The dialog is cancelled before validation, whether or not the form turns out to be
         // valid.
         dialog.cancel();
         FormValidator validator = (FormValidator)this.second;
         validator.validate();
         if (!validator.isFormInvalid()) {
            JsonValue params = new JsonValue();
            CaptchaPanel panel = (CaptchaPanel)this.third;
            // The typed captcha is sent together with the panel's lastRefresh key.
            params.add("captcha", panel.captchaField.getText());
            params.add("captchaKey", panel.lastRefresh);
            // ResponseHandler kind 0 runs the onSubmit action on success and refreshes the captcha
            // on error.
            AppHelper.getApi().sendCommand("ValidateCaptcha", params, new ResponseHandler(dialog, (TransitionAction)this.fourth, panel, 0), true);
         }
         return;
      }
      case 1: {
         // Kinds 1 and 2 are identical: each resets the idle timer, then wraps the key, the app
         // and the app's userDataKey in a kind-3 ResultCallback for listener.onStageChanged.
         String key = (String)this.third;
         ProgressListener listener = (ProgressListener)this.fourth;
         AppHelper.resetIdleTimer();
         GameApp app = (GameApp)this.second;
         String dataKey = app.userDataKey;
         listener.onStageChanged(new ResultCallback(key, app, dataKey, 3));
         return;
      }
      case 2: {
         String key = (String)this.third;
         ProgressListener listener = (ProgressListener)this.fourth;
         AppHelper.resetIdleTimer();
         GameApp app = (GameApp)this.second;
         String dataKey = app.userDataKey;
         listener.onStageChanged(new ResultCallback(key, app, dataKey, 3));
         return;
      }
      case 3: {
         // The app goes home first only when a previous screen was given; kind 4 passes its own
         // second slot here.
         if ((GameScreen)this.first != null) {
            AppHelper.goHome();
         }

         FocusGroup group = (FocusGroup)this.second;
         Stage stage = group.getStage();
         // Focus is set only while the group is attached to a stage; a detached group skips focus
         // and keeps its abandoned flag.
         if (stage != null) {
            stage.setKeyboardFocus(group);
            stage.setScrollFocus(group);
            group.abandoned = false;
         }

         ((GameScreen)this.third).onShown();
         ThrowingRunnable adItem = (ThrowingRunnable)this.fourth;
         if (adItem != null) {
            adItem.call();
         }

         AppHelper.endBusy();
         AppHelper.resumeTransitions();
         return;
      }
      case 4: {
         GameScreen screen = (GameScreen)this.first;
         FocusGroup group = screen.stage;
         GameScreen previous = (GameScreen)this.second;
         // A screen without a stage group cannot be shown. Busy state and transitions are released
         // at once, and the app goes home only if a previous screen existed.
         if (group == null) {
            if (previous != null) {
               AppHelper.goHome();
            }

            AppHelper.endBusy();
            AppHelper.resumeTransitions();
         } else {
            // Index 0 puts the new group beneath the root's existing actors, so current content is
            // drawn on top while the transition plays.
            AppHelper.game.stage.getRoot().addActorAt(0, group);
            AppHelper.setStyleName(screen.getMusicName());
            // The completion action is kind 3 with shifted slots: previous screen, group, screen,
            // then the follow-up action.
            DialogAction onShown = new DialogAction(previous, group, screen, (ThrowingRunnable)this.fourth, 3);
            // The third slot holds the transition name passed to animateTransition.
            AppHelper.animateTransition(group, (String)this.third, true, onShown);
         }
         return;
      }
      default: {
         ResetPasswordPage page = (ResetPasswordPage)this.first;
         page.cancel();
         FormValidator validator = (FormValidator)this.second;
         validator.validate();
         if (!validator.isFormInvalid()) {
            VisTextField emailField = (VisValidatableTextField)this.fourth;
            OtpRequestAction request = page.owner;
            String email;
            // With no email field, the address comes from the owning request's key.
            if (emailField != null) {
               email = emailField.getText();
            } else {
               email = request.key;
            }

            JsonValue params = (new JsonValue()).add("email", email);
            CaptchaPanel panel = (CaptchaPanel)this.third;
            JsonValue fullParams = params.add("captcha", panel.captchaField.getText()).add("captchaKey", panel.lastRefresh)
                  .add("locale", AppHelper.game.loadedLocale);
            Long sessionId = (Long)request.service;
            // The sessionId and secret are added only when both are non-null; if either is
            // missing, neither is sent.
            if (sessionId != null) {
               Long secret = (Long)request.params;
               if (secret != null) {
                  fullParams.add("sessionId", sessionId);
                  fullParams.add("secret", secret);
               }
            }

            // ResponseHandler kind 5 fades the page and passes the response, with the email added,
            // to the owner's payload consumer. On error it refreshes the captcha unless the error
            // is OutOfSync or InvalidMatchState.
            AppHelper.getApi().sendCommand("SendOtpToEmail", fullParams, new ResponseHandler(page, email, panel, 5), true);
         }
         return;
      }
      }
   }
}
