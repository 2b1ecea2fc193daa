/*
 * Full-screen scene2d group that slides in from the right over the stage and slides back out on
 * close. show records the root actors visible at that moment, runs a full rebuild, adds the group
 * to the stage and animates it to 0,0. hide sets those actors visible again, hands focus back,
 * slides out and then removes the group through a ScreenAction. rebuild creates the top-bar
 * widgets once, sizes the group to the world, lays them out and ends with the subclass's
 * onRelayout.
 */
package app.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;
import com.badlogic.gdx.scenes.scene2d.actions.ParallelAction;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.kotcrab.vis.ui.FocusContainer;
import com.kotcrab.vis.ui.FocusManager;
import com.kotcrab.vis.ui.VisUI;
import com.kotcrab.vis.ui.widget.VisImage;
import com.kotcrab.vis.ui.widget.VisImageButton;
import com.kotcrab.vis.ui.widget.VisLabel;

import java.util.Iterator;
import java.util.LinkedList;

import app.game.AppHelper;
import app.game.GameApp;
import app.game.GameStage;
import app.game.UiFactory;
import app.progression.NavigateAction;
import app.replay.DispatchTask;
import app.tasks.DeferredTask;
import app.ui4.GameScreen;
import com.badlogic.gdx.utils.Align;

public abstract class PopupScreen extends Group implements DialogRefresher, FocusContainer {
    /**
     * Set by hide as soon as closing starts and cleared when the group is added to a stage;
     * isAbandoned returns it.
     */
    public boolean abandoned;

    public VisImageButton optionButton;

    public VisImage headerImage;

    public VisImageButton backButton;

    /**
     * Root actors that were visible when show ran; null before the first show and after hide.
     */
    public LinkedList<Actor> hiddenActors;

    public VisLabel titleLabel;

    /**
     * Kept at child index 0 so it draws under everything else; dropped when the group leaves the
     * stage.
     */
    public Image backgroundImage;

    @Override
    public final void rebuild(boolean full) {
        // The back button, title and option button are made only on the first call; later calls,
        // full or not, just reposition them.
        if (this.backButton == null) {
            VisImageButton button = UiFactory.createImageButtonByName("icon_back", null);
            this.backButton = button;
            AppHelper.addClickAction(button, new DispatchTask(this, 17), false);
            this.addActor((Actor) button);
        }
        if (this.titleLabel == null) {
            VisLabel label = new VisLabel("", "b-large", new Color(-490169857));
            label.setWrap(true);
            this.titleLabel = label;
            this.addActor((Actor) label);
        }

        if (this.optionButton == null) {
            VisImageButton button = UiFactory.createImageButtonByName("ic_option", null);
            this.optionButton = button;
            NavigateAction navigateAction = new NavigateAction(2);
            AppHelper.addClickAction(button, navigateAction, false);
            this.addActor((Actor) button);
        }
        this.setSize(AppHelper.getWorldWidth(), AppHelper.getWorldHeight());
        this.setPosition(AppHelper.getCenterX(), AppHelper.getCenterY(), Align.center);
        Actor actor;
        // A full rebuild replaces the background, removed and then re-inserted at index 0, and the
        // header at index 1, so both stay behind the top bar and the subclass content.
        if (full) {
            actor = this.backgroundImage;
            if (actor != null) {
                actor.remove();
            }

            Image background = new Image(GameApp.getBackgroundTexture());
            background.setOrigin(1);
            this.backgroundImage = background;
            this.addActorAt(0, background);
            this.updateHeaderImage();
            actor = this.headerImage;
            if (actor != null) {
                this.addActorAt(1, actor);
            }
        }

        // Top-bar row at world height minus 54, e.g. 800 gives 746; the back button, title and
        // option button are all vertically centred on it.
        int n = AppHelper.getWorldHeight() - 16 - 18 - 20;
        actor = this.backgroundImage;
        if (actor != null) {
            actor.setOrigin(1);
            this.backgroundImage.setPosition(AppHelper.getCenterX(), AppHelper.getCenterY(), Align.center);
        }

        actor = this.headerImage;
        if (actor != null) {
            actor.setWidth(AppHelper.getWorldWidth());
            this.headerImage.setPosition(AppHelper.getCenterX(), AppHelper.getWorldHeight(), Align.top);
        }

        // The title is placed only when a back button exists, 16 to its right with a fixed wrap
        // width of 252.
        actor = this.backButton;
        if (actor != null) {
            float y = (float) n;
            actor.setPosition(16.0F, y, Align.left);
            actor = this.titleLabel;
            if (actor != null) {
                actor.setWidth(252.0F);
                Actor back = this.backButton;
                actor.setPosition(back.getX() + back.getWidth() + 16.0F, y, Align.left);
            }
        }

        actor = this.optionButton;
        if (actor != null) {
            actor.setPosition(AppHelper.getWorldWidth() - 16, (float) n, Align.right);
        }

        // Exceptions from the subclass layout are caught here and passed to AppHelper.handleError.
        try {
            this.onRelayout(full);
        } catch (Exception e) {
            AppHelper.handleError(true, e);
        }
    }

    /**
     * Closing starts at once, but the group stays on its stage until the 0.5-second slide ends.
     */
    public void hide() {
        PopupScreen previousScreen = null;
        // Only actors still on a stage are made visible again; the last PopupScreen among them
        // marks that another popup lies behind this one.
        Iterable hidden = this.hiddenActors;
        if (hidden != null) {
            Iterator iterator = hidden.iterator();

            while (iterator.hasNext()) {
                Actor actor = (Actor) iterator.next();
                if (actor.getStage() != null) {
                    actor.setVisible(true);
                    if (actor instanceof PopupScreen) {
                        previousScreen = (PopupScreen) actor;
                    }
                }
            }

            this.hiddenActors = null;
        }

        // Slides to x equal to the world width over 0.5 s, after which ScreenAction kind 0 removes
        // the group from its parent.
        ScreenAction removeAction = new ScreenAction(this, 0);
        ParallelAction sequence = new SequenceAction();
        MoveToAction slideOut = Actions.moveTo((float) AppHelper.getWorldWidth(), 0.0F, 0.5F, Interpolation.sineIn);
        sequence.addAction(slideOut);
        RunnableAction runAction = Actions.run(removeAction);
        sequence.addAction(runAction);
        this.addAction(sequence);
        // With a popup behind, the bgm_world style name is set; otherwise the current GameScreen's
        // music name is used, and nothing is set when there is no screen.
        if (previousScreen != null) {
            AppHelper.setStyleName("bgm_world");
        } else {
            GameScreen screen = AppHelper.currentScreen;
            if (screen != null) {
                AppHelper.setStyleName(screen.getMusicName());
            }
        }

        // Keyboard and scroll focus that is empty or inside this group moves to the stage's
        // FocusManager container, so input stops landing on the closing popup.
        this.abandoned = true;
        Stage stage = this.getStage();
        if (stage != null) {
            Actor focus = stage.getKeyboardFocus();
            if (focus == null || focus.isDescendantOf(this)) {
                stage.setKeyboardFocus(FocusManager.getFocusContainer(stage));
            }

            focus = stage.getScrollFocus();
            if (focus == null || focus.isDescendantOf(this)) {
                stage.setScrollFocus(FocusManager.getFocusContainer(stage));
            }
        }

    }

    /**
     * Creates the title label just as rebuild does, so a title can be set before the first
     * rebuild; the label is only positioned when rebuild next runs.
     */
    public final void setTitle(String title) {
        if (this.titleLabel == null) {
            VisLabel label = new VisLabel("", "b-large", new Color(-490169857));
            label.setWrap(true);
            this.titleLabel = label;
            this.addActor((Actor) label);
        }

        titleLabel.setText(title);
    }

    public void show(GameStage stage, ScreenAction onShown) {
        Iterator iterator;
        Iterable previous = this.hiddenActors;
        if (previous != null) {
            iterator = previous.iterator();

            while (iterator.hasNext()) {
                ((Actor) iterator.next()).setVisible(true);
            }
        }

        this.hiddenActors = new LinkedList();


        LinkedList frontActors = new LinkedList();
        iterator = stage.getRoot().getChildren().iterator();

        // Every visible root child is recorded, other popups included; these are the actors hide
        // later sets visible.
        while (iterator.hasNext()) {
            Actor actor = (Actor) iterator.next();
            if (!actor.isVisible()) {
                continue;
            }

            this.hiddenActors.add(actor);
        }

        // The full rebuild runs before the group joins the stage, so its size, background and top
        // bar exist from its first frame.
        this.rebuild(true);
        DeferredTask onFinished = new DeferredTask(7, this, onShown);
        // Jumps to the world's right edge, slides to 0,0 over 0.5 s with sineIn, then runs
        // DeferredTask kind 7 carrying onShown.
        ParallelAction sequence = new SequenceAction();
        MoveToAction move = Actions.moveTo((float) AppHelper.getWorldWidth(), 0.0F);
        sequence.addAction(move);
        move = Actions.moveTo(0.0F, 0.0F, 0.5F, Interpolation.sineIn);
        sequence.addAction(move);
        RunnableAction runAction = Actions.run(onFinished);
        sequence.addAction(runAction);
        this.addAction(sequence);
        stage.addActor(this);
        iterator = frontActors.iterator();

        while (iterator.hasNext()) {
            Actor actor = (Actor) iterator.next();
            actor.toFront();
        }

        AppHelper.setStyleName("bgm_world");
    }

    /**
     * A new header exists only while VisUI is loaded, otherwise the field stays null; rebuild
     * inserts it at index 1.
     */
    public void updateHeaderImage() {
        Actor header = this.headerImage;
        if (header != null) {
            header.remove();
        }
        this.headerImage = VisUI.isLoaded() ? new VisImage("bg_header") : null;
    }

    @Override
    public void stageChanged() {
        super.stageChanged();

        // On removal the images are dropped, so the next full rebuild makes fresh ones; on
        // addition the group takes focus so that BackKeyListener receives key events.
        Stage stage = this.getStage();
        if (stage == null) {
            this.backgroundImage = null;
            this.headerImage = null;
        } else {
            stage.setKeyboardFocus(this);
            stage.setScrollFocus(this);
            this.abandoned = false;
        }
    }

    public PopupScreen() {
        this.addListener(new BackKeyListener(this));
    }

    /**
     * Called at the end of every rebuild; full is true when the background and header were just
     * recreated.
     */
    public abstract void onRelayout(boolean full);

    @Override
    public final boolean isAbandoned() {
        return this.abandoned;
    }

    public void goBack() {
        this.hide();
    }
}
