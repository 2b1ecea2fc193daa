package app.replay;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

import app.ui.PopupButton;
import app.ui.PopupFactory;

// The hit area reaches 8 px past each edge.
public final class EnlargedHitButton extends PopupButton {
    public EnlargedHitButton(Drawable drawable, PopupFactory popupFactory) {
        super(drawable, popupFactory);
    }

    @Override
    public final Actor hit(float f, float f2, boolean z) {
        // When only touchable actors count, a button that is not enabled never hits.
        if (z && this.getTouchable() != Touchable.enabled) {
            return null;
        }
        if (this.isVisible()) {
            // For a 40 px wide button, x hits from -8 up to, but not including, 48.
            if (f >= -8.0f && f < 8.0f + this.getWidth() && f2 >= -8.0f && f2 < 8.0f + this.getHeight()) {
                return this;
            }
        }
        return null;
    }


}
