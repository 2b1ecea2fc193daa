package app.viewanim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import java.lang.ref.WeakReference;

/**
 * The property animation of one view, weakly held; each call does nothing once the view is gone.
 */
public final class AnimationTarget {
    public final WeakReference viewRef;

    public AnimationTarget(View view) {
        this.viewRef = new WeakReference(view);
    }

    public final void cancel() {
        View view = (View) viewRef.get();
        if (view != null) {
            view.animate().cancel();
        }
    }

    public final void setStartDelay(long delay) {
        View view = (View) viewRef.get();
        if (view != null) {
            view.animate().setStartDelay(delay);
        }
    }

    /**
     * Reports the start, end and cancel of the animation to the handler; null removes it.
     */
    public final void setListener(final AnimationHandler handler) {
        View view = (View) viewRef.get();
        if (view == null) {
            return;
        }
        if (handler == null) {
            view.animate().setListener(null);
            return;
        }
        view.animate().setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                handler.markStarted();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                handler.advance();
            }

            @Override
            public void onAnimationStart(Animator animation) {
                handler.startIfNeeded();
            }
        });
    }
}
