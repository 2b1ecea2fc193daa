/*
 * An image button that, while checked, draws the avatar_fr_selected@96 highlight before its own
 * image, so the highlight sits behind it.
 */
package app.ui4;

import app.game.AppHelper;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

public final class AvatarFrameButton extends ImageButton {

    public AvatarFrameButton(Drawable drawable) {
        super(drawable);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        if (isChecked()) {
            final var d = AppHelper.getDrawable2("avatar_fr_selected@96");
            // The highlight is square, sized by the width on both axes with a 12 px inset, so a
            // 128-wide button gets 104 by 104 at x+12, y+12.
            if (d != null)
                d.draw(batch, getX() + 12, getY() + 12, getWidth() - 24, getWidth() - 24);
        }
        super.draw(batch, parentAlpha);
    }
}
