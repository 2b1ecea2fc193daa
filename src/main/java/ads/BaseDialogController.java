/*
 * Base for content that loads at most once and is read through result. startLoad sets loading
 * under the object's lock and then calls the subclass's loadContent. isLoaded turns true once
 * result is non-null, but the base class never sets result itself. Subclasses also supply
 * handleResult and getLabel. setButtonsEnabled switches the registered button holders on or off,
 * and finishPending forwards a result to a pending callback kept in an AdHolder.
 */
package ads;

import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.ftl.game.android.AndroidLauncher;

import app.holder.AdHolder;
import app.arena.ArenaController;
import app.dispatch.TaggedBoolean;
import app.game.AppHelper;
import app.progression.ThrowingConsumer;
import app.ui.ButtonHolder;
import app.ui.VideoImageTextButton;
import app.ui.VideoIconButton;

import app.dispatch2.MultiTask;

import java.util.LinkedList;

public abstract class BaseDialogController {

    public Object buttons;

    public boolean loading;

    public Object result;

    public Object owner;

    public abstract void handleResult(ArenaController result);

    public abstract void loadContent();

    public abstract String getLabel();

    /**
     * Calls startLoad, and with it loadContent, while still inside this constructor. A subclass's
     * loadContent therefore runs before that subclass's own field initializers and constructor
     * body.
     */
    public BaseDialogController(AndroidLauncher activity) {
        this.buttons = new LinkedList();
        this.owner = activity;
        this.startLoad();
    }

    /**
     * Leaves buttons and owner null and starts no load.
     */
    public BaseDialogController() {
        this.loading = false;
    }

    // Hands the result to the holder's pending callback once, on the main thread.
    public static void finishPending(AdHolder holder, TaggedBoolean result) {
        ThrowingConsumer callback = (ThrowingConsumer) holder.value;
        // Clearing the slot before posting means a second call with the same holder finds null and
        // posts nothing.
        holder.value = null;
        if (callback != null) {
            AppHelper.postToMain(new MultiTask(10, callback, result));
        }
    }

    /**
     * Only state 2 enables the buttons; any other value disables them. Kind 0 holds a
     * VideoIconButton, every other kind must hold a VideoImageTextButton.
     */
    public void setButtonsEnabled(int state) {
        for (ButtonHolder holder : (LinkedList<ButtonHolder>) this.buttons) {
            Button button = holder.button;
            switch (holder.kind) {
                case 0: {
                    VideoIconButton btn = (VideoIconButton) button;
                    AppHelper.setButtonEnabled(btn, state == 2);
                    break;
                }
                default: {
                    VideoImageTextButton btn = (VideoImageTextButton) button;
                    AppHelper.setButtonEnabled(btn, state == 2);
                    break;
                }
            }
        }
    }

    public boolean isLoaded() {
        synchronized (this) {
            return this.result != null;
        }
    }

    public void startLoad() {
        // Both checks and the flag update share one lock, so of two concurrent callers only one
        // gets past. A call made after result is set does nothing.
        synchronized (this) {
            if (this.result != null) {
                return;
            }
            if (this.loading) {
                return;
            }
            this.loading = true;
        }
        // Called outside the lock, so other threads calling isLoaded or startLoad are not blocked
        // while content loads.
        this.loadContent();
    }
}
