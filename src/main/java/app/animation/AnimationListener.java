/*
 * Listener whose mode is fixed by the constructor used: one mode counts completions across a
 * ViewAnimatorSet, the other sets a ViewHolder's visibility. For a set, the first start in a cycle
 * is passed to the set's listener. When the number of finished animators equals the set's size,
 * the end is passed on too, and the counter, the start flag and the set's running flag are reset
 * for the next run.
 */
package app.animation;

import android.view.View;

import app.work.AnimatorListenerBase;
import app.viewanim.AnimationHandler;
import app.widget.ViewHolder;

// Kind 0 reports the start and end of a ViewAnimatorSet to its listener;
// kind 1 applies a visibility to the owner's view once the animation ends, unless cancelled.
public final class AnimationListener extends AnimatorListenerBase {
   public final int kind;
   public final Object owner;
   /**
    * For kind 0, whether the current cycle's start was already reported; for kind 1, set by
    * markStarted to suppress the final visibility change.
    */
   public boolean started;
   /**
    * Kind 0 uses this as the count of finished animators; kind 1 stores the target visibility in
    * it.
    */
   public int index;

   public AnimationListener(ViewAnimatorSet set) {
      super();
      this.kind = 0;
      this.owner = set;
      this.started = false;
      this.index = 0;
   }

   @Override
   public void markStarted() {
      // Only kind 1 records this; the fall-through into the empty default does nothing.
      switch (this.kind) {
         case 1:
            this.started = true;
         default:
      }
   }

   @Override
   public final void startIfNeeded() {
      switch (this.kind) {
         case 0:
            if (!this.started) {
               this.started = true;
               AnimationHandler handler = ((ViewAnimatorSet)this.owner).listener;
               if (handler != null) {
                  handler.startIfNeeded();
               }
            }
            return;
         default:
            ((ViewHolder)this.owner).view.setVisibility(View.VISIBLE);
      }
   }

   @Override
   public final void advance() {
      switch (this.kind) {
         case 0:
            // With three animators, for example, the third call makes count 3, reports the end
            // once and resets, so the set can run again.
            int count = this.index + 1;
            this.index = count;
            ViewAnimatorSet set = (ViewAnimatorSet)this.owner;
            if (count == set.animators.size()) {
               AnimationHandler handler = set.listener;
               if (handler != null) {
                  handler.advance();
               }

               this.index = 0;
               this.started = false;
               set.running = false;
            }
            break;
         default:
            if (!this.started) {
               ((ViewHolder)this.owner).view.setVisibility(this.index);
            }
      }
   }

   public AnimationListener(ViewHolder holder, int visibility) {
      super();
      this.kind = 1;
      this.owner = holder;
      this.index = visibility;
      this.started = false;
   }
}
