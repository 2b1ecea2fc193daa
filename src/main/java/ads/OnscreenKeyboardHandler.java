/*
 * Shows or hides the system keyboard for one VisUI text field. It asks for the multi-line keyboard
 * type when the field is a VisTextArea. Then, if a game instance exists, it queues a
 * LayoutUpdateTask of kind 18 to run in the background.
 */
package ads;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.kotcrab.vis.ui.widget.VisTextArea;
import com.kotcrab.vis.ui.widget.VisTextField;

import app.game.AppHelper;
import app.game.BaseApp2;

import app.layout.LayoutUpdateTask;

public final class OnscreenKeyboardHandler extends TextField.DefaultOnscreenKeyboard {

    public final VisTextField field;

    @Override
    public final void show(boolean visible) {
        Input.OnscreenKeyboardType type;
        if (this.field instanceof VisTextArea) {
            type = Input.OnscreenKeyboardType.TextArea;
        } else {
            type = Input.OnscreenKeyboardType.Default;
        }
        Gdx.input.setOnscreenKeyboardVisible(visible, type);
        BaseApp2 game = AppHelper.game;

        // Before the game is set only the keyboard call happens.
        if (game != null) {
            AppHelper.runInBackground(new LayoutUpdateTask(game, 18));
        }
    }

    public OnscreenKeyboardHandler(VisTextField field) {
        super();
        this.field = field;
    }
}
