/*
 * A Runnable that pulses the page's eloBadge up to 1.5 in 0.1 s, starts a ScoreAnimationTask for
 * amount at the peak, and shrinks the badge back over 0.3 s. After a further 0.5 s it runs a
 * DeferredCallback for slot with code 1, about 0.9 s after the start in all.
 */
package app.ui4;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;

public final class ClaimAnimation implements Runnable {
   public final RankCard page;
   public final HorizontalGroup group;
   public final long amount;
   public final int slot;

   public ClaimAnimation(RankCard page, HorizontalGroup group, long amount, int slot) {
      super();
      this.page = page;
      this.group = group;
      this.amount = amount;
      this.slot = slot;
   }

   @Override
   public final void run() {
      RankCard page = this.page;
      // The steps run in sequence on the badge, so the score task starts only when the badge
      // reaches full size.
      page.eloBadge
              .addAction(
                      Actions.sequence(
                              Actions.scaleTo(1.5F, 1.5F, 0.1F),
                              Actions.run(new ScoreAnimationTask(group, page, amount, 7)),
                              Actions.scaleTo(1.0F, 1.0F, 0.3F),
                              Actions.delay(0.5F, Actions.run(new DeferredCallback(page, slot, 1)))
                      )
              );
   }
}
