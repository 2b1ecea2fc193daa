package app.ui;

import com.badlogic.gdx.scenes.scene2d.ui.Button;

/**
 * Holds a button and an int with no behaviour of its own.
 */
public final class ButtonHolder {
    public final Button button;
    public final int what;

    public ButtonHolder(Button button, int what) {
        this.what = what;
        this.button = button;
    }
}
