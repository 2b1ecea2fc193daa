/*
 * Animation update listener that runs one of three actions on each frame of a ValueAnimator,
 * chosen by kind. Kinds 0 and 1 cast owner to I7_2 and pass it, the view and the animator to
 * Z0_2.a or Z0_2.b. Any other kind needs owner to be an AdAdapterAd whose holder is a PanelHolder.
 */
package app.dispatch2;

import app.adapter.AdAdapterAd;
import app.widget.PanelHolder;

import android.animation.ValueAnimator;
import android.view.View;

import com.inmobi.media.I7_2;
import com.inmobi.media.Z0_2;

public final class AnimationUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    // Selects the action to perform.
    public final int kind;
    public final Object owner;
    public final View view;

    public AnimationUpdateListener(View view, int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
        this.view = view;
    }

    @Override // android.animation.ValueAnimator.AnimatorUpdateListener
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        switch (this.kind) {
            case 0:
                Z0_2.a((I7_2) this.owner, this.view, valueAnimator);
                return;
            case 1:
                Z0_2.b((I7_2) this.owner, this.view, valueAnimator);
                return;
            default:
                ((View) ((PanelHolder) ((AdAdapterAd) this.owner).holder).view.getParent()).invalidate();
                return;
        }
    }
}
