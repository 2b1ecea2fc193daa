/*
 * Dialog that lists which balls must go into their designated pocket and which may go into any
 * pocket. populateContent treats the keys of pocketSelections as the designated balls and derives
 * the other group by collecting every ball number reachable from the table's anchor, then
 * subtracting the designated ones. Each group becomes one row from addBallRow: ball images
 * followed by a localized explanation label.
 */
package app.ui4;

import app.dispatch.TextFormat;
import app.game.AppHelper;
import app.task.AbstractPoolMatch;
import app.text.StringFormat;
import app.ui.BaseDialog;
import billiards.game.Ball;
import billiards.game.ChainSimulation;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.kotcrab.vis.ui.widget.VisImage;
import com.kotcrab.vis.ui.widget.VisLabel;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Set;
import com.badlogic.gdx.utils.Align;

public final class MatchRulesDialog extends BaseDialog {
  public final AbstractPoolMatch game;
  public final LinkedHashMap pocketSelections;

  public MatchRulesDialog(AbstractPoolMatch game, LinkedHashMap pocketSelections) {
    super(true, AppHelper.getText("NOTICE"), true, true);
    this.game = game;
    this.pocketSelections = pocketSelections;
  }

  @Override
  public final void populateContent(Table content) {
    Set allowedBalls = this.pocketSelections.keySet();
    Set everyBall = new HashSet();
    AbstractPoolMatch game = this.game;

    ChainSimulation links = game.table;

    // Starting from the table's anchor, gathers the ball objects whose numbers fill everyBall.
    Collection all = links.collectNeighbors(null, links.anchor);

    Iterator ballIterator = all.iterator();
    while (ballIterator.hasNext()) {
      Ball ball = (Ball) ballIterator.next();
      everyBall.add(ball.number);
    }
    // removeAll drops every designated number, so a ball listed in pocketSelections appears only
    // in the first row.
    everyBall.removeAll(allowedBalls);

    links = game.table;

    links.collectNeighbors(null, null);

    this.addBallRow(content, "MatchOnlyHoleDesignated", allowedBalls);
    this.addBallRow(content, "MatchEveryHole", everyBall);
    this.getButtonsCell().pad(0.0f);
  }

  /**
   * Each entry in balls must be a Byte. Its image name is "ball@" joined with the number padded by
   * the "00" pattern, shown at 1.5 scale around its center. The label key is built from the game
   * name and tip; for example, tip "MatchEveryHole" gives "Guide.<game
   * name>.BallTargetPockets.MatchEveryHole", aligned left.
   */
  public final void addBallRow(Table content, String tip, Set balls) {
    HorizontalGroup ballGroup = new HorizontalGroup();
    ballGroup.pad(16.0f, 32.0f, 16.0f, 32.0f).space(32.0f);
    Iterator ballIterator = balls.iterator();
    while (ballIterator.hasNext()) {
      Byte b = (Byte) ballIterator.next();
      VisImage ball = new VisImage(StringFormat.format("ball@", TextFormat.pad(b, "00")));
      ball.setOrigin(1);
      ball.setScale(1.5f);
      ballGroup.addActor(ball);
    }
    ballGroup.align(Align.center);
    content.add(ballGroup);
    VisLabel label = new VisLabel(AppHelper.getText("Guide." + this.game.getName() + ".BallTargetPockets." + tip), "b-large");
    label.setAlignment(8);
    content.add(label).growX().row();
  }
}
