/*
 * Practice-mode heads-up bar that shows the stage name, a star progress bar built from the shot
 * values and the remaining-shot count. It takes its PracticeMode from the screen's rules, builds
 * and packs a three-cell table, and sizes itself to it. layout centres the bar horizontally on the
 * table view and places it above the table. reset and onTextChanged rebuild label text through
 * formatTemplate when the mode's counters change, while the seat hooks do nothing and seatCount
 * reports zero.
 */
package app.replay;

import app.dispatch.TextFormat;
import app.game.AppHelper;
import app.task.PracticeMode;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.kotcrab.vis.ui.widget.VisLabel;
import com.kotcrab.vis.ui.widget.VisTable;

/**
 * Heads-up display for practice mode.
 */
public final class PracticeHud extends PlayerSeatGroup {
    public final PracticeMode gameState;
    public final StarProgressBar ballView;
    public final VisLabel remainShotLabel;
    public final VisLabel stageLabel;

    public PracticeHud(BattleScreen screen) {
        super(screen);

        // The colour is a packed RGBA8888 value; each label gets its own style object.
        Label.LabelStyle style = new Label.LabelStyle(AppHelper.getFont2("b-medium"), new Color(0xd2d5dcff));
        remainShotLabel = new VisLabel("", style);
        remainShotLabel.setAlignment(Align.center);
        Label.LabelStyle style2 = new Label.LabelStyle(AppHelper.getFont2("b-medium"), new Color(0xd2d5dcff));
        stageLabel = new VisLabel("", style2);
        stageLabel.setAlignment(Align.center);

        // Assigned before the progress bar is built, because the bar reads gameState.shotValues.
        gameState = (PracticeMode) screen.rules;
        ballView = new StarProgressBar(this, gameState.shotValues);

        float barH = ballView.getPrefHeight();

        Table barGroup = new VisTable().background("practice_bg");
        barGroup.add(stageLabel).growY().width(136);
        // The bar cell is 292 wide at the bar's preferred height with 10 padding, between two
        // 136-wide label cells.
        barGroup.add(ballView).pad(10).size(292, barH).bottom().grow();
        barGroup.add(remainShotLabel).growY().width(136);
        barGroup.pack();
        // The group takes the packed table size so that centre alignment in layout places the
        // whole bar correctly.
        setSize(barGroup.getWidth(), barGroup.getHeight());
        registerActor(barGroup);
        // Fills both labels from the current mode state right after building.
        reset();
    }

    @Override
    public final void drawBackground(Batch batch) {
    }

    @Override
    public final void layout() {
        final Actor p = owner.tableView;
        // Uses the table view height when AppHelper.isInactive() is true (the same test
        // TutorialPlayScreen reads as landscape) and its width otherwise.
        final float s = AppHelper.isInactive() ? p.getHeight() : p.getWidth();
        final float s2 = s - 44;
        final float barCenterY = p.getY() + p.getHeight() / 2;
        // Half of the reduced span above the table centre marks where the free space above the
        // table begins.
        final float safeCenterY = barCenterY + s2 / 2;
        // The gap above the bar is capped at 200. Example: s=600, p.y=100, p.height=400 gives
        // s2=556, barCenterY=300, safeCenterY=578; with getWorldHeight()=900 the gap 322 becomes
        // 200, diffH=756 and centerY=678.
        final float diffH = Math.min(AppHelper.getWorldHeight() - safeCenterY, 200) + s2;
        final float centerY = diffH / 2 + barCenterY;
        // Centres the bar on the table view horizontally and at centerY vertically.
        setPosition(p.getX() + p.getWidth() / 2, centerY, Align.center);
    }

    @Override
    public final void reset() {
        // Drops the cached frame buffer before the labels get new text.
        releaseFrameBuffer();

        PracticeMode gm = this.gameState;
        String remaining = formatTemplate("PRACTICE.REMAIN_SHOT", "$shot$", String.valueOf(gm.remainingShots));
        remainShotLabel.setText(remaining);

        String stage = formatTemplate("PRACTICE.STAGE", "$stage$", gm.name);
        stageLabel.setText(stage);
    }

    /**
     * Looks up key + "." + value first, for example "PRACTICE.REMAIN_SHOT.3" for three shots, and
     * falls back to the plain key when that text is missing or empty; the placeholder in the
     * chosen text is then replaced by value.
     */
    public static String formatTemplate(final String key, final String placeholder, final String value) {
        final String key2 = key + '.' + value;
        String text = AppHelper.getText(key2);
        if (text == null || text.isEmpty()) {
            text = AppHelper.getText(key);
        }
        return TextFormat.replace(text, placeholder, value);
    }

    @Override
    public final void onTextChanged(final String name) {
        // The null checks cover a call arriving before the constructor has assigned the label or
        // bar.
        if (name.equals("remainShot") && remainShotLabel != null) {
            final PracticeMode gm = this.gameState;
            // Discards the buffer, as reset does, so the changed label is redrawn.
            frameBuffer = null;
            remainShotLabel.setText(formatTemplate("PRACTICE.REMAIN_SHOT", "$shot$", String.valueOf(gm.remainingShots)));
        }

        if (name.equals("currentStar") && ballView != null) {
            final PracticeMode gm = this.gameState;
            long star = gm.remainingShots;
            // A finished mode that has taken at least one shot counts one extra star; for example,
            // 2 shots left with shot index 3 shows 3.
            if (gm.finished && gm.getShotIndex() > 0) {
                star++;
            }
            ballView.setProgress(star, true);
        }
    }

    @Override
    public final void onSeatStateChanged(byte i, int newState) {
    }

    @Override
    public final void onSeatEvent(byte seatIndex, int eventValue) {
    }

    /**
     * Reports no seats, which fits the empty seat hooks above.
     */
    @Override
    public final int seatCount() {
        return 0;
    }
}
