/*
 * Draws a segmented bar in tenths of the track texture's width. A dark track covers the part after
 * endValue and a grey range covers the part between fillValue and endValue. A yellow gain segment
 * follows the fill when deltaValue is positive, green fill covers the part up to fillValue, and a
 * red loss segment overlays the end of the fill when deltaValue is negative. All five drawables
 * are static, tinted from one tiled texture and shared by every instance.
 */
package app.ui;

import app.game.AppHelper;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TiledDrawable;

public final class ProgressBar3 extends Image
{
	public static final Drawable trackDrawable, fillDrawable, rangeDrawable, gainDrawable, lossDrawable;
	static
	{
		TiledDrawable drawable = AppHelper.getTiledDrawable2("bg_attr_progress");
		trackDrawable = AppHelper.tintDrawable(drawable, new Color(0x202020FF));
		fillDrawable = AppHelper.tintDrawable(drawable, new Color(0x00FF00FF));
		rangeDrawable = AppHelper.tintDrawable(drawable, new Color(0x404040FF));
		gainDrawable = AppHelper.tintDrawable(drawable, Color.YELLOW);
		lossDrawable = AppHelper.tintDrawable(drawable, Color.RED);
	}
	
	/**
	 * Counted in tenths of the track width, so a value of 10 spans the whole bar.
	 */
	public int fillValue, deltaValue, endValue;
	
	public ProgressBar3(Drawable drawable)
	{
		super(drawable);
	}
	
	@Override
	public final float getMinWidth()
	{
		// Multiplying by 10 and dividing by 10 leaves the track's own minimum width.
		return trackDrawable.getMinWidth() * 10f / 10;
	}
	
	@Override
	public final float getMinHeight()
	{
		return trackDrawable.getMinHeight();
	}
	
	@Override
	public final void draw(Batch batch, float parentAlpha)
	{
		Drawable drawable = ProgressBar3.trackDrawable;
		// Example: with a 200-wide track, w is 20. fillValue 4, endValue 7 and deltaValue 2 give
		// fill 0 to 80, gain 80 to 120, range 80 to 140 and track 140 to 200.
		float w = drawable.getMinWidth() / 10;
		float progressX = w * fillValue;
		float remainingX = w * endValue;
		float remainingWidth = getMinWidth() - remainingX;
		// The bar's size comes from the track drawable, not from the actor's width or the drawable
		// passed to the constructor.
		drawable.draw(batch, getX() + remainingX, getY(), remainingWidth, drawable.getMinHeight());
		
		// All segments use the track's height.
		rangeDrawable.draw(batch, getX() + progressX, getY(), remainingX - progressX, drawable.getMinHeight());
		
		if (deltaValue > 0)
		{
			gainDrawable.draw(batch, getX() + progressX, getY(), w * deltaValue, drawable.getMinHeight());
		}
		
		// Drawn after range and gain; gain starts at progressX, so it does not overlap the fill.
		fillDrawable.draw(batch, getX(), getY(), progressX, drawable.getMinHeight());
		
		if (deltaValue < 0)
		{
			// Example: deltaValue -1 with fillValue 4 and w 20 draws red from 60 to 80, over the
			// end of the green fill.
			float lossWidth = w * -deltaValue;
			lossDrawable.draw(batch, getX() + progressX - lossWidth, getY(), lossWidth, drawable.getMinHeight());
		}
	}
}
