/*
 * Shows a row of seven ball indicators under each player's avatar in a live match, on top of what
 * LiveMatchPanel already draws. The constructor creates one row per avatar, so slots and avatars
 * share indices. highlightBall picks one indicator in a player's row from a ball number, and
 * sizeChanged places each row under its avatar. The copied stats also carry the ball type.
 */
package app.ui4;

import app.replay.BallIndicator;
import app.replay.FriendsCallback;
import app.replay.StarRow;
import app.dispatch.IntBox;
import app.ui.AvatarWidget;
import com.badlogic.gdx.utils.JsonValue;

import java.util.ArrayList;
import com.badlogic.gdx.utils.Align;

public final class BallSelectPanel extends LiveMatchPanel {
    public final ArrayList slots = new ArrayList();

    public BallSelectPanel(int playerCount, String playerName, JsonValue playerData) {
        super(playerCount, playerName, playerData);
        int i;
        for (i = 0; i < this.avatars.size(); i++) {
            StarRow slot = new StarRow(7);
            this.addActor(slot);
            this.slots.add(slot);
        }
    }

    @Override
    public void highlightPlayer(int playerIndex, long timeStep, long timeLimit) {
        super.highlightPlayer(playerIndex, timeStep, timeLimit);
        int i;
        // The highlighted player's row gets false and every other row gets true.
        for (i = 0; i < this.badges.size(); i++) {
            ((StarRow) this.slots.get(i)).setActive(playerIndex != i, null);
        }
    }

    @Override
    public void updateContent(JsonValue playerArray) {
        IntBox intBox = new IntBox(0);
        // A fresh counter starting at 0 is handed to the callback for each entry of the "players"
        // array.
        playerArray.iterate("players", new FriendsCallback(this, intBox, playerArray, 12));
    }

    @Override
    public void copyStats(JsonValue targetJson, JsonValue sourceJson) {
        super.copyStats(targetJson, sourceJson);
        targetJson.set("ballType", sourceJson.getInt("ballType"));
    }

    public void highlightBall(byte ballType, int playerIndex) {
        // Indices outside the avatar list are ignored, so no slot lookup can go past the rows the
        // constructor made.
        if (playerIndex >= 0 && playerIndex < this.avatars.size()) {
            // Balls 1-7 and 9-15 map to slots 0-6, balls 0 and 8 use slot 6; player 1's row is mirrored
            int ballNumber;
            if (ballType != 0 && ballType != 8) {
                ballNumber = (ballType > 8 ? ballType - 2 : ballType - 1) % 7;
            } else {
                ballNumber = 6;
            }

            // For example, ball 12 gives (12 - 2) % 7 = 3 for either player, while ball 10 gives 1
            // and player 1 then uses index 6 - 1 = 5.
            int i = ballNumber;
            if (playerIndex == 1) {
                i = 6 - ballNumber;
            }

            BallIndicator ball = (BallIndicator) ((StarRow) this.slots.get(playerIndex)).getItems().get(i);
            if (ball != null) {
                ball.setBallNumber(ballType, null);
            }

        }
    }

    @Override
    public void sizeChanged() {
        super.sizeChanged();

        for (int i = 0; i < this.slots.size(); i++) {
            StarRow slot = (StarRow) this.slots.get(i);
            slot.setSize(308.0F, 36.0F);
            // The row is centred on the avatar's horizontal centre at height 38.
            slot.setPosition(((AvatarWidget) this.avatars.get(i)).getX(1), 38.0F, Align.center);
            // Rows are kept 32 units inside both panel edges. For example, on an 800-wide panel an
            // avatar centred at 100 gives x = -54, which becomes 32. An avatar centred at 750
            // gives a right edge of 904, so x becomes 800 - 32 - 308 = 460.
            if (slot.getX() < 32.0F) {
                slot.setX(32.0F);
            } else if (slot.getX() + slot.getWidth() > this.getWidth() - 32.0F) {
                slot.setX(this.getWidth() - 32.0F - slot.getWidth());
            }
        }
    }
}
