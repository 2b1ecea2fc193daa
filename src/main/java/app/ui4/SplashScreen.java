/*
 * Splash screen that shows only the loading background image. build creates the base screen and
 * then removes its back button and title. Header and content layout do nothing. The screen's
 * textures live in its own registry, which is emptied at every build and on clearViews.
 */
package app.ui4;

import app.dispatch.DisposableRegistry;
import app.game.AppHelper;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import app.text.StringFormat;

public final class SplashScreen extends GameScreen {
    public final DisposableRegistry resources = new DisposableRegistry();

    public SplashScreen() {
        super("", null);
    }

    @Override
    public void rebuildBackground() {
        if (this.background != null) {
            this.background.remove();
        }

        this.background = new Image(AppHelper.loadRegionDrawable(StringFormat.format("bg_loading", AppHelper.isInactive() ? "" : "_p", ".jpg"), this.resources));
    }

    @Override
    public void rebuildHeader() {
    }

    @Override
    public void build() {
        this.resources.dispose();
        // The registry is reopened before super.build, so textures loaded during the new build
        // belong to it.
        this.resources.reopen();
        super.build();
        this.backButton.remove();
        this.titleLabel.remove();
    }

    @Override
    public void clearViews() {
        this.resources.dispose();
        super.clearViews();
    }

    @Override
    public void layoutContent(boolean animate) {
    }
}
