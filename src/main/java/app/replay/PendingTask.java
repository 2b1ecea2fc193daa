/*
 * Deferred action, posted through AppHelper.postToMain by the callbacks here, whose mode picks one
 * job over six untyped slots: open a private match screen (0), forward the slots to a mediation
 * library call (1 to 4), or show a toast (5 and any other value). The typed constructors fill the
 * slots in the order run reads them, so each slot must hold the type its mode casts to, or run
 * throws ClassCastException.
 */
package app.replay;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.applovin.impl.g4_2;
import com.applovin.impl.mediation.MaxAdapterParametersImpl;
import com.applovin.impl.mediation.MediationServiceImpl;
import com.applovin.impl.mediation.ads.MaxFullscreenAdImpl;
import com.applovin.impl.r4_2;
import com.applovin.mediation.adapter.MaxSignalProvider;
import com.applovin.mediation.adapter.parameters.MaxAdapterSignalCollectionParameters;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.JsonValue;
import com.ironsource.b8_2;
import com.ironsource.mediationsdk.ISBannerSize;
import com.ironsource.mediationsdk.IronSourceBannerLayout;

import app.api2.ArenaScreen;
import app.game.AppHelper;
import app.network.handlers.OnlineSessionClient;
import app.notify3.ToastNotifier;
import app.shot.ShotState;
import app.task.AbstractPoolMatch;
import app.ui4.GameScreen;

/** Runs one of several deferred calls, chosen by {@code mode}. */
public final class PendingTask implements Runnable {
   /**
    * What each slot holds depends on the mode; run shows the cast order for each one.
    */
   public final Object first;
   public final Object second;
   public final Object third;
   public final Object fourth;
   public final Object fifth;
   public final Object sixth;
   public final int mode;

   public PendingTask(Object first, Object second, Object third, Object fourth, Object fifth, Object sixth, int mode) {
      this.mode = mode;
      this.first = first;
      this.second = second;
      this.third = third;
      this.fourth = fourth;
      this.fifth = fifth;
      this.sixth = sixth;
   }

   /**
    * For mode 2, the ad unit id goes into sixth and the placement into second, which is the order
    * MaxFullscreenAdImpl.d receives them in run.
    */
   public PendingTask(MaxFullscreenAdImpl ad, String adUnitId, String placement, Activity activity, ViewGroup container, androidx.lifecycle.n_2 lifecycle) {
      this.mode = 2;
      this.first = ad;
      this.sixth = adUnitId;
      this.second = placement;
      this.third = activity;
      this.fourth = container;
      this.fifth = lifecycle;
   }

   /**
    * For mode 5, the message goes into sixth, the payload into third, the state into fourth and
    * the completion runnable into fifth, matching how the default branch reads them.
    */
   public PendingTask(ToastNotifier notifier, AbstractPoolMatch match, String message, Object payload, ShotState state, Runnable onDone) {
      this.mode = 5;
      this.first = notifier;
      this.second = match;
      this.sixth = message;
      this.third = payload;
      this.fourth = state;
      this.fifth = onDone;
   }

   @Override
   public final void run() {
      switch(this.mode) {
      case 0: {
         // Mode 0 expects a GameScreen, a client, an ArenaScreen, the response JSON, an optional
         // Long id and a transition name, in that slot order.
         GameScreen screen = (GameScreen)this.first;
         OnlineSessionClient client = (OnlineSessionClient)this.second;
         ArenaScreen arena = (ArenaScreen)this.third;
         JsonValue data = (JsonValue)this.fourth;
         PrivateMatchScreen playScreen;
         // If building the screen throws, the error is reported, the arena's loading state is
         // cleared and no transition happens.
         try {
            playScreen = new PrivateMatchScreen("PrivatePlay", screen, client, arena, data);
         } catch (Exception ex) {
            AppHelper.handleError(true, ex);
            arena.hideLoading(false);
            return;
         }
         // A null fifth slot leaves pendingMatchId null. The token flow passes null; the private
         // match flow passes the watched player's id.
         playScreen.pendingMatchId = (Long)this.fifth;
         // The sixth slot names the transition: "none" from PrivateMatchCallback, or the stored
         // option from TokenAwareCallback.
         DispatchTask2 callback = new DispatchTask2(1, playScreen, arena);
         playScreen.transitionTo((String)this.sixth, callback, false);
         return;
      }
      // Modes 1 to 4 only unpack the slots and pass them, in a fixed order, to a static method of
      // the mediation classes.
      case 1:
         MediationServiceImpl.f((MediationServiceImpl)this.first, (g4_2)this.second, (com.applovin.impl.mediation.g_2)this.third, (MaxAdapterParametersImpl)this.fourth, (r4_2)this.fifth, (Activity)this.sixth);
         return;
      case 2:
         MaxFullscreenAdImpl.d((MaxFullscreenAdImpl)this.first, (String)this.sixth, (String)this.second, (Activity)this.third, (ViewGroup)this.fourth, (androidx.lifecycle.n_2)this.fifth);
         return;
      case 3:
         com.applovin.impl.mediation.g_2.d((com.applovin.impl.mediation.g_2)this.first, (MaxSignalProvider)this.second, (MaxAdapterSignalCollectionParameters)this.third, (Activity)this.fourth, (r4_2)this.fifth, (g4_2)this.sixth);
         return;
      case 4:
         com.ironsource.mediationsdk.l_2.b((IronSourceBannerLayout)this.first, (View)this.second, (ISBannerSize)this.third, (Context)this.fourth, (FrameLayout.LayoutParams)this.fifth, (b8_2)this.sixth);
         return;
      // Any mode above 4 lands here, including 5 from the toast constructor.
      default: {
         String message = (String)this.sixth;
         ShotState state = (ShotState)this.fourth;
         ToastNotifier notifier = (ToastNotifier)this.first;
         AbstractPoolMatch match = (AbstractPoolMatch)this.second;
         Object payload = this.third;
         // The view is created first so that the same actor is handed to show and then added to
         // the game stage.
         Actor toast = notifier.createView(match, message, payload, state);
         notifier.show(toast, match, message, payload, state, (Runnable)this.fifth);
         AppHelper.game.stage.addActor(toast);
         return;
      }
      }
   }
}
