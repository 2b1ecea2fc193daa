/*
 * Handles table touches in a tutorial that asks the player to tap one ball. Action code 1 stores
 * the touch point and, when a game exists, the server time. Action code 2 measures the tap against
 * a 500 ms window. A tap within one ball radius of the required ball aims the cue toward the touch
 * and moves focus. Any other tap switches each reward card guide to an emphasis message.
 */
package app.replay;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.JsonValue;

import java.util.LinkedList;

import app.game.AppHelper;
import billiards.game.Physics;
import geom.Position;
import geom.Vector32;

public final class BallDragListener extends com.facebook.appevents.ShotInputTracker {
    /**
     * This is set only when a game is present, so a tap without one is timed against the earlier
     * value.
     */
    public long lastDownTime;
    public final Position touchPoint = new Position();
    public final TutorialPlayScreen owner;
    public final byte ballId;

    public BallDragListener(TutorialPlayScreen owner, JsonValue data) {
        this.owner = owner;
        // The id of the ball the player must tap, read from the "ballId" field of the guide data.
        this.ballId = data.getByte("ballId");
    }

    @Override
    public boolean acceptsInput() {
        // This returns false for every call.
        return false;
    }

    @Override
    public void onTableTouch(float x, float y, int action) {
        if (action == 1) {
            Position touch = this.touchPoint;
            touch.x = x;
            touch.y = y;
            if (!AppHelper.isGameMissing()) {
                this.lastDownTime = AppHelper.getServerTime();
            }
        } else if (action == 2) {
            double touchY = y;
            TutorialPlayScreen owner = this.owner;
            Vector32 cuePosition = owner.currentShot.position;
            double deltaY = touchY - cuePosition.y;
            double touchX = x;
            // The angle points from the current shot position to the touch, in radians from atan2;
            // a touch one unit right and one unit up gives about 0.785.
            double angle = Math.atan2(deltaY, touchX - cuePosition.x);
            // Only a quick tap counts as a click
            if (AppHelper.getServerTime() - this.lastDownTime <= 500L) {
                // The distance uses the coordinates passed with action 2, not the stored
                // touchPoint.
                if (owner.rules.table.findParticleById(this.ballId).position.distanceToXY(touchX, touchY) > Physics.RADIUS) {
                    for (Actor actor : (LinkedList<Actor>) owner.guideActors) {
                        if (actor instanceof RewardCardTable) {
                            ((RewardCardTable) actor).updateMessage("Tutorial.Guide.clickOnBall.emphasize");
                        }
                    }
                } else {
                    owner.rotateCue(angle);
                    owner.selectDeviceFocus();
                }
            }
        }

    }
}
