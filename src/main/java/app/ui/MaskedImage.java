/*
 * Draws an image through an alpha mask. The mask drawable is written only into the framebuffer's
 * alpha. The image is drawn once more with colour writes still off to scale that alpha, and a
 * third time to blend its colour by the resulting destination alpha. The four saved fields hold
 * the batch's blend functions for the length of one draw call, and they are restored at the end.
 */
package app.ui;

import static com.badlogic.gdx.graphics.GL20.GL_DST_ALPHA;
import static com.badlogic.gdx.graphics.GL20.GL_ONE;
import static com.badlogic.gdx.graphics.GL20.GL_ONE_MINUS_DST_ALPHA;
import static com.badlogic.gdx.graphics.GL20.GL_SRC_ALPHA;
import static com.badlogic.gdx.graphics.GL20.GL_ZERO;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

public class MaskedImage extends Image {
    public int savedBlendSrc;
    public int savedBlendDst;
    public int savedBlendSrcAlpha;
    public int savedBlendDstAlpha;
    public final Drawable maskDrawable;

    public MaskedImage(Drawable mask) {
        this.maskDrawable = mask;
    }

    @Override
    public void draw(Batch batch, float alpha) {
        // Ending and beginning the batch flushes sprites queued under the earlier state before the
        // colour mask changes.
        batch.end();
        batch.begin();
        this.savedBlendSrc = batch.getBlendSrcFunc();
        this.savedBlendDst = batch.getBlendDstFunc();
        this.savedBlendSrcAlpha = batch.getBlendSrcFuncAlpha();
        this.savedBlendDstAlpha = batch.getBlendDstFuncAlpha();
        // Write the mask into the alpha channel only, then draw the image through it.
        Gdx.gl.glColorMask(false, false, false, true);
        // ONE, ZERO copies the mask's alpha over whatever alpha was there.
        batch.setBlendFunction(GL_ONE, GL_ZERO);
        float x = this.getX();
        float y = this.getY();
        float width = this.getWidth();
        float height = this.getHeight();
        this.maskDrawable.draw(batch, x, y, width, height);
        // ZERO, SRC_ALPHA multiplies the stored mask alpha by the image's alpha, keeping only
        // where both are opaque.
        batch.setBlendFunction(GL_ZERO, GL_SRC_ALPHA);
        super.draw(batch, alpha);
        // Flushing now makes these draws run while colour writes are still off.
        batch.flush();
        Gdx.gl.glColorMask(true, true, true, true);
        // Blends image colour by the masked alpha: a destination alpha of 0.25 gives 25 percent
        // image and 75 percent background.
        batch.setBlendFunction(GL_DST_ALPHA, GL_ONE_MINUS_DST_ALPHA);
        super.draw(batch, alpha);
        batch.flush();
        batch.setBlendFunctionSeparate(this.savedBlendSrc, this.savedBlendDst, this.savedBlendSrcAlpha, this.savedBlendDstAlpha);
        // The final end and begin flushes under the restored functions, so later actors start from
        // the caller's state.
        batch.end();
        batch.begin();
    }
}
