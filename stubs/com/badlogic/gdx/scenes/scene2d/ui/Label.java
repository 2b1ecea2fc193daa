/*
 * Stand-in for the maker's fork of libGDX's com.badlogic.gdx.scenes.scene2d.ui.Label (gdx 1.12.1).
 * Written anew from libGDX's documented behaviour and the game's callers; it keeps every member of the
 * published class that the jar's other classes and the game use, and adds the fork's:
 * - LabelStyle.fontOutlineColor and fontGradientColor, drawn for distance field fonts by a shader
 *   that static retrieveSDFShader(outlineColor, gradientColor) builds once per color pair;
 * - static determineFontOutlineColor(styleOutline, actorColor, fontColor);
 * - getLeftWidth/getRightWidth/getTopHeight/getBottomHeight: the insets of the text (the background's
 *   by default), which subclasses widen to make room, e.g. for an icon;
 * - a public tempColor scratch color.
 */
package com.badlogic.gdx.scenes.scene2d.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.BitmapFontCache;
import com.badlogic.gdx.graphics.g2d.DistanceFieldFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.LongMap;
import com.badlogic.gdx.utils.StringBuilder;

/** A text widget drawn with a bitmap font, with optional wrapping, alignment, font scale and ellipsis. */
public class Label extends Widget {
	/** Scratch color, shared; valid only until the next call that uses it. */
	static public final Color tempColor = new Color();
	static private final GlyphLayout prefSizeLayout = new GlyphLayout();
	/** Shaders by outline and gradient colors; see {@link #retrieveSDFShader(Color, Color)}. */
	static private final LongMap<ShaderProgram> sdfShaders = new LongMap<ShaderProgram>();

	private LabelStyle style;
	private final GlyphLayout layout = new GlyphLayout();
	private float prefWidth, prefHeight;
	private final StringBuilder text = new StringBuilder();
	private int intValue = Integer.MIN_VALUE;
	private BitmapFontCache cache;
	private int labelAlign = Align.left;
	private int lineAlign = Align.left;
	private boolean wrap;
	private float lastPrefHeight;
	private boolean prefSizeInvalid = true;
	private float fontScaleX = 1, fontScaleY = 1;
	private boolean fontScaleChanged;
	private String ellipsis;

	public Label (CharSequence text, Skin skin) {
		this(text, skin.get(LabelStyle.class));
	}

	public Label (CharSequence text, Skin skin, String styleName) {
		this(text, skin.get(styleName, LabelStyle.class));
	}

	/** Uses a style with the named font and the color. */
	public Label (CharSequence text, Skin skin, String fontName, Color color) {
		this(text, new LabelStyle(skin.getFont(fontName), color));
	}

	/** Uses a style with the named font and the named color. */
	public Label (CharSequence text, Skin skin, String fontName, String colorName) {
		this(text, new LabelStyle(skin.getFont(fontName), skin.getColor(colorName)));
	}

	public Label (CharSequence text, LabelStyle style) {
		if (text != null) this.text.append(text);
		setStyle(style);
		if (text != null && text.length() > 0) setSize(getPrefWidth(), getPrefHeight());
	}

	public void setStyle (LabelStyle style) {
		if (style == null) throw new IllegalArgumentException("style cannot be null.");
		if (style.font == null) throw new IllegalArgumentException("Missing LabelStyle font.");
		this.style = style;
		cache = style.font.newFontCache();
		invalidateHierarchy();
	}

	/** Changing the returned style takes effect only after {@link #setStyle(LabelStyle)} or an invalidation. */
	public LabelStyle getStyle () {
		return style;
	}

	/** Shows the number; cheaper than building text when it has not changed.
	 * @return whether the text changed. */
	public boolean setText (int value) {
		if (intValue == value) return false;
		text.clear();
		text.append(value);
		intValue = value;
		invalidateHierarchy();
		return true;
	}

	/** @param newText null shows nothing. */
	public void setText (CharSequence newText) {
		if (newText == null) newText = "";
		if (textEquals(newText)) return;
		text.clear();
		text.append(newText);
		intValue = Integer.MIN_VALUE;
		invalidateHierarchy();
	}

	public boolean textEquals (CharSequence other) {
		int length = text.length;
		if (length != other.length()) return false;
		char[] chars = text.chars;
		for (int i = 0; i < length; i++)
			if (chars[i] != other.charAt(i)) return false;
		return true;
	}

	public StringBuilder getText () {
		return text;
	}

	public void invalidate () {
		super.invalidate();
		prefSizeInvalid = true;
	}

	// ---- The fork's insets -------------------------------------------------------------------

	/** Space left of the text; the background's left width by default. */
	public float getLeftWidth () {
		return style.background == null ? 0 : style.background.getLeftWidth();
	}

	public float getRightWidth () {
		return style.background == null ? 0 : style.background.getRightWidth();
	}

	public float getTopHeight () {
		return style.background == null ? 0 : style.background.getTopHeight();
	}

	public float getBottomHeight () {
		return style.background == null ? 0 : style.background.getBottomHeight();
	}

	// ---- Layout -------------------------------------------------------------------------------

	/** Runs the action with the label's font scale applied to the font, restoring the font's scale afterwards. */
	private void withFontScale (Runnable action) {
		BitmapFont font = cache.getFont();
		float scaleX = font.getScaleX(), scaleY = font.getScaleY();
		if (fontScaleChanged) font.getData().setScale(fontScaleX, fontScaleY);
		try {
			action.run();
		} finally {
			if (fontScaleChanged) font.getData().setScale(scaleX, scaleY);
		}
	}

	private final Runnable prefSizeTask = new Runnable() {
		public void run () {
			computePrefSize(prefSizeLayout);
		}
	};

	private final Runnable layoutTask = new Runnable() {
		public void run () {
			layoutText();
		}
	};

	/** Measures the text into the layout; a wrapping label measures at its current inner width. */
	protected void computePrefSize (GlyphLayout layout) {
		prefSizeInvalid = false;
		if (wrap && ellipsis == null) {
			float width = getWidth();
			if (style.background != null) width = Math.max(width, style.background.getMinWidth());
			width -= getLeftWidth() + getRightWidth();
			layout.setText(cache.getFont(), text, Color.WHITE, width, Align.left, true);
		} else
			layout.setText(cache.getFont(), text);
		prefWidth = layout.width;
		prefHeight = layout.height;
	}

	public void layout () {
		withFontScale(layoutTask);
	}

	private void layoutText () {
		BitmapFont font = cache.getFont();
		boolean wrap = this.wrap && ellipsis == null;
		if (wrap) {
			float height = getPrefHeight();
			if (height != lastPrefHeight) {
				lastPrefHeight = height;
				invalidateHierarchy();
			}
		}
		float x = getLeftWidth(), y = getBottomHeight();
		float width = getWidth() - getLeftWidth() - getRightWidth();
		float height = getHeight() - getBottomHeight() - getTopHeight();

		float textWidth, textHeight;
		if (wrap || text.indexOf("\n") != -1) {
			// Several lines: measure them so the block can be aligned within the label.
			layout.setText(font, text, 0, text.length, Color.WHITE, width, lineAlign, wrap, ellipsis);
			textWidth = layout.width;
			textHeight = layout.height;
			if ((labelAlign & Align.left) == 0) x += (labelAlign & Align.right) != 0 ? width - textWidth : (width - textWidth) / 2;
		} else {
			textWidth = width;
			textHeight = font.getData().capHeight;
		}

		boolean flipped = font.isFlipped();
		if ((labelAlign & Align.top) != 0) {
			if (!flipped) y += height - textHeight;
			y += style.font.getDescent();
		} else if ((labelAlign & Align.bottom) != 0) {
			if (flipped) y += height - textHeight;
			y -= style.font.getDescent();
		} else
			y += (height - textHeight) / 2;
		if (!flipped) y += textHeight;

		layout.setText(font, text, 0, text.length, Color.WHITE, textWidth, lineAlign, wrap, ellipsis);
		cache.setText(layout, x, y);
	}

	public void draw (Batch batch, float parentAlpha) {
		validate();
		Color color = tempColor.set(getColor());
		color.a *= parentAlpha;
		if (style.background != null) {
			batch.setColor(color.r, color.g, color.b, color.a);
			style.background.draw(batch, getX(), getY(), getWidth(), getHeight());
		}
		if (style.fontColor != null) color.mul(style.fontColor);
		cache.tint(color);
		cache.setPosition(getX(), getY());
		ShaderProgram shader = null;
		if (cache.getFont() instanceof DistanceFieldFont) {
			Color outline = determineFontOutlineColor(style.fontOutlineColor, getColor(), style.fontColor);
			if (outline != null || style.fontGradientColor != null)
				shader = retrieveSDFShader(outline, style.fontGradientColor);
		}
		if (shader == null) {
			cache.draw(batch);
			return;
		}
		ShaderProgram previous = batch.getShader();
		batch.setShader(shader);
		cache.draw(batch);
		batch.setShader(previous);
	}

	/** Zero when wrapping: a wrapping label takes the width it is given. */
	public float getPrefWidth () {
		if (wrap) return 0;
		if (prefSizeInvalid) withFontScale(prefSizeTask);
		float width = prefWidth + getLeftWidth() + getRightWidth();
		return style.background == null ? width : Math.max(width, style.background.getMinWidth());
	}

	public float getPrefHeight () {
		if (prefSizeInvalid) withFontScale(prefSizeTask);
		float descentScale = fontScaleChanged ? fontScaleY / style.font.getScaleY() : 1;
		float height = prefHeight - style.font.getDescent() * descentScale * 2 + getTopHeight() + getBottomHeight();
		return style.background == null ? height : Math.max(height, style.background.getMinHeight());
	}

	public GlyphLayout getGlyphLayout () {
		return layout;
	}

	/** A wrapping label has a preferred width of 0 and breaks lines at its width. */
	public void setWrap (boolean wrap) {
		this.wrap = wrap;
		invalidateHierarchy();
	}

	public boolean getWrap () {
		return wrap;
	}

	public int getLabelAlign () {
		return labelAlign;
	}

	public int getLineAlign () {
		return lineAlign;
	}

	/** Sets both the block and the line alignment. */
	public void setAlignment (int alignment) {
		setAlignment(alignment, alignment);
	}

	/** @param labelAlign where the text block sits within the label.
	 * @param lineAlign how the lines sit within the block: left, right or (otherwise) center. */
	public void setAlignment (int labelAlign, int lineAlign) {
		this.labelAlign = labelAlign;
		if ((lineAlign & Align.left) != 0)
			this.lineAlign = Align.left;
		else if ((lineAlign & Align.right) != 0)
			this.lineAlign = Align.right;
		else
			this.lineAlign = Align.center;
		invalidate();
	}

	public void setFontScale (float fontScale) {
		setFontScale(fontScale, fontScale);
	}

	public void setFontScale (float fontScaleX, float fontScaleY) {
		fontScaleChanged = true;
		this.fontScaleX = fontScaleX;
		this.fontScaleY = fontScaleY;
		invalidateHierarchy();
	}

	public float getFontScaleX () {
		return fontScaleX;
	}

	public void setFontScaleX (float fontScaleX) {
		setFontScale(fontScaleX, fontScaleY);
	}

	public float getFontScaleY () {
		return fontScaleY;
	}

	public void setFontScaleY (float fontScaleY) {
		setFontScale(fontScaleX, fontScaleY);
	}

	/** Text that does not fit is cut and ends with the ellipsis; null turns this off (wrapping is then off too). */
	public void setEllipsis (String ellipsis) {
		this.ellipsis = ellipsis;
	}

	/** True uses "...". */
	public void setEllipsis (boolean ellipsis) {
		this.ellipsis = ellipsis ? "..." : null;
	}

	/** For subclasses that draw the cache themselves. */
	protected BitmapFontCache getBitmapFontCache () {
		return cache;
	}

	public String toString () {
		if (getName() != null) return getName();
		String className = getClass().getName();
		className = className.substring(className.lastIndexOf('.') + 1);
		return (className.indexOf('$') != -1 ? "Label " : "") + className + ": " + text;
	}

	// ---- The fork's distance field helpers ---------------------------------------------------

	/** @return the outline to draw: null without a style outline; else the outline tinted by the actor's color (its
	 *         alpha is applied when drawing, so fades need no new shader), or null when the font color is clear. */
	static public Color determineFontOutlineColor (Color styleOutlineColor, Color actorColor, Color fontColor) {
		if (styleOutlineColor == null) return null;
		if (fontColor != null && fontColor.a == 0) return null;
		return new Color(styleOutlineColor.r * actorColor.r, styleOutlineColor.g * actorColor.g,
			styleOutlineColor.b * actorColor.b, styleOutlineColor.a);
	}

	/** @return a distance field shader drawing the glyphs with the outline (may be null) and with the fill shading to
	 *         the gradient color toward the glyph edges (may be null); made once per color pair. Null when there
	 *         is no GL context or the shader does not compile. */
	static public ShaderProgram retrieveSDFShader (Color outlineColor, Color gradientColor) {
		if (Gdx.gl == null) return null;
		long key = ((long)(outlineColor == null ? 0 : Color.rgba8888(outlineColor)) << 32)
			| ((gradientColor == null ? 0 : Color.rgba8888(gradientColor)) & 0xffffffffL);
		if (sdfShaders.containsKey(key)) return sdfShaders.get(key);
		ShaderProgram shader = new ShaderProgram(SDF_VERTEX, SDF_FRAGMENT);
		if (!shader.isCompiled()) {
			Gdx.app.error("Label", "SDF shader: " + shader.getLog());
			shader.dispose();
			shader = null;
		} else {
			shader.bind();
			Color outline = outlineColor == null ? Color.CLEAR : outlineColor;
			shader.setUniformf("u_outlineColor", outline);
			shader.setUniformf("u_outlineWidth", outlineColor == null ? 0f : 0.12f);
			shader.setUniformf("u_gradientColor", gradientColor == null ? Color.CLEAR : gradientColor);
			shader.setUniformf("u_gradient", gradientColor == null ? 0f : 1f);
			shader.setUniformf("u_smoothing", 0f);
		}
		sdfShaders.put(key, shader);
		return shader;
	}

	static private final String SDF_VERTEX = "attribute vec4 a_position;\n" //
		+ "attribute vec4 a_color;\n" //
		+ "attribute vec2 a_texCoord0;\n" //
		+ "uniform mat4 u_projTrans;\n" //
		+ "varying vec4 v_color;\n" //
		+ "varying vec2 v_texCoords;\n" //
		+ "void main() {\n" //
		+ "  v_color = a_color;\n" //
		+ "  v_color.a = v_color.a * (255.0 / 254.0);\n" //
		+ "  v_texCoords = a_texCoord0;\n" //
		+ "  gl_Position = u_projTrans * a_position;\n" //
		+ "}\n";

	/** The texture's alpha is the distance field (0.5 on the glyph edge). The fill covers distances above 0.5, the
	 * outline a band of u_outlineWidth below it; both take the vertex alpha. */
	static private final String SDF_FRAGMENT = "#ifdef GL_ES\n" //
		+ "precision mediump float;\n" //
		+ "#endif\n" //
		+ "uniform sampler2D u_texture;\n" //
		+ "uniform float u_smoothing;\n" //
		+ "uniform vec4 u_outlineColor;\n" //
		+ "uniform float u_outlineWidth;\n" //
		+ "uniform vec4 u_gradientColor;\n" //
		+ "uniform float u_gradient;\n" //
		+ "varying vec4 v_color;\n" //
		+ "varying vec2 v_texCoords;\n" //
		+ "void main() {\n" //
		+ "  float d = texture2D(u_texture, v_texCoords).a;\n" //
		+ "  float s = u_smoothing > 0.0 ? 0.25 / u_smoothing : 0.05;\n" //
		+ "  float fill = smoothstep(0.5 - s, 0.5 + s, d);\n" //
		+ "  float edge = 0.5 - u_outlineWidth;\n" //
		+ "  float outer = u_outlineWidth > 0.0 ? smoothstep(edge - s, edge + s, d) : fill;\n" //
		+ "  vec3 fillColor = v_color.rgb;\n" //
		+ "  if (u_gradient > 0.0) fillColor = mix(u_gradientColor.rgb, fillColor, smoothstep(0.5, 0.75, d));\n" //
		+ "  vec4 color = mix(vec4(u_outlineColor.rgb, u_outlineColor.a), vec4(fillColor, 1.0), fill);\n" //
		+ "  gl_FragColor = vec4(color.rgb, color.a * outer * v_color.a);\n" //
		+ "}\n";

	/** The style of a label. */
	static public class LabelStyle {
		public BitmapFont font;
		/** Optional. */
		public Color fontColor;
		/** Optional. */
		public Drawable background;
		/** Optional, the fork's: drawn around the glyphs of distance field fonts. */
		public Color fontOutlineColor;
		/** Optional, the fork's: the fill shades to this color toward the glyph edges (distance field fonts). */
		public Color fontGradientColor;

		public LabelStyle () {
		}

		/** The fork's: a style with only a font (white text). */
		public LabelStyle (BitmapFont font) {
			this.font = font;
		}

		public LabelStyle (BitmapFont font, Color fontColor) {
			this.font = font;
			this.fontColor = fontColor;
		}

		/** The fork's: font, color and outline. */
		public LabelStyle (BitmapFont font, Color fontColor, Color fontOutlineColor) {
			this(font, fontColor);
			this.fontOutlineColor = fontOutlineColor;
		}

		/** The fork's: the color as RGBA8888. */
		public LabelStyle (BitmapFont font, int fontColor) {
			this(font, new Color(fontColor));
		}

		/** The fork's: colors as RGBA8888. */
		public LabelStyle (BitmapFont font, int fontColor, int fontOutlineColor) {
			this(font, new Color(fontColor), new Color(fontOutlineColor));
		}

		/** The fork's: colors as RGBA8888; null leaves a color unset. */
		public LabelStyle (BitmapFont font, Integer fontColor, Integer fontOutlineColor) {
			this(font, fontColor == null ? null : new Color(fontColor), fontOutlineColor == null ? null : new Color(fontOutlineColor));
		}

		/** The fork's: font, color, outline and gradient colors as RGBA8888. */
		public LabelStyle (BitmapFont font, int fontColor, int fontOutlineColor, int fontGradientColor) {
			this(font, fontColor, fontOutlineColor);
			this.fontGradientColor = new Color(fontGradientColor);
		}

		public LabelStyle (LabelStyle style) {
			font = style.font;
			if (style.fontColor != null) fontColor = new Color(style.fontColor);
			background = style.background;
			if (style.fontOutlineColor != null) fontOutlineColor = new Color(style.fontOutlineColor);
			if (style.fontGradientColor != null) fontGradientColor = new Color(style.fontGradientColor);
		}
	}
}
