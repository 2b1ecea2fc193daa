/*
 * Base class for screens in a parent chain, where a null parent marks the root. Each screen owns a
 * FocusGroup stage that build() fills, layout() sizes and positions, and clearViews() detaches and
 * drops. close() rebuilds the parent and hands it to AppHelper.changeScreen; the busy flag stops a
 * second close until transitionTo clears it. Subclasses supply layoutContent and may override the
 * build, clear and lifecycle hooks.
 */
package app.ui4;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.kotcrab.vis.ui.VisUI;
import com.kotcrab.vis.ui.widget.VisImage;
import com.kotcrab.vis.ui.widget.VisImageButton;
import com.kotcrab.vis.ui.widget.VisLabel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;

import app.common.CommonHelpers;
import app.dispatch.TextFormat;
import app.game.AppHelper;
import app.game.GameApp;
import app.game.GameStage;
import app.game.UiFactory;
import app.progression.MultiAction;
import app.progression.NavigateAction;
import app.progression.ThrowingRunnable;
import app.replay.StartupAction;
import app.ui.DialogRefresher;
import app.ui.EntityRegistry;
import app.locale.Localizer;

public abstract class GameScreen {
    /**
     * busy is set while the screen closes; transitionTo clears it. The pause and root checks
     * return before closing, so they clear it again.
     */
    public void close(final ThrowingRunnable onComplete) {
        if (busy) {
            return;
        } else {
            busy = true;
        }
        if (AppHelper.isBusy()) {
            busy = false;
            return;
        }
        // The root has nowhere to return to, so closing it asks for exit confirmation instead.
        if (parent == null) {
            busy = false;
            AppHelper.showConfirm(AppHelper.getText("CONFIRM_EXIT_GAME"), "YES", "NO", new StartupAction(24));
            return;
        }
        onBeforeClose();
        // Touch is disabled on the outgoing stage so it takes no input while the transition runs.
        if (stage != null) {
            stage.setTouchable(Touchable.disabled);
        }
        try {
            // The parent is rebuilt and laid out before the screen change; a failure here is
            // reported but the change still goes ahead.
            parent.clearViews();
            parent.build();
            parent.layout(true);
        } catch (Exception e) {
            AppHelper.handleError(true, e);
        }
        parent.onHidden();
        // The transition runs opposite to the direction this screen came in from
        final String transitionName;
        // A screen that came in from "left" leaves towards "right"; any other value gives a fade.
        switch (transitionDirection) {
            case "top":
                transitionName = "bottom";
                break;
            case "left":
                transitionName = "right";
                break;
            case "right":
                transitionName = "left";
                break;
            case "bottom":
                transitionName = "top";
                break;
            default:
                transitionName = "fade";
                break;
        }
        AppHelper.changeScreen(parent, transitionName, onComplete);
    }

    public abstract void layoutContent(final boolean animated);

    /**
     * When a button is given, the stage must already exist, because the button is added to it.
     */
    public final void setBackButton(final VisImageButton button) {
        if (backButton != null) backButton.remove();
        backButton = button;
        if (button != null) stage.addActor(button);
    }

    public void build() {
        stage = new FocusGroup();
        // The back, title and option widgets are built only when VisUI is loaded; otherwise the
        // stage stays empty apart from the key listener.
        if (VisUI.isLoaded()) {
            backButton = UiFactory.createImageButtonByName("icon_back", new MultiAction(new NavigateAction(0), 0));
            final String rule = Localizer.translate("RULE.", AppHelper.game.ruleName);
            // The title text comes from a PLACE_NAME entry for this screen's name, with $rule$
            // replaced by the translated rule name.
            final String title = TextFormat.replace(AppHelper.getText("PLACE_NAME." + name), "$rule$", rule);
            titleLabel = new VisLabel(title, "b-large", new Color(0xE2C899FF));
            titleLabel.setWrap(true);
            optionButton = UiFactory.createImageButtonByName("ic_option", new NavigateAction(2));
            stage.addActor(backButton);
            stage.addActor(titleLabel);
            stage.addActor(optionButton);
        }
        stage.addListener(new BackKeyListener(this));
    }

    public void clearViews() {
        background = null;
        header = null;
        if (stage != null) {
            stage.remove();
            stage = null;
        }
        backButton = null;
        titleLabel = null;
        optionButton = null;
        cache.clear();
    }

    public void onShown() {
    }

    public void onHidden() {
    }

    public void onBeforeClose() {
    }

    public void releaseCachedAssets() {
        try {
            // The registry values are copied first so that rebuild calls can change the registry
            // without breaking the loop; each entry must be a DialogRefresher.
            final ArrayList<Object> caches = new ArrayList<>(EntityRegistry.entries.values());
            for (Object entry : caches) {
                ((DialogRefresher) entry).rebuild(true);
            }
        } catch (Exception e) {
            AppHelper.handleError(true, e);
        }
    }

    public void layout(final boolean animated) {
        if (stage == null) return;
        stage.setSize(AppHelper.getWorldWidth(), AppHelper.getWorldHeight());
        stage.setPosition(AppHelper.getCenterX(), AppHelper.getCenterY(), Align.center);
        if (animated) {
            rebuildBackground();
            // Only the animated path rebuilds these, and inserting at 0 and 1 keeps the background
            // and header behind the other actors.
            if (background != null) stage.addActorAt(0, background);
            rebuildHeader();
            if (header != null) stage.addActorAt(1, header);
        }
        CommonHelpers.layoutActors(this);
        layoutContent(animated);
    }

    public void rebuildBackground() {
        if (background != null) background.remove();
        background = new Image(GameApp.getBackgroundTexture());
        background.setOrigin(Align.center);
    }

    public void rebuildHeader() {
        if (header != null) header.remove();
        header = VisUI.isLoaded() ? new VisImage("bg_header") : null;
    }

    public void reopen() {
        final GameScreen screen = AppHelper.currentScreen;
        final Group group = screen.stage.getParent();
        // The stage's index is recorded so the rebuilt stage can be put back at the same depth
        // among its siblings.
        int index = group.getChildren().indexOf(screen.stage, true);
        AppHelper.closeAllPanels(new MatchInputHelper(2));
        screen.onBeforeClose();
        // The stage is marked abandoned while it is torn down and rebuilt, then unmarked once
        // focus is restored.
        screen.stage.abandoned = true;
        screen.clearViews();
        screen.build();
        screen.layout(true);
        screen.onHidden();
        group.addActorAt(index, screen.stage);
        final GameStage gameStage = AppHelper.game.stage;
        // The new stage replaces the removed one, so keyboard and scroll focus are pointed at it
        // again.
        gameStage.setKeyboardFocus(screen.stage);
        gameStage.setScrollFocus(screen.stage);
        screen.stage.abandoned = false;
    }

    /**
     * Walks up the parent links and joins names root first, so a "Tower" screen under a root
     * "Main" gives "Main.Tower".
     */
    public final String getPath() {
        final LinkedList<GameScreen> segments = new LinkedList<>();
        GameScreen screen = this;
        while (screen != null) {
            segments.addFirst(screen);
            screen = screen.parent;
        }
        final LinkedList<GameScreen> reordered = new LinkedList<>();
        for (int i = 0; i < segments.size(); i++) {
            reordered.add(segments.get(i));
        }
        final StringBuilder builder = new StringBuilder();
        for (int i = 0; i < reordered.size(); i++) {
            if (i > 0) builder.append('.');
            builder.append(reordered.get(i).name);
        }
        return builder.toString();
    }

    public void goBack() {
        close(null);
    }

    public final void transitionTo(final String screenName, final ThrowingRunnable onComplete, final boolean reverse) {
        // Clearing busy here lets this screen close again; the screen switch itself is posted to
        // the main thread.
        busy = false;
        AppHelper.postToMain(new com.applovin.impl.ScreenTask(this, screenName, onComplete, reverse, 9));
    }

    public String getMusicName() {
        return "bgm_world";
    }

    /**
     * Emptied by clearViews along with the widget references.
     */
    public final HashMap cache = new HashMap();

    /**
     * Null on the root screen, which changes what close() does.
     */
    public final GameScreen parent;

    public final String name;

    /**
     * Direction the screen entered from; close() leaves in the opposite one.
     */
    public String transitionDirection;

    public boolean busy = false;

    /**
     * Null between clearViews and the next build.
     */
    public FocusGroup stage;

    public VisImage header;

    public VisLabel titleLabel;

    public VisImageButton optionButton;

    public VisImageButton backButton;

    public Image background;

    public GameScreen(final String name, final GameScreen parent) {
        this.name = name;
        this.parent = parent;
    }
}
