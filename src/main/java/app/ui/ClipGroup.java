/*
 * Group that clips its children to the clipBounds rectangle through the stage's scissor stack.
 * clipBounds equals the actor's size unless a subclass changes it after sizeChanged. draw applies
 * the group transform and calls drawContent, which subclasses override to paint extra content
 * around the clipped children. hit rejects points outside the actor.
 */
package app.ui;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.utils.ScissorStack;

public class ClipGroup extends Group {
    public final Rectangle clipBounds = new Rectangle();
    public final Rectangle scissorBounds = new Rectangle();

    public final void draw(Batch batch, float parentAlpha) {
        // Nothing is drawn when the clip width or height is zero or negative.
        if (!(this.clipBounds.getWidth() <= 0.0F) && !(this.clipBounds.getHeight() <= 0.0F)) {
            this.applyTransform(batch, this.computeTransform());
            this.drawContent(batch, parentAlpha);
            this.resetTransform(batch);
        }
    }

    /**
     * Points outside 0..width and 0..height hit nothing, so children lying outside the actor can't
     * be touched there.
     */
    public final Actor hit(float x, float y, boolean touchable) {
        if (!(x < 0.0F) && !(x > this.getWidth()) && !(y < 0.0F) && !(y > this.getHeight())) {
            return super.hit(x, y, touchable);
        } else {
            return null;
        }
    }

    public void drawContent(Batch batch, float parentAlpha) {
        Stage stage = this.getStage();
        if (stage != null) {
            stage.calculateScissors(this.clipBounds, this.scissorBounds);
            // pushScissors returns false when the scissor area is empty on screen. The children
            // are then skipped and nothing is popped.
            if (ScissorStack.pushScissors(this.scissorBounds)) {
                this.drawChildren(batch, parentAlpha);
                // The flush sends the clipped sprites before the scissor is removed.
                batch.flush();
                ScissorStack.popScissors();
            }

        }
    }

    public void sizeChanged() {
        super.sizeChanged();
        this.clipBounds.set(0.0F, 0.0F, this.getWidth(), this.getHeight());
    }
}
