/*
 * A button whose preferred size is fixed at 265 by 324, whatever its content or style.
 */
package app.ui4;

import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.kotcrab.vis.ui.widget.VisButton;

public final class ProfileCardButton extends VisButton {

    public ProfileCardButton(final Button.ButtonStyle style) {
        super(style);
    }

    @Override public float getPrefWidth() {
        return 265;
    }

    @Override public float getPrefHeight() {
        return 324;
    }
}
