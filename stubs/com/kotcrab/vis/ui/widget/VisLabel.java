/*
 * Stand-in for the maker's VisUI fork of com.kotcrab.vis.ui.widget.VisLabel (vis-ui 1.5.2), written
 * anew from VisUI's documented behaviour. Keeps the published constructors and adds the fork's: a
 * font name from VisUI's skin with the color, and optionally the outline, given as RGBA8888 ints
 * (boxed ones may be null: no color, or no outline).
 */
package com.kotcrab.vis.ui.widget;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.kotcrab.vis.ui.VisUI;

/** A label in VisUI's skin. */
public class VisLabel extends Label {
	public VisLabel () {
		this("");
	}

	public VisLabel (CharSequence text) {
		super(text, VisUI.getSkin());
	}

	/** The default style, tinted with the color. */
	public VisLabel (CharSequence text, Color textColor) {
		this(text);
		setColor(textColor);
	}

	public VisLabel (CharSequence text, int alignment) {
		this(text);
		setAlignment(alignment);
	}

	public VisLabel (CharSequence text, LabelStyle style) {
		super(text, style);
	}

	public VisLabel (CharSequence text, String styleName) {
		super(text, VisUI.getSkin(), styleName);
	}

	public VisLabel (CharSequence text, String fontName, Color color) {
		super(text, VisUI.getSkin(), fontName, color);
	}

	public VisLabel (CharSequence text, String fontName, String colorName) {
		super(text, VisUI.getSkin(), fontName, colorName);
	}

	/** The fork's: the named font in the RGBA8888 color. */
	public VisLabel (CharSequence text, String fontName, int color) {
		this(text, fontName, new Color(color));
	}

	/** The fork's: the named font; a null color leaves the text white. */
	public VisLabel (CharSequence text, String fontName, Integer color) {
		super(text, new LabelStyle(VisUI.getSkin().getFont(fontName), color, (Integer)null));
	}

	/** The fork's: the named font with color and outline as RGBA8888. */
	public VisLabel (CharSequence text, String fontName, int color, int outlineColor) {
		super(text, new LabelStyle(VisUI.getSkin().getFont(fontName), color, outlineColor));
	}

	/** The fork's: as above; null leaves a color unset. */
	public VisLabel (CharSequence text, String fontName, Integer color, Integer outlineColor) {
		super(text, new LabelStyle(VisUI.getSkin().getFont(fontName), color, outlineColor));
	}
}
