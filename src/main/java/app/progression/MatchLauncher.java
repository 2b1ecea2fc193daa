/*
 * Starts a practice campaign stage. It stores the screen, campaign and stage, and captures the
 * GameController instance when it is built. call() asks that controller to reset the pending
 * reward for this stage, passing a LaunchCallback around this launcher. A static helper builds the
 * padded, wrapped reason label shown on result dialogs.
 */
package app.progression;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;
import com.kotcrab.vis.ui.widget.VisLabel;

import app.game.AppHelper;
import app.game2.Campaign;
import app.game2.CampaignStage;
import app.game3.GameController;
import app.ui4.PracticeScreen;

public class MatchLauncher implements ThrowingRunnable {

    /**
     * Read once at construction, so a controller instance replaced later is not seen here.
     */
    public final GameController session = GameController.getInstance();
    public final PracticeScreen screen;
    public final Campaign campaign;
    public final CampaignStage level;

    public MatchLauncher(PracticeScreen screen, Campaign campaign, CampaignStage level) {
        this.screen = screen;
        this.campaign = campaign;
        this.level = level;
    }

    public static VisLabel createReasonLabel(String text) {
        // Eight pixels of padding on each side of the tinted background frame the text.
        Label.LabelStyle labelStyle = new Label.LabelStyle(AppHelper.getFont2("m-b-medium"));
        Drawable bg = AppHelper.tintNamedDrawable("bg_content@01", Color.WHITE);
        labelStyle.background = bg;
        bg.setTopHeight(8);
        bg.setBottomHeight(8);
        bg.setLeftWidth(8);
        bg.setRightWidth(8);
        VisLabel lb = new VisLabel(text, labelStyle);
        lb.setAlignment(Align.center);
        lb.setWrap(true);
        lb.setWidth(760);
        // Height is taken from the preferred height after the 760 width is set, so every wrapped
        // line is counted.
        lb.setHeight(lb.getPrefHeight());
        return lb;
    }

    @Override
    public void call() {
        session.resetPendingReward(campaign, level, new LaunchCallback(this, (byte) 0));
    }
}
