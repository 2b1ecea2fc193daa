/*
 * Draws a fill that shrinks as the group's timed duration runs out, and calls finish once nothing
 * remains. Each frame, act recomputes the remaining fraction from duration, startTime, and either
 * elapsed or the server time, then updates the fill. drawChildren draws the fill under the
 * children with the actor's tint, and sizeChanged keeps the fill sprite sized to the actor.
 */
package app.ui;

import app.game.AppHelper;
import app.graphics.RegionDrawable;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

public class CountdownBar extends TimedGroup {
    public final TimerBarFill fill;

    public CountdownBar(TextureAtlas.AtlasRegion atlasRegion) {
        super(0L, 0L);
        this.fill = new TimerBarFill(this, atlasRegion);
    }

    public final void act(float deltaTime) {
        super.act(deltaTime);
        // Without an explicit elapsed time, measure against the server clock
        long remaining = this.duration - Math.max((this.elapsed > 0L ? this.elapsed : AppHelper.getServerTime()) - this.startTime, 0L);
        // With a duration of 10000, a start of 1000 and a current time of 4000, the remaining time
        // is 7000 and the ratio is 0.7. A zero duration gives 0/0 = NaN, which is not above 0, so
        // finish runs.
        float ratio = (float)Math.max(remaining, 0L) / this.duration;
        if (ratio > 0.0F) {
            RegionDrawable drawable = this.fill;
            drawable.fraction = ratio;
            drawable.update();
        } else {
            this.finish();
        }

    }

    public final void drawChildren(Batch batch, float parentAlpha) {
        Color tint = this.getColor();
        // The batch colour multiplies the actor's alpha by the parent's alpha, so the fill fades
        // with its ancestors.
        batch.setColor(tint.r, tint.g, tint.b, tint.a * parentAlpha);
        float width = this.getWidth();
        float height = this.getHeight();
        this.fill.draw(batch, 0.0F, 0.0F, width, height);
        super.drawChildren(batch, parentAlpha);
    }

    /**
     * This does not call super.sizeChanged. It only resizes the fill sprite and refreshes it.
     */
    public final void sizeChanged() {
        float width = this.getWidth();
        float height = this.getHeight();
        RegionDrawable filldraw = this.fill;
        filldraw.sprite.setSize(width, height);
        filldraw.update();
    }
}
