package app.ui;

import app.game.AppHelper;
import app.text.StringFormat;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;
import com.kotcrab.vis.ui.widget.VisLabel;

/**
 * A special label which counts the size of an icon drawn next to the text.
 */
@SuppressWarnings("WeakerAccess")
public final class IconLabel extends VisLabel
{
	/**
	 * The default padding used in all instances, unless separately assigned.
	 */
	public static float defaultPadding;
	
	/**
	 * This label's icon.
	 */
	public Drawable icon;
	
	/**
	 * The computed width of the icon.
	 * If {@link #fixedIconWidth} is not {@code null}, this value equals it.
	 */
	public float iconWidth;
	
	/**
	 * The computed height of the icon.
	 * If {@link #fixedIconHeight} is not {@code null}, this value equals it.
	 */
	public float iconHeight;
	
	/**
	 * The padding between the icon and the text.
	 */
	public float iconPadding = defaultPadding;
	
	/**
	 * The icon's own offset in the given direction.
	 */
	public float iconOffsetX, iconOffsetY;
	
	/**
	 * The alignment of this label icon, used to calculate padding between icon and text.
	 */
	public int iconAlign = Align.left;
	
	/**
	 * A fixed icon width, or {@code null} to derive it from the icon.
	 */
	public Float fixedIconWidth;
	
	/**
	 * A fixed icon height, or {@code null} to derive it from the icon.
	 */
	public Float fixedIconHeight;
	
	/**
	 * A fixed width reserved for the icon, or {@code null}.
	 */
	public Float fixedWidth;
	
	/**
	 * setIcon runs invalidate, which computes iconWidth and iconHeight.
	 */
	public IconLabel(Drawable icon, String text, String style, Color color)
	{
		super(text, style, color);
		setIcon(icon);
	}
	
	public IconLabel(Drawable icon, CharSequence text, Label.LabelStyle style)
	{
		super(text, style);
		setIcon(icon);
	}
	
	public IconLabel(String iconPath, String text, String style, Color color)
	{
		this(AppHelper.getDrawable2(iconPath), text, style, color);
	}
	
	public IconLabel(Drawable icon, CharSequence text, String style)
	{
		super(text, style);
		setIcon(icon);
	}
	
	public IconLabel(String iconPath, CharSequence text, Label.LabelStyle style)
	{
		this(AppHelper.getDrawable2(iconPath), text, style);
	}
	
	public IconLabel(CharSequence text, String iconPath, String style)
	{
		this(AppHelper.getDrawable2(iconPath), text, style);
	}
	
	public IconLabel(String style)
	{
		// No icon, so the label draws as plain text until setIcon is called.
		super("", style);
	}
	
	@Override
	public final void draw(Batch batch, float parentAlpha)
	{
		// Without an icon this draws as a plain label.
		if (icon == null)
		{
			super.draw(batch, parentAlpha);
			return;
		}
		
		float x, y;
		// Left is tested before right, so left|right acts as left. The super widths are the
		// label's own padding, without the icon's space.
		if ((iconAlign & Align.left) == Align.left)
		{
			x = super.getLeftWidth();
		}
		else if ((iconAlign & Align.right) == Align.right)
		{
			x = getWidth() - super.getRightWidth() - iconWidth;
		}
		else
		{
			// Centred: width 100, side widths 10 and 10, icon 20 gives x = (100+10-10-20)/2 = 40.
			x = (getWidth() + super.getLeftWidth() - super.getRightWidth() - iconWidth) / 2F;
		}
		
		if ((iconAlign & Align.bottom) == Align.bottom)
		{
			y = super.getBottomHeight();
		}
		else if ((iconAlign & Align.top) == Align.top)
		{
			y = getHeight() - super.getTopHeight() - iconHeight;
		}
		else
		{
			y = (getHeight() + super.getBottomHeight() - super.getTopHeight() - iconHeight) / 2F;
		}
		
		// Center the icon within the fixed width.
		if (fixedWidth != null)
		{
			if ((iconAlign & Align.left) == Align.left)
			{
				x = StringFormat.offsetToCenter(fixedWidth, iconWidth, 2F, x);
			}
			else if ((iconAlign & Align.right) == Align.right)
			{
				// Moves a right-aligned icon left by half the spare width: fixedWidth 30 and icon
				// 20 shift it by 5.
				x -= (fixedWidth - iconWidth) / 2F;
			}
		}
		
		// The text is drawn first, so the icon sits on top.
		super.draw(batch, parentAlpha);
		
		// The icon takes the label's colour with parent alpha applied. tempColor is shared
		// scratch, read only here.
		Color color = Label.tempColor.set(getColor());
		color.a *= parentAlpha;
		batch.setColor(color.r, color.g, color.b, color.a);
		icon.draw(batch, getX() + x + iconOffsetX, getY() + y + iconOffsetY, iconWidth, iconHeight);
		batch.flush();
	}
	
	@Override
	public final float getLeftWidth()
	{
		// Only exactly Align.left reserves horizontal room; top|left draws on the left but
		// reserves none. Padding 4 and icon 16 add 20.
		if (iconAlign != Align.left) return super.getLeftWidth();
		else
		{
			return super.getLeftWidth() + (icon == null ? 0 : iconPadding + (fixedWidth != null ? fixedWidth : iconWidth));
		}
	}
	
	@Override
	public final float getRightWidth()
	{
		if (iconAlign != Align.right) return super.getRightWidth();
		else
		{
			return super.getRightWidth() + (icon == null ? 0 : iconPadding + (fixedWidth != null ? fixedWidth : iconWidth));
		}
	}
	
	@Override
	public final float getTopHeight()
	{
		// Top, top-left and top-right reserve padding plus iconHeight; fixedWidth plays no part
		// vertically.
		if (iconAlign != Align.top && iconAlign != (Align.top | Align.left) && iconAlign != (Align.top | Align.right))
		{
			return super.getTopHeight();
		}
		else return super.getTopHeight() + (icon == null ? 0 : iconPadding + iconHeight);
	}
	
	@Override
	public final float getBottomHeight()
	{
		if (iconAlign != Align.bottom && iconAlign != (Align.bottom | Align.left) && iconAlign != (Align.bottom | Align.right))
		{
			return super.getBottomHeight();
		}
		else return super.getBottomHeight() + (icon == null ? 0 : iconPadding + iconHeight);
	}
	
	@Override
	public final void invalidate()
	{
		// Sizes are recomputed here, so fixedIconWidth set directly takes effect only at the next
		// invalidate.
		if (fixedIconWidth != null && fixedIconHeight != null)
		{
			iconWidth = fixedIconWidth;
			iconHeight = fixedIconHeight;
		}
		else if (fixedIconWidth != null)
		{
			iconWidth = fixedIconWidth;
			
			if (icon == null) iconHeight = 0F;
			
			// Keep the icon's aspect ratio.
			else
			{
				// A 48x32 icon with fixedIconWidth 24 gets height 16.
				iconHeight = iconWidth * icon.getMinHeight() / icon.getMinWidth();
			}
		}
		else if (fixedIconHeight != null)
		{
			iconHeight = fixedIconHeight;
			
			if (icon == null) iconWidth = 0F;
			
			// Keep the icon's aspect ratio.
			else
			{
				iconWidth = iconHeight * icon.getMinWidth() / icon.getMinHeight();
			}
		}
		else
		{
			iconWidth = icon == null ? 0F : icon.getMinWidth();
			iconHeight = icon == null ? 0F : icon.getMinHeight();
		}
		
		// Runs after the icon size is set, so layout uses the new size.
		super.invalidate();
	}
	
	/**
	 * Sets a fixed icon height, or {@code null} to derive it from the icon.
	 */
	public final void setFixedIconHeight(Float height)
	{
		fixedIconHeight = height;
		invalidate();
	}
	
	/**
	 * Move the icon along with its initial position.
	 */
	public final void setIconOffset(float offsetX, float offsetY)
	{
		// Offsets move only where the icon is drawn; the reserved space ignores them.
		iconOffsetX = offsetX;
		iconOffsetY = offsetY;
		invalidate();
	}
	
	/**
	 * Defines the alignment of the icon in this label.
	 * <p>By default, icon is aligned to the left of this label.</p>
	 * @param align alignments to apply for the icon.
	 */
	public final void setIconAlign(int align)
	{
		iconAlign = align;
		invalidate();
	}
	
	/**
	 * Defines the icon padding for this label.
	 * @param padding the distance between the icon and the text.
	 */
	public final void setIconPadding(float padding)
	{
		iconPadding = padding;
		invalidate();
	}
	
	/**
	 * Change this label icon. Use {@code null} to unlink the icon.
	 * @param icon a drawable sprite for this label.
	 */
	public final void setIcon(Drawable icon)
	{
		this.icon = icon;
		invalidate();
	}
}
