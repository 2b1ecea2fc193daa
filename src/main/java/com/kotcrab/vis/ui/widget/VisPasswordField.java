/*
 * A text field that starts masked with '*' and draws a show/hide icon inside its right padding;
 * pressing anywhere in that strip flips password mode, and the flip swaps the icon. getRightPad
 * widens the inherited right pad by the icon width plus both icon pads, and both the text area and
 * the click test use that same value. The input listener watches hover in that strip to switch
 * between the default and I-beam cursors. It also sets a flag that draw reads to lighten the icon.
 */
package com.kotcrab.vis.ui.widget;

import app.ui.ShaderCache;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Cursor;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.kotcrab.vis.ui.util.CursorManager;

import app.game.AppHelper;

/** A hidden password text field.
 * {@link #setPasswordMode(boolean) Password mode} is enabled and the {@link #setPasswordCharacter(char) password character} is
 * * by default. See {@link VisValidatableTextField} for more details. */
public class VisPasswordField extends VisValidatableTextField {
	/**
	 * Loaded once when the class is initialized and shared by every field; this one is shown while
	 * the text is masked.
	 */
	private static final Drawable INVISIBLE_ICON = AppHelper.getDrawable2("password_invisible");
	private static final Drawable VISIBLE_ICON = AppHelper.getDrawable2("password_visible");

	private Drawable visibilityIcon = INVISIBLE_ICON;
	/**
	 * Both pads add into getRightPad, so changing either one moves the icon and shrinks or grows
	 * the text area.
	 */
	private float visibilityIconRightPad = 0, visibilityIconLeftPad = 16;
	private boolean mouseOverVisibilityIcon = false;

	public static void setMouseOverVisibilityIcon (VisPasswordField field, boolean mouseOverVisibilityIcon) {
		field.mouseOverVisibilityIcon = mouseOverVisibilityIcon;
	}

	public VisPasswordField() {
	}

	@Override
	public InputListener createInputListener() {
		return new TextFieldClickListener() {
			private void updateMousePointer (float x, float y) {
				// Over the icon strip the normal pointer shows and the hover flag is set;
				// elsewhere the text I-beam shows.
				if (withinVisibilityIconArea(x, y)) {
					CursorManager.restoreDefaultCursor();
					setMouseOverVisibilityIcon(VisPasswordField.this, true);
				} else {
					Gdx.graphics.setSystemCursor(Cursor.SystemCursor.Ibeam);
					setMouseOverVisibilityIcon(VisPasswordField.this, false);
				}
			}

			/** Returns true if x and y are within visibility icon area. */
			private boolean withinVisibilityIconArea (float x, float y) {
				// Only x is tested, so the full height of the strip counts. Example: width 200,
				// inherited pad 10, icon width 24, left pad 16 and right pad 0 give getRightPad
				// 50, so any x >= 150 is a hit.
				return x >= getWidth() - getRightPad();
			}

			@Override
			public void enter (InputEvent event, float x, float y, int pointer, Actor fromActor) {
				super.enter(event, x, y, pointer, fromActor);
				updateMousePointer(x, y);
			}

			@Override
			public void exit (InputEvent event, float x, float y, int pointer, Actor toActor) {
				super.exit(event, x, y, pointer, toActor);
				// Leaving the field clears the highlight whatever the exit position.
				setMouseOverVisibilityIcon(VisPasswordField.this, false);
			}

			@Override
			public boolean mouseMoved (InputEvent event, float x, float y) {
				updateMousePointer(x, y);
				return super.mouseMoved(event, x, y);
			}

			@Override
			public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) {
				// A press in the strip toggles visibility and returns without calling the
				// superclass, so text-field press handling does not run there.
				if (withinVisibilityIconArea(x, y)) {
					setPasswordMode(!isPasswordMode());
					return true;
				}
				return super.touchDown(event, x, y, pointer, button);
			}
		};
	}

	@Override
	public void draw (Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);

		final float x = getX();
		final float y = getY();
		final float width = getWidth();

		// Saved so that the lighten shader, if set, applies only to the icon.
		ShaderProgram shader = batch.getShader();

		if (mouseOverVisibilityIcon) {
			batch.setShader(ShaderCache.lighten);
		}

		// With the numbers above, the icon starts at x + 150 + 16 = x + 166 and ends at x + 190,
		// and it is centered vertically using its min height.
		visibilityIcon.draw(batch, x + width - getRightPad() + visibilityIconLeftPad,
				y + (getHeight() - visibilityIcon.getMinHeight()) / 2, visibilityIcon.getMinWidth(), visibilityIcon.getMinHeight());

		batch.setShader(shader);
	}

	@Override
	public float getRightPad () {
		float rightPad = super.getRightPad();
		return rightPad + visibilityIcon.getMinWidth() + visibilityIconLeftPad + visibilityIconRightPad;
	}

	/** @return drawable with icon which shows or hides password */
	public Drawable getVisibilityIcon () {
		return visibilityIcon;
	}

	public float getVisibilityIconLeftPad () {
		return visibilityIconLeftPad;
	}

	public float getVisibilityIconRightPad () {
		return visibilityIconRightPad;
	}

	@Override
	public void init () {
		super.init();
		// Setting password mode here also selects the masked icon through the override below.
		setPasswordCharacter('*');
		setPasswordMode(true);
	}

	@Override
	public void setPasswordMode (boolean passwordMode) {
		// The icon reflects the current state, INVISIBLE_ICON while masked and VISIBLE_ICON while
		// shown, and that can change the icon width used by getRightPad.
		super.setPasswordMode(passwordMode);

		if (passwordMode) {
			visibilityIcon = INVISIBLE_ICON;
		} else {
			visibilityIcon = VISIBLE_ICON;
		}
	}

	/** @param padding padding between visibility icon and text */
	public void setVisibilityIconLeftPad (float padding) {
		visibilityIconLeftPad = padding;
	}

	/** @param padding padding between visibility icon and text field edge */
	public void setVisibilityIconRightPad (float padding) {
		visibilityIconRightPad = padding;
	}

	/** Same as {@link VisValidatableTextField#VisValidatableTextField(String)}.
	 * @param text text to insert **/
	public VisPasswordField (String text) {
		super(text);
	}

	/** @param text text to insert
	 * @param styleName style name **/
	public VisPasswordField (String text, String styleName) {
		super(text, styleName);
	}

	/** @param style the field style **/
	public VisPasswordField (String text, VisTextFieldStyle style) {
		super(text, style);
	}

}
