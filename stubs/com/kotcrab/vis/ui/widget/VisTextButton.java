/*
 * Stand-in for the maker's VisUI fork of com.kotcrab.vis.ui.widget.VisTextButton (vis-ui 1.5.2),
 * written anew from VisUI's documented behaviour. Keeps the published members and adds the fork's
 * style fields fontOutlineColor and disabledFontOutlineColor with fluent setters (and a fluent
 * setDisabledFontColor); the button hands the outline for its state to its label, which draws it
 * around distance field glyphs.
 */
package com.kotcrab.vis.ui.widget;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.kotcrab.vis.ui.FocusManager;
import com.kotcrab.vis.ui.Focusable;
import com.kotcrab.vis.ui.VisUI;
import com.kotcrab.vis.ui.util.BorderOwner;

/** A text button in VisUI's skin that takes the VisUI focus when pressed and then draws a focus border. */
public class VisTextButton extends TextButton implements Focusable, BorderOwner {
	private VisTextButtonStyle style;
	private boolean drawBorder;
	private boolean focusBorderEnabled = true;

	public VisTextButton (String text, String styleName) {
		super(text, VisUI.getSkin().get(styleName, VisTextButtonStyle.class));
		init();
	}

	public VisTextButton (String text) {
		super(text, VisUI.getSkin().get(VisTextButtonStyle.class));
		init();
	}

	public VisTextButton (String text, ChangeListener listener) {
		this(text);
		addListener(listener);
	}

	public VisTextButton (String text, String styleName, ChangeListener listener) {
		this(text, styleName);
		addListener(listener);
	}

	public VisTextButton (String text, VisTextButtonStyle buttonStyle) {
		super(text, buttonStyle);
		init();
	}

	private void init () {
		style = (VisTextButtonStyle)getStyle();
		addListener(new InputListener() {
			public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) {
				if (!isDisabled()) FocusManager.switchFocus(getStage(), VisTextButton.this);
				return false;
			}
		});
	}

	public void draw (Batch batch, float parentAlpha) {
		style = (VisTextButtonStyle)getStyle();
		getLabel().getStyle().fontOutlineColor = style.outlineFor(isDisabled());
		super.draw(batch, parentAlpha);
		if (focusBorderEnabled && drawBorder && style.focusBorder != null)
			style.focusBorder.draw(batch, getX(), getY(), getWidth(), getHeight());
	}

	public boolean isFocusBorderEnabled () {
		return focusBorderEnabled;
	}

	public void setFocusBorderEnabled (boolean focusBorderEnabled) {
		this.focusBorderEnabled = focusBorderEnabled;
	}

	public void focusLost () {
		drawBorder = false;
	}

	public void focusGained () {
		drawBorder = true;
	}

	static public class VisTextButtonStyle extends TextButtonStyle {
		public Drawable focusBorder;
		/** The fork's: optional outline of the text. */
		public Color fontOutlineColor;
		/** The fork's: optional outline while disabled; fontOutlineColor when null. */
		public Color disabledFontOutlineColor;

		public VisTextButtonStyle () {
		}

		public VisTextButtonStyle (Drawable up, Drawable down, Drawable checked, BitmapFont font) {
			super(up, down, checked, font);
		}

		public VisTextButtonStyle (VisTextButtonStyle style) {
			super(style);
			focusBorder = style.focusBorder;
			fontOutlineColor = style.fontOutlineColor;
			disabledFontOutlineColor = style.disabledFontOutlineColor;
		}

		public VisTextButtonStyle setFontOutlineColor (Color color) {
			fontOutlineColor = color;
			return this;
		}

		public VisTextButtonStyle setDisabledFontOutlineColor (Color color) {
			disabledFontOutlineColor = color;
			return this;
		}

		public VisTextButtonStyle setDisabledFontColor (Color color) {
			disabledFontColor = color;
			return this;
		}

		/** The outline to draw in the given state. */
		Color outlineFor (boolean disabled) {
			return disabled && disabledFontOutlineColor != null ? disabledFontOutlineColor : fontOutlineColor;
		}
	}
}
