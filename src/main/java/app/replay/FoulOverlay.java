/*
 * Two-seat overlay: each player gets a card stack beside their avatar showing their foul count,
 * and a nine-slot ball row sits centred at height 34. Seat events with a negative seat index fill
 * or activate a ball in that row; a seat tap refreshes that seat's count and may pop a warning
 * call-out. Each of these handlers calls beginBusy and then either runs a kind-8 TaskRunner built
 * over this overlay or hands it to the widget it animates.
 */
package app.replay;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.BaseDrawable;

import app.math.Angles;
import app.graphics.CallOutDrawable;
import app.dispatch.TextFormat;
import app.game.AppHelper;
import app.game.ScaledFrameBuffer;
import app.task.NineBallRule;
import app.tasks.TaskRunner;
import app.ui.IconLabel;
import billiards.game.Player;
import com.badlogic.gdx.utils.Align;

public final class FoulOverlay extends PlayerSeatGroup {
    public final CardStack[] playerSeats = new CardStack[2];
    public final StarRow foulMeter = new StarRow(9);

    public FoulOverlay(BattleScreen owner) {
        super(owner);
        foulMeter.setSize(396.0f, 36.0f);
        for (int i = 0; i < playerSeats.length; i++) {
            playerSeats[i] = new CardStack(owner.wrapIndex(i));
            registerActor(playerSeats[i]);
        }
        registerActor(foulMeter);
    }

    @Override
    public void onSeatEvent(byte ballNumber, int seatIndex) {
        // Non-negative seat indexes are ignored; only negative ones reach the foul meter.
        if (seatIndex >= 0) return;
        beginBusy();
        TaskRunner remaining = new TaskRunner(this, 8);
        // The runner is run at once if the ball is already in the meter or no empty slot
        // (findItem(null)) remains. Otherwise the empty slot is given the ball together with the
        // runner.
        if (foulMeter.findItem(ballNumber) != null) {
            remaining.run();
        } else {
            BallIndicator existing = foulMeter.findItem(null);
            if (existing != null) {
                existing.setBallNumber(ballNumber, remaining);
            } else {
                remaining.run();
            }
        }
    }

    @Override
    public void drawSeats(Batch batch, ScaledFrameBuffer batchInternal) {
        super.drawSeats(batch, batchInternal);
        // Positions are recomputed on every draw so the stacks follow the avatars. Example: avatar
        // x 100, width 80, overlay width 400, seat 0 gives 100 + 200 + 40 + 70 = 410, aligned left
        // (8). Other seats subtract 70 and align right (16), and y sits 30 below the matching
        // centred offset.
        int i = 0;
        while (i < playerSeats.length) {
            float curX;
            int seatIndex = owner.wrapIndex(i);
            if (seatIndex == 0) {
                curX = 1.0f;
            } else {
                curX = -1.0f;
            }
            CardStack seatGroup = playerSeats[i];
            Actor avatar = seatAvatars[i];
            seatGroup.setPosition(
                    (avatar.getX() + (getWidth() * 0.5f) + (avatar.getWidth() * 0.5f)) + ((float) (70 * curX)), (avatar.getY() + (getHeight() * 0.5f) + (avatar.getHeight() * 0.5f)) - 30.0f, seatIndex == 0 ? 8 : 16);
            i++;
        }
    }

    @Override
    public void sizeChanged() {
        super.sizeChanged();
        // Keeps the meter horizontally centred after every resize.
        float width = getWidth() * 0.5f;
        this.foulMeter.setPosition(width, 34.0f, Align.center);
    }

    @Override
    public void onSeatTapped(int playerIndex) {
        beginBusy();
        BattleScreen owner = this.owner;
        Player player = owner.rules.getPlayer(playerIndex);
        CardStack seat = playerSeats[playerIndex];
        seat.setCardCount(player.foulCount, new TaskRunner(this, 8));

        // The call-out appears only when Angles.shouldReportFouls allows it, and only from the
        // second foul on.
        if (Angles.shouldReportFouls(player)) {
            // the rules are expected to be nine-ball rules here
            ((NineBallRule) owner.rules).getClass();
            if (player.foulCount >= 2) {
                // x and y add this overlay's own position to the seat's position, because the
                // label is added to the game stage rather than to this group.
                float x = getX() + seat.getX() + (seat.getWidth() * 0.5f);
                int i = owner.wrapIndex(playerIndex);
                String content = AppHelper.getText("BROADCAST.nineBall.ReportFoulShot");
                String value = String.valueOf(player.foulCount);
                IconLabel iconLabel = new IconLabel("ic_warning", TextFormat.replaceToken(content, "$foulCount$", value), "b-medium", Color.WHITE);
                float y = getY() + seat.getY();
                // The call-out shape and the 96 offset flip with the wrapped seat index. The label
                // sits 96 right of seat 0's centre and 96 left of other seats.
                BaseDrawable base = i == 0 ? new CallOutDrawable(new int[]{11, 13, 32, 36}, new int[]{12, 14}, AppHelper.findRegion2("call_out")) : new CallOutDrawable(new int[]{11, 15, 32, 34}, new int[]{12, 14}, AppHelper.findRegion2("call_out"));
                base.setLeftWidth(16.0f);
                base.setRightWidth(16.0f);
                base.setTopHeight(24.0f);
                base.setBottomHeight(16.0f);
                iconLabel.getStyle().background = base;
                iconLabel.setFixedIconHeight(60.0f);
                iconLabel.setIconPadding(8.0f);
                iconLabel.pack();
                // Fades in over 2 seconds, fades out over 2 more, then removes itself from the
                // stage.
                iconLabel.addAction(Actions.sequence(Actions.fadeIn(0.25f * 8.0f), Actions.fadeOut(0.25f * 8.0f), Actions.removeActor()));
                iconLabel.setPosition(x + (i == 0 ? 96.0f : -96.0f), y, Align.top);
                AppHelper.game.stage.addActor(iconLabel);
            }
        }
    }

    @Override
    public void onSeatStateChanged(byte ballNumber, int seatIndex) {
        // Uses the same negative-index guard as onSeatEvent; activateItem receives the runner.
        if (seatIndex >= 0) return;
        beginBusy();
        TaskRunner remaining = new TaskRunner(this, 8);
        foulMeter.activateItem(ballNumber, remaining);
    }
}
