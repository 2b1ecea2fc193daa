/*
 * Table view for the challenge screen that advances and draws the screen's ring group together
 * with its own content, painting the rings before the balls so that the balls appear on top.
 */
package app.replay;

import com.badlogic.gdx.graphics.g2d.Batch;

import app.task.AbstractPoolMatch;

public final class ChallengeRingGroup extends PoolTableView {
   public final ChallengePlayScreen screen;

   public ChallengeRingGroup(ChallengePlayScreen screen, AbstractPoolMatch match) {
      super(match);
      this.screen = screen;
   }

   @Override
   public final void act(float delta) {
      super.act(delta);
      this.screen.ringGroup.act(delta);
   }

   @Override
   public final void drawBalls(Batch batch, float parentAlpha) {
      this.screen.ringGroup.draw(batch, parentAlpha);
      super.drawBalls(batch, parentAlpha);
   }
}
