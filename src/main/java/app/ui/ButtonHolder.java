/*
 * Pairs a scene2d button with an int kind, both fixed when constructed.
 */
package app.ui;

import com.badlogic.gdx.scenes.scene2d.ui.Button;

public final class ButtonHolder {
    public final Button button;
    public final int kind;

    public ButtonHolder(Button button, int kind) {
        this.kind = kind;
        this.button = button;
    }
}
