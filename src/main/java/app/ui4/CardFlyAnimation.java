/*
 * A Runnable that flies a card across a panel along two Bezier curves, from the start point
 * through the mid point to the end point. It scales the card in, holds it, then scales it out.
 * When the movement ends it runs claimAnim. When run, it also lowers the page's elo by delay at
 * once and schedules a DeferredCallback for index 0.4 s later.
 */
package app.ui4;

import app.replay.TurnPanel;
import app.ui.BezierMoveAction;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;

public final class CardFlyAnimation implements Runnable {
   public final TurnPanel group;
   public final HorizontalGroup card;
   public final Vector2 startPos;
   public final Vector2 midPos;
   public final Vector2 endPos;
   public final ClaimAnimation claimAnim;
   public final RankCard page;
   public final long delay;
   public final int index;

   public CardFlyAnimation(TurnPanel group, HorizontalGroup card, Vector2 startPos, Vector2 midPos, Vector2 endPos, ClaimAnimation claimAnim, RankCard page, long delay, int index) {
      super();
      this.group = group;
      this.card = card;
      this.startPos = startPos;
      this.midPos = midPos;
      this.endPos = endPos;
      this.claimAnim = claimAnim;
      this.page = page;
      this.delay = delay;
      this.index = index;
   }

   @Override
   public final void run() {
      TurnPanel panel = this.group;
      HorizontalGroup card = this.card;
      card.setOrigin(1);
      card.setScale(0.0F);
      Interpolation.PowOut fastSlow = Interpolation.fastSlow;
      Vector2 start = this.startPos;
      Vector2 mid = this.midPos;
      // The control point shares start's x and mid's y, so the first leg bends toward the mid
      // height; the second leg bends toward end's x in the same way.
      Vector2[] firstPath = new Vector2[]{start, new Vector2(start.x, mid.y), mid};
      BezierMoveAction firstMove = new BezierMoveAction(1.5F, fastSlow, firstPath);
      Interpolation.PowIn slowFast = Interpolation.slowFast;
      Vector2 end = this.endPos;
      Vector2[] secondPath = new Vector2[]{mid, new Vector2(end.x, mid.y), end};
      // Both tracks last 3.0 s: the moves take 1.5 + 1.5, and the scales take 0.2 + 2.6 + 0.2. The
      // card is therefore fully shrunk just as claimAnim starts.
      card.addAction(Actions.parallel(
              Actions.sequence(firstMove, new BezierMoveAction(1.5F, slowFast, secondPath), Actions.run(this.claimAnim)),
              Actions.sequence(Actions.scaleTo(1.0F, 1.0F, 0.2F), Actions.delay(2.6F), Actions.scaleTo(0.0F, 0.0F, 0.2F))));
      // The position is set before the card joins the panel, so it never appears at a stale
      // position.
      card.setPosition(start.x, start.y);
      panel.addActor(card);
      RankCard page = this.page;
      // The elo is set without animation (false); the DeferredCallback after 0.4 s then carries
      // index with code 2.
      page.setElo(page.elo - this.delay, false);
      page.addAction(Actions.delay(0.4F, Actions.run(new DeferredCallback(page, this.index, 2))));
   }
}
