/*
 * Loading screen with an optional progress bar, which can switch to a menu listing the app's
 * environments. Textures go into a registry of their own, which build disposes and reopens and
 * clearViews disposes. Until showMenu is called, setProgress moves the bar. showMenu releases any
 * current player, adds the menu, drops the bar and adds an options button. layoutContent positions
 * whichever of the bar and the menu exist, and a null progressFill means the bar is absent.
 */
package app.ui4;

import app.common.CommonHelpers;
import app.dispatch.DisposableRegistry;
import app.game.AppHelper;
import app.game.GameApp;
import app.game.UiFactory;
import app.game3.GameController;
import app.progression.NavigateAction;
import app.ui.ClipGroup;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.kotcrab.vis.ui.widget.VisImage;
import app.text.StringFormat;

import java.util.Set;
import com.badlogic.gdx.utils.Align;

public final class LoadingScreen extends GameScreen {
    public final boolean useProgressBar;
    public final DisposableRegistry resources = new DisposableRegistry();
    public ClipGroup progressFill;
    public float barWidth;
    public VisImage progressBg;
    public StorageSlotsTable dialog;

    public LoadingScreen(boolean useProgressBar) {
        super("loading", null);
        this.useProgressBar = useProgressBar;
    }

    @Override
    public void rebuildBackground() {
        if (this.background != null) {
            this.background.remove();
        }

        // The background file name gets "_p" unless AppHelper reports the app as inactive.
        this.background = new Image(AppHelper.loadRegionDrawable(StringFormat.format("bg_loading", AppHelper.isInactive() ? "" : "_p", ".jpg"), this.resources));
    }

    @Override
    public void rebuildHeader() {
        // The old header is removed and none is created, so this screen has no header.
        if (this.header != null) {
            this.header.remove();
        }

    }

    public void showMenu() {
        if (this.stage != null) {
            if (this.dialog != null) {
                this.dialog.remove();
            }

            GameApp app = (GameApp) AppHelper.game;
            GameController player = app.player;
            // User data is saved once with the player still attached, then again after the key and
            // player are cleared. The player is disposed only after the app no longer points to
            // it.
            if (player != null) {
                app.saveUserData();
                app.userDataKey = null;
                app.player = null;
                app.saveUserData();
                player.dispose();
            }

            TextCallback callback = new TextCallback(app, 1);
            String title = AppHelper.getText("GAME_NAME");
            // The menu's entries are the keys of the app's environment map.
            Set accounts = ((GameApp) AppHelper.game).getEnvironments().keySet();

            this.dialog = new StorageSlotsTable(title, null, accounts, callback);
            this.stage.addActor(this.dialog);
            this.dialog.pack();

            // The menu takes the progress bar's place, as on a menu-only screen: null fields skip
            // the bar in setProgress and layoutContent.
            if (this.progressFill != null) {
                this.progressBg.remove();
                this.progressFill.remove();
                this.progressFill = null;
                this.progressBg = null;
            }

            // The option button (settings, as GameScreen.build's) is created once. Layout failures
            // are only printed, so the menu still shows.
            if (optionButton == null) {
                optionButton = UiFactory.createImageButtonByName("ic_option", new NavigateAction(2));
                stage.addActor(optionButton);

                try {
                    CommonHelpers.layoutActors(this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            this.layoutContent(false);
        }
    }

    public void setProgress(float progress) {
        if (this.progressFill != null) {
            // Progress is capped at 1 but has no lower bound.
            float clamped = Math.min(progress, 1.0F);

            // Clears the previous animation so two sizeTo actions never stack.
            this.progressFill.clearActions();
            ClipGroup fill = this.progressFill;
            // The bar jumps to the reported fraction and then creeps toward full width over (1 -
            // p) * 2 seconds. For example, 0.25 sets a quarter width and animates to full over 1.5
            // s, so the bar keeps moving between updates.
            fill.setWidth(this.barWidth * clamped);
            if (clamped < 1.0F) {
                this.progressFill.addAction(Actions.sizeTo(this.barWidth, this.progressFill.getHeight(), (1.0F - clamped) * 2.0F));
            }

        }
    }

    @Override
    public void build() {
        super.build();
        DisposableRegistry registry = this.resources;

        // Textures from the previous build are freed before new ones are loaded into the reopened
        // registry.
        registry.dispose();
        registry.reopen();

        if (this.useProgressBar) {
            TextureRegion bgTexture = AppHelper.loadRegion("bg_loading_bar.png", this.resources);
            TextureRegion fillTexture = AppHelper.loadRegion("fg_loading_bar.png", this.resources);
            // The nine-patches stretch horizontally and keep 16 pixels at each end, with no
            // vertical stretching.
            NinePatch bgPatch = new NinePatch(bgTexture, 16, 16, 0, 0);
            NinePatch fillPatch = new NinePatch(fillTexture, 16, 16, 0, 0);

            this.progressBg = new VisImage(bgPatch);

            VisImage fillImage = new VisImage(fillPatch);
            // The bar's full width comes from the background texture and is the target that
            // setProgress scales.
            this.barWidth = (float) bgTexture.getRegionWidth();
            this.progressBg.setWidth(this.barWidth);
            fillImage.setWidth((float) fillTexture.getRegionWidth());
            // The fill image keeps its full texture width inside the group. Only the group's width
            // changes with progress, starting at 0.
            this.progressFill = new ClipGroup();
            this.progressFill.addActor(fillImage);
            fillImage.setPosition(this.progressBg.getWidth() / 2.0F, this.progressBg.getHeight() / 2.0F, Align.center);
            this.progressFill.setSize(0.0F, (float) fillTexture.getRegionHeight());
            this.stage.addActor(this.progressBg);
            this.stage.addActor(this.progressFill);
            this.setProgress(0.0F);
            // A rebuild (reopen, e.g. a new language) brings back the menu showMenu() had added.
            if (this.dialog != null) {
                this.showMenu();
            }
        } else {
            this.progressFill = null;
            this.progressBg = null;
            this.showMenu();
        }

        if (this.backButton != null) {
            this.backButton.remove();
            this.backButton = null;
        }

    }

    @Override
    public void clearViews() {
        super.clearViews();
        this.resources.dispose();
    }

    @Override
    public void layoutContent(boolean animate) {
        if (this.progressFill != null) {
            this.progressBg.setPosition((float) AppHelper.getCenterX(), (float) (AppHelper.getCenterY() - 222), Align.center);
            // The fill group sits at the background's bottom-left corner, so it grows rightward
            // from the bar's left edge.
            this.progressFill.setPosition(this.progressBg.getX(), this.progressBg.getY());
        }

        if (this.dialog != null) {
            this.dialog.updateUI();
            this.dialog.setPosition((float) AppHelper.getCenterX(), (float) AppHelper.getCenterY(), Align.center);
        }

    }
}
