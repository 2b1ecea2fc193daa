/*
 * A select box that draws its own background, an optional left icon and the selected item. It
 * tints itself with shaders from ShaderCache when the style lacks a matching state drawable:
 * grayscale while disabled, darken while pressed, lighten on hover. Distance-field fonts are drawn
 * with an SDF shader built from the outline and gradient colors of VisSelectBoxStyle. That shader
 * is cached until a color or style change clears it. Pressing the box also resets stage focus
 * through FocusManager.
 */
package com.kotcrab.vis.ui.widget;

import app.ui.ShaderCache;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.DistanceFieldFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.List;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.SelectBox;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Null;
import com.kotcrab.vis.ui.FocusManager;
import com.kotcrab.vis.ui.VisUI;

/** Extends select box with font outline and gradient color support and an optional icon. */
public class VisSelectBox<T> extends SelectBox<T> {
	/** Default space between icon and left side. */
	public static float DEFAULT_ICON_SPACE;
	/** Default icon x position relative to calculate start x. */
	public static float DEFAULT_ICON_POS_X;

	/**
	 * The static defaults are copied at construction, so changing them later does not affect boxes
	 * that already exist.
	 */
	private float iconSpace = DEFAULT_ICON_SPACE;
	private float iconPosX = DEFAULT_ICON_POS_X;
	private Drawable icon;

	/**
	 * Cached SDF shader; null means retrieveShader rebuilds it on its next call.
	 */
	private ShaderProgram shader;

	public VisSelectBox () {
		super(VisUI.getSkin().get(VisSelectBoxStyle.class));
		init();
	}

	public VisSelectBox (String styleName) {
		super(VisUI.getSkin().get(styleName, VisSelectBoxStyle.class));
		init();
	}

	public VisSelectBox (VisSelectBoxStyle style) {
		super(style);
		init();
	}

	/**
	 * With an icon, the whole left pad is iconSpace, which replaces the background's left border
	 * width.
	 */
	private float getLeftPad () {
		if (icon != null) {
			return iconSpace;
		} else {
			Drawable background = getStyle().background;
			if (background != null) {
				return background.getLeftWidth();
			} else {
				return 0;
			}
		}
	}

	private float getRightPad () {
		Drawable background = getStyle().background;
		if (background != null) {
			return background.getRightWidth();
		} else {
			return 0;
		}
	}

	private void init () {
		// Returning false leaves the press unclaimed by this listener; its only effect is clearing
		// focus.
		addListener(new InputListener() {
			@Override
			public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) {
				FocusManager.resetFocus(getStage());
				return false;
			}
		});
	}

	@Override
	public void draw (Batch batch, float parentAlpha) {
		ShaderProgram shader = batch.getShader();

		// The first rule that matches picks the tint. If the style supplies the matching state
		// drawable, or none applies, the batch shader is left as it is.
		if (isDisabled() && getStyle().backgroundDisabled == null) {
			batch.setShader(ShaderCache.grayscale);
		} else if (!isDisabled()) {
			// Index 0 is the click listener registered by the SelectBox constructor, because init
			// adds its own listener only afterwards.
			ClickListener listener = (ClickListener)getListeners().get(0);
			if (listener.isPressed() && getStyle().backgroundOpen == null) {
				batch.setShader(ShaderCache.darken);
			} else if (listener.isOver() && getStyle().backgroundOver == null) {
				batch.setShader(ShaderCache.lighten);
			}
		}

		// Brings the layout up to date before the size is read.
		validate();

		final Drawable background = getBackgroundDrawable();
		final Color fontColor = getFontColor();
		final BitmapFont font = getStyle().font;
		final Color color = getColor();
		final float x = getX();
		final float y = getY();
		float width = getWidth();
		final float height = getHeight();

		batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);

		if (background != null) {
			background.draw(batch, x, y, width, height);
		}

		final float leftPad = getLeftPad();
		final float rightPad = getRightPad();

		if (icon != null) {
			// With an icon leftPad equals iconSpace, so the icon is centered in that strip and
			// then shifted by iconPosX. Example: iconSpace 40 and icon width 16 put it at x + 12 +
			// iconPosX.
			float iconX = x + leftPad - (iconSpace + icon.getMinWidth()) / 2f;
			icon.draw(batch, iconX + iconPosX, y + (getHeight() - icon.getMinHeight()) / 2f, icon.getMinWidth(),
				icon.getMinHeight());
		}

		T selected = getSelection().first();
		if (selected != null) {
			float selectedX = x;
			float textY = 0;

			// Text is inset and centered between the top and bottom borders only when there is a
			// background. Without one no padding is applied: the text starts at x with the full
			// width.
			if (background != null) {
				selectedX = x + leftPad;
				float bgTopHeight = background.getTopHeight();
				float bgBottomHeight = background.getBottomHeight();
				float textHeight = height - (bgTopHeight + bgBottomHeight);
				float textOffsetY = textHeight / 2;
				textOffsetY += bgBottomHeight;
				// Example: height 40, top border 6, bottom border 4 give a text height of 30 and
				// an offset of 15 + 4 = 19; a capHeight of 10 adds 5, so textY = y + 24 after the
				// int cast.
				textY = y + (int)(font.getData().capHeight / 2 + textOffsetY);
				width -= leftPad + rightPad;
			} else {
				textY = y + (int)(font.getData().capHeight / 2 + height / 2);
			}

			font.setColor(fontColor.r, fontColor.g, fontColor.b, fontColor.a * parentAlpha);
			drawItem(batch, font, selected, selectedX, textY, width);
		}

		// Restores the shader captured before any state tint.
		batch.setShader(shader);
	}

	@Override
	public GlyphLayout drawItem (Batch batch, BitmapFont font, T item, float x, float y, float width) {
		// For distance-field fonts the SDF shader replaces any state tint while the text is drawn,
		// and the previous shader is restored afterwards.
		if (font instanceof DistanceFieldFont) {
			ShaderProgram shader = batch.getShader();
			retrieveShader();
			batch.setShader(this.shader);
			GlyphLayout layout = super.drawItem(batch, font, item, x, y, width);
			batch.setShader(shader);
			return layout;
		} else {
			return super.drawItem(batch, font, item, x, y, width);
		}
	}

	public @Null Color getFontGradientColor () {
		VisSelectBoxStyle style = (VisSelectBoxStyle)getStyle();

		// A disabled color overrides only when one is set; otherwise the normal gradient color is
		// used.
		if (isDisabled() && style.disabledFontGradientColor != null) {
			return style.disabledFontGradientColor;
		}

		return style.fontGradientColor;
	}

	public @Null Color getFontOutlineColor () {
		VisSelectBoxStyle style = (VisSelectBoxStyle)getStyle();

		if (isDisabled() && style.disabledFontOutlineColor != null) {
			return style.disabledFontOutlineColor;
		}

		return Label.determineFontOutlineColor(style.fontOutlineColor, getColor(), style.fontColor);
	}

	/** Marks current font shader as invalid so it can be reloaded on next retrieveShader invoke. Every setter that changes current
	 * shader params should call this method. */
	public void invalidateShader () {
		shader = null;
	}

	public void retrieveShader () {
		if (shader == null) {
			// Built lazily from the current colors and kept until invalidateShader clears it.
			shader = Label.retrieveSDFShader(getFontOutlineColor(), getFontGradientColor());
		}
	}

	@Override
	public void setColor (float r, float g, float b, float a) {
		super.setColor(r, g, b, a);
		// The actor color is an input to the outline color, so the cached shader has to be
		// rebuilt.
		invalidateShader();
	}

	public void setIcon (Drawable icon) {
		// Keeps the existing iconSpace and iconPosX.
		this.icon = icon;
	}

	public void setIcon (Drawable icon, float space, float posX) {
		this.icon = icon;
		this.iconSpace = space;
		this.iconPosX = posX;
	}

	@Override
	public void setStyle (SelectBoxStyle style) {
		// getFontGradientColor and getFontOutlineColor cast the style, and this check ensures
		// those casts hold.
		if (!(style instanceof VisSelectBoxStyle))
			throw new IllegalArgumentException("Style pass to VisSelectBox should be an instance of VisSelectBoxStyle");
		super.setStyle(style);
		invalidateShader();
	}

	@Override
	public void setColor (Color color) {
		super.setColor(color);
		invalidateShader();
	}

	/**
	 * Adds outline and gradient font colors; each disabled variant applies only while the box is
	 * disabled and only when it is non-null.
	 */
	static public class VisSelectBoxStyle extends SelectBoxStyle {
		public Color fontOutlineColor;
		public Color fontGradientColor;
		public Color disabledFontOutlineColor;
		public Color disabledFontGradientColor;

		public VisSelectBoxStyle () {
		}

		public VisSelectBoxStyle (VisSelectBoxStyle style) {
			super(style);
			// The four colors are copied by reference, so both styles share the same Color
			// objects.
			this.fontOutlineColor = style.fontOutlineColor;
			this.fontGradientColor = style.fontGradientColor;
			this.disabledFontOutlineColor = style.disabledFontOutlineColor;
			this.disabledFontGradientColor = style.disabledFontGradientColor;
		}

		public VisSelectBoxStyle (BitmapFont font, Color fontColor, Drawable background, ScrollPane.ScrollPaneStyle scrollStyle,
			List.ListStyle listStyle) {
			super(font, fontColor, background, scrollStyle, listStyle);
		}
	}
}
