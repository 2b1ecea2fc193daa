/*
 * Group of view animations that are started and cancelled together, guarded by a running flag.
 * start2 configures each target's delay, interpolator and listener, then starts its view's
 * animation. The shared updateListener later counts completions and clears running after the last
 * one ends.
 */
package app.animation;

import app.viewanim.AnimationTarget;
import app.work.AnimatorListenerBase;

import android.view.View;
import android.view.animation.BaseInterpolator;

import java.util.ArrayList;

public final class ViewAnimatorSet {
   /**
    * One listener shared by every target, so it can count finishes across the whole set.
    */
   public final AnimationListener updateListener = new AnimationListener(this);
   /**
    * A negative value means unset. The constructor starts it at -1, and only values of 0 or more
    * are passed to targets.
    */
   public long startDelay;
   public BaseInterpolator interpolator;
   public AnimatorListenerBase listener;
   public boolean running;
   public final ArrayList animators;

   public final void cancel() {
      if (!this.running) {
         return;
      }

      for (AnimationTarget target : (ArrayList<AnimationTarget>)this.animators) {
         target.cancel();
      }
      this.running = false;
   }

   public final void start2() {
      if (this.running) {
         return;
      }

      for (AnimationTarget target : (ArrayList<AnimationTarget>)this.animators) {
         long delay = this.startDelay;
         if (delay >= 0L) {
            target.setStartDelay(delay);
         }
         BaseInterpolator currentInterpolator = this.interpolator;
         if (currentInterpolator != null) {
            // When the target's view reference yields null, the interpolator and the start call
            // are both skipped for that target.
            View view = (View)target.viewRef.get();
            if (view != null) {
               view.animate().setInterpolator(currentInterpolator);
            }
         }
         // The counting listener is attached only when the set has a listener. Without one,
         // running stays true after the animations end, until cancel is called.
         if (this.listener != null) {
            target.setListener(this.updateListener);
         }
         View animatedView = (View)target.viewRef.get();
         if (animatedView != null) {
            animatedView.animate().start();
         }
      }
      this.running = true;
   }

   public ViewAnimatorSet() {
      this.startDelay = -1L;
      this.animators = new ArrayList();
   }
}
