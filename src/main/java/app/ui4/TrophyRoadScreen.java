/*
 * Shows the trophy road popup: a scroll pane around a TrophyTrack, a guide text and play button
 * below it, and the wallet HUD. The constructor loads the arena atlas into a registry. That
 * registry is disposed, together with the HUD, when the screen leaves the stage. onRelayout sizes
 * the pane to the world width and the track's height, scrolls the progress point into view, and
 * puts the button group 64 units under the pane.
 */
package app.ui4;

import app.dispatch.DisposableRegistry;
import app.dispatch.TextFormat;
import app.game.AppHelper;
import app.game.UiFactory;
import app.game3.GameController;
import app.progression.NetworkAction;
import app.ui.PopupScreen;
import app.ui.ProgressBarFill;
import app.ui.WalletPanel;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup;
import com.badlogic.gdx.utils.Align;
import com.kotcrab.vis.ui.widget.VisLabel;
import com.kotcrab.vis.ui.widget.VisTextButton;

public final class TrophyRoadScreen extends PopupScreen {
    public final DisposableRegistry assetLoader;
    public final TextureAtlas atlas;
    public final WalletPanel hud;
    public final GameController profile;
    public final ScrollPane scrollPane;
    public final VerticalGroup buttonGroup;
    public final TrophyTrack track;

    public TrophyRoadScreen() {
        assetLoader = new DisposableRegistry();
        TextureAtlas atlas = AppHelper.loadAtlas("skin/arena.atlas", assetLoader);
        this.atlas = atlas;
        this.profile = GameController.getInstance();
        this.hud = new WalletPanel(profile);
        // TrophyTrack reads profile.wallet in its constructor, so profile must be assigned before
        // this line.
        this.track = new TrophyTrack(this);
        this.scrollPane = new ScrollPane(track);
        this.buttonGroup = new VerticalGroup();
        setTitle(AppHelper.getText("TROPHY_ROAD"));
        addActor(scrollPane);

        // The guide text names the one-on-one play mode in place of $playMode$.
        String guide = TextFormat.replace(AppHelper.getText("TROPHY_ROAD.GUIDE"), "$playMode$", AppHelper.getText("PLAY_MODE.oneOnOne"));
        Label temp = new VisLabel(guide, "b-large");
        temp.setAlignment(1);
        temp.setWrap(true);
        buttonGroup.grow().space(16);
        buttonGroup.addActor(temp);

        VisTextButton playButton = UiFactory.createTextButton(AppHelper.getText("TROPHY_ROAD.PLAY_NOW"), "btn_blue_glass", new NetworkAction(null, AppHelper.currentScreen, null,  0));
        buttonGroup.addActor(new Container<>(playButton).size(180, 68));
        addActor(buttonGroup);
        addActor(hud);
    }

    @Override
    public final void onRelayout(boolean portrait) {
        ScrollPane sps = scrollPane;
        sps.setSize(AppHelper.getWorldWidth(), track.getHeight());
        // The pane sits 32 units above the world's center.
        sps.setPosition(AppHelper.getCenterX(), 32 + AppHelper.getCenterY(), Align.center);
        ProgressBarFill progressBar = track.progressBar;
        // Scrolls to the x of the fill point, which is the progress bar's progress field plus its
        // x. The true flags center that point horizontally and vertically.
        sps.scrollTo(progressBar.progress + progressBar.getX(), 0f, 0f, 0f, true, true);
        sps.updateVisualScroll();
        VerticalGroup vg = buttonGroup;

        vg.setWidth(AppHelper.getWorldWidth() - 32);
        vg.setPosition(AppHelper.getCenterX(), sps.getY() - 64, Align.top);
        hud.reposition();
    }

    @Override
    public final void stageChanged() {
        super.stageChanged();
        // A null stage means the screen was removed. Only then are the atlas registry and the HUD
        // released.
        if (getStage() == null) {
            assetLoader.dispose();
            hud.dispose();
        }
    }
}
