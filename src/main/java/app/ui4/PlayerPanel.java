/*
 * Player panel for a nine-ball match. It adds a nine-item ball rack and one ShrinkRemoveEffect
 * slot per avatar. updateContent reads the "balls" byte array and walks the numbers 1 to 9: a
 * number found in the array gets setBallNumber on its rack item, and any other number is
 * activated. sizeChanged centers the rack and places slot i under name label i, all at the same
 * height. copyStats extends the base copy with the foul count.
 */
package app.ui4;

import app.dispatch.IntBox;
import app.replay.BallIndicator;
import app.replay.CardStack;
import app.replay.StarRow;
import app.task.TaskDispatcher;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.JsonValue;

import java.util.ArrayList;
import com.badlogic.gdx.utils.Align;

public final class PlayerPanel extends LiveMatchPanel {
  public final ArrayList ballSlots = new ArrayList();
  /**
   * Holds nine items; updateContent maps ball number b to item index b - 1.
   */
  public final StarRow ballRack = new StarRow(9);

  public PlayerPanel(int playerIndex, String name, JsonValue costData) {
    super(playerIndex, name, costData);
    this.ballRack.setSize(396.0f, 36.0f);
    // Creates one slot per avatar; sizeChanged later pairs slot i with name label i.
    for (int i = 0; i < this.avatars.size(); i++) {
      ShrinkRemoveEffect slot = new ShrinkRemoveEffect(i);
      addActor(slot);
      this.ballSlots.add(slot);
    }
    addActor(this.ballRack);
  }

  @Override
  public final void updateStats(JsonValue stats) {
    super.updateStats(stats);
    IntBox index = new IntBox(0);
    // A single IntBox starting at 0 goes to the dispatcher for every entry in the "players" array.
    stats.iterate("players", new TaskDispatcher(26, this, index));
  }

  @Override
  public final void updateContent(JsonValue obj) {
    // When there is no "balls" field, balls stays null and every number from 1 to 9 falls through
    // to activateItem.
    byte[] balls = null;
    JsonValue ballsObj = obj.get("balls");
    if (ballsObj != null) {
      balls = ballsObj.asByteArray();
    }

    nextBall:
    for (byte b = (byte) 1; b <= (byte) 9; b = (byte) (b + (byte) 1)) {
      BallIndicator ball = null;
      if (balls != null) {
        byte[] ballNumbers = balls;
        int count = ballNumbers.length;
        for (int i = 0; i < count; i++) {
          if (ballNumbers[i] == b) {
            ball = (BallIndicator) PlayerPanel.this.ballRack.getItems().get(b - 1);
            if (ball != null) {
              ball.setBallNumber(b, null);
            }
            continue nextBall;
          }
        }
      }
      PlayerPanel.this.ballRack.activateItem(b, null);
    }
  }

  @Override
  public final void copyStats(JsonValue obj, JsonValue parent) {
    super.copyStats(obj, parent);
    // libGDX getInt without a default throws when parent lacks "foulCount".
    obj.set("foulCount", parent.getInt("foulCount"));
  }

  @Override
  public final void sizeChanged() {
    super.sizeChanged();
    float cx = this.getWidth() / 2.0f;
    // The rack is centered horizontally at y 38. nameLabels needs at least as many entries as
    // there are slots, or the loop below fails.
    this.ballRack.setPosition(cx, 38.0f, Align.center);
    for (int i = 0; i < PlayerPanel.this.ballSlots.size(); i++) {
      Label label = (Label) PlayerPanel.this.nameLabels.get(i);
      ((CardStack) PlayerPanel.this.ballSlots.get(i))
          .setPosition(label.getX(1), 38.0f, Align.center);
    }
  }
}
