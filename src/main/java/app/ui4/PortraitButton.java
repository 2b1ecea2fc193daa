/*
 * A button whose preferred size is fixed at 128 by 96, whatever its content or style.
 */
package app.ui4;

import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.kotcrab.vis.ui.widget.VisButton;

public final class PortraitButton extends VisButton {

    public PortraitButton(final Button.ButtonStyle style) {
        super(style);
    }

    @Override public float getPrefWidth() {
        return 128;
    }

    @Override public float getPrefHeight() {
        return 96;
    }
}
