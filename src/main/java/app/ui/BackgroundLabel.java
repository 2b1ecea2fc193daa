/*
 * Label that draws a drawable icon beside its text, placed by align, with a gap and an optional
 * fixed height. invalidate sizes the icon. The four inset getters report a larger inset, icon size
 * plus gap, on the side named by align. draw paints the text first and then the icon, tinted by
 * the actor color and parent alpha. offsetY shifts only the icon. With no drawable the label
 * behaves as its parent class.
 */
package app.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;

public final class BackgroundLabel extends AnimatedLabel {
	public float gap;
	public int align;
	public Float fixedHeight;
	public float offsetY;
	public Drawable background;
	public float iconWidth, iconHeight;

	public BackgroundLabel(long animMs, String style) {
		super(animMs, style);
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		if (background == null) {
			super.draw(batch, parentAlpha);
			return;
		}

		float x = 0, y;
		// The side tests use bitmasks. A left- or right-aligned icon sits against that pad, and a
		// top- or bottom-aligned one against that pad; otherwise it is centred inside the pads.
		if ((align & Align.left) == Align.left) {
			// Calls super.getLeftWidth so that this class's own icon reservation is not counted in
			// the icon's position.
			x = super.getLeftWidth();
		} else if ((align & Align.right) == Align.right) {
			x = getWidth() - super.getRightWidth() - iconWidth;
		} else {
			x = (super.getLeftWidth() + getWidth() - super.getRightWidth() - iconWidth) / 2;
		}
		if ((align & Align.top) == Align.top)
			y = getHeight() - super.getTopHeight() - iconHeight;
		else if ((align & Align.bottom) == Align.bottom)
			y = super.getBottomHeight();
		else
			y = (super.getBottomHeight() + getHeight() - super.getTopHeight() - iconHeight) / 2;

		super.draw(batch, parentAlpha);

		// Label.tempColor is a shared scratch color. The actor color is copied into it before the
		// alpha is scaled, so the actor's own color stays unchanged.
		Color color = Label.tempColor.set(getColor());
		color.a *= parentAlpha;
		batch.setColor(color.r, color.g, color.b, color.a);
		background.draw(batch, getX() + x, getY() + y + offsetY, iconWidth, iconHeight);
		batch.flush();
	}

	@Override
	public void invalidate() {
		super.invalidate();
		// With fixedHeight set, the width keeps the drawable's aspect ratio. A min size of 32 by
		// 16 with fixedHeight 24 gives iconWidth 32 * 24 / 16 = 48.
		if (fixedHeight != null) {
			iconHeight = fixedHeight;
			if (background == null)
				iconWidth = 0.0F;
			else
				iconWidth = (background.getMinWidth() * iconHeight) / background.getMinHeight();
		} else {
			iconWidth = background == null ? 0.0F : background.getMinWidth();
			iconHeight = background == null ? 0.0F : background.getMinHeight();
		}
	}

	@Override
	public float getBottomHeight() {
		// These tests compare align for equality, unlike draw's bitmasks. Only the listed values
		// reserve space: top and bottom variants for the vertical insets, and only plain left or
		// right for the horizontal ones.
		if (align == Align.bottom || align == Align.bottomLeft || align == Align.bottomRight)
			return super.getBottomHeight() + (background == null ? 0.0F : iconHeight + gap);
		return super.getBottomHeight();
	}

	@Override
	public float getLeftWidth() {
		if (align == Align.left)
			return super.getLeftWidth() + (background == null ? 0.0F : iconWidth + gap);
		return super.getLeftWidth();
	}

	@Override
	public float getRightWidth() {
		if (align == Align.right)
			return super.getRightWidth() + (background == null ? 0.0F : iconWidth + gap);
		return super.getRightWidth();
	}

	@Override
	public float getTopHeight() {
		if (align == Align.top || align == Align.topLeft || align == Align.topRight)
			return super.getTopHeight() + (background == null ? 0.0F : iconHeight + gap);
		return super.getTopHeight();
	}
}
