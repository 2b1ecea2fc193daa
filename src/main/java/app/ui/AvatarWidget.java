/*
 * Draws a circular masked avatar with a decorative frame drawable stretched around it. The frame
 * is drawn after the avatar, so it sits on top, and it extends past the avatar's bounds on every
 * side by insets that sizeChanged recomputes from the current size.
 */
package app.ui;

import app.game.AppHelper;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

public final class AvatarWidget extends MaskedImage
{
	/**
	 * Fraction of the width and height added on each side. For a 48x48 avatar the insets are 9.6,
	 * so the frame is drawn at 67.2x67.2, starting 9.6 left of and below the avatar.
	 */
	public final float insetScale = 0.2F;
	
	public float insetX, insetY;
	
	public int frame;
	
	public Drawable frameDrawable;
	
	public AvatarWidget(int frame)
	{
		super(AppHelper.getDrawable2("circle48"));
		
		this.frame = frame;
		frameDrawable = AppHelper.getDrawable2("avatar_frame@" + frame);
		// Computes the insets once the frame drawable is set.
		sizeChanged();
	}
	
	@Override
	public final void draw(Batch batch, float parentAlpha)
	{
		super.draw(batch, parentAlpha);
		
		if (frameDrawable != null)
		{
			float insetX = this.insetX;
			float insetY = this.insetY;
			frameDrawable.draw(batch, getX() - insetX, getY() - insetY, getWidth() + insetX + insetX, getHeight() + insetY + insetY);
		}
	}
	
	@Override
	public final void sizeChanged()
	{
		super.sizeChanged();
		
		insetX = getWidth() * insetScale;
		insetY = getHeight() * insetScale;
	}
	
	/**
	 * Assign an avatar frame to the displayed avatar.
	 * @param index the index of the avatar frame
	 */
	public final void setFrame(byte index)
	{
		// The byte index is widened to int, so setting the current frame again skips the drawable
		// lookup.
		if (frame == index) return;
		
		frame = index;
		frameDrawable = AppHelper.getDrawable2("avatar_frame@" + index);
		
		sizeChanged();
	}
}
