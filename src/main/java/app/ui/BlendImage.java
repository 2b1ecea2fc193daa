/*
 * Draws an image with its own separate color and alpha blend factors, then puts back the batch's
 * previous blend functions. Ending and restarting the batch around the draw flushes sprites queued
 * under one blend state before the next state applies.
 */
package app.ui;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

/**
 * An image drawn with its own blend functions.
 */
public final class BlendImage extends Image
{
	/**
	 * The blend factors used while drawing this image.
	 */
	public int srcColorFactor, dstColorFactor, srcAlphaFactor, dstAlphaFactor;
	
	public BlendImage(Drawable drawable)
	{
		super(drawable);
	}
	
	@Override
	public final void draw(Batch batch, float parentAlpha)
	{
		// Flushes everything queued so far with the old blend functions before they are read and
		// changed.
		batch.end();
		
		int srcColor = batch.getBlendSrcFunc();
		int dstColor = batch.getBlendDstFunc();
		int srcAlpha = batch.getBlendSrcFuncAlpha();
		int dstAlpha = batch.getBlendDstFuncAlpha();
		
		batch.enableBlending();
		batch.begin();
		batch.setBlendFunctionSeparate(srcColorFactor, dstColorFactor, srcAlphaFactor, dstAlphaFactor);
		
		super.draw(batch, parentAlpha);
		
		// Flushes this image under its own factors before the previous functions are restored for
		// later actors.
		batch.end();
		batch.begin();
		batch.setBlendFunctionSeparate(srcColor, dstColor, srcAlpha, dstAlpha);
	}
}
