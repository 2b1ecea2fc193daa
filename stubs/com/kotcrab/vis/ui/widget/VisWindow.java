/*
 * Stand-in for the maker's VisUI fork of com.kotcrab.vis.ui.widget.VisWindow (vis-ui 1.5.2), written
 * anew from VisUI's documented behaviour. Keeps the published members (VisDialog, FileChooser,
 * ColorPicker and the other jar windows extend it); in the fork close() is public, as the game's
 * dialogs are closed from outside.
 */
package com.kotcrab.vis.ui.widget;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.kotcrab.vis.ui.FocusManager;
import com.kotcrab.vis.ui.VisUI;

/** A window in VisUI's skin that fades out when closed, can center itself and keep within its parent. */
public class VisWindow extends Window {
	public static float FADE_TIME = 0.3f;

	private boolean centerOnAdd;
	private boolean keepWithinParent;
	private boolean fadingOut;

	public VisWindow (String title) {
		this(title, true);
	}

	public VisWindow (String title, boolean showWindowBorder) {
		this(title, showWindowBorder ? "default" : "noborder");
	}

	public VisWindow (String title, String styleName) {
		super(title, VisUI.getSkin(), styleName);
		getTitleLabel().setAlignment(VisUI.getDefaultTitleAlign());
	}

	public VisWindow (String title, WindowStyle style) {
		super(title, style);
		getTitleLabel().setAlignment(VisUI.getDefaultTitleAlign());
	}

	/** Positions are kept to whole pixels. */
	public void setPosition (float x, float y) {
		super.setPosition((int)x, (int)y);
	}

	/** Centers the window on its stage now, or once it is added when it has no parent yet.
	 * @return whether it was centered now. */
	public boolean centerWindow () {
		if (getParent() == null) {
			centerOnAdd = true;
			return false;
		}
		moveToCenter();
		return true;
	}

	public void setCenterOnAdd (boolean centerOnAdd) {
		this.centerOnAdd = centerOnAdd;
	}

	/** A window put on a stage takes its keyboard focus, and centers itself when asked to. */
	protected void setStage (Stage stage) {
		super.setStage(stage);
		if (stage == null) return;
		stage.setKeyboardFocus(this);
		if (centerOnAdd) {
			centerOnAdd = false;
			moveToCenter();
		}
	}

	private void moveToCenter () {
		Stage stage = getStage();
		if (stage != null) setPosition((stage.getWidth() - getWidth()) / 2, (stage.getHeight() - getHeight()) / 2);
	}

	/** Fades the window out over the time, then removes it (once, however often called). */
	public void fadeOut (float time) {
		if (fadingOut) return;
		fadingOut = true;
		final Touchable touchableBefore = getTouchable();
		setTouchable(Touchable.disabled);
		Stage stage = getStage();
		if (stage != null) {
			Actor focus = stage.getKeyboardFocus();
			if (focus != null && focus.isDescendantOf(this)) FocusManager.resetFocus(stage);
		}
		addAction(Actions.sequence(Actions.fadeOut(time, Interpolation.fade), new Action() {
			public boolean act (float delta) {
				setTouchable(touchableBefore);
				remove();
				getColor().a = 1;
				fadingOut = false;
				return true;
			}
		}));
	}

	/** Starts transparent and fades in over the time. */
	public VisWindow fadeIn (float time) {
		setColor(1, 1, 1, 0);
		addAction(Actions.fadeIn(time, Interpolation.fade));
		return this;
	}

	public void fadeOut () {
		fadeOut(FADE_TIME);
	}

	public VisWindow fadeIn () {
		return fadeIn(FADE_TIME);
	}

	/** Closes the window; by default it fades out. Public in the fork. */
	public void close () {
		fadeOut();
	}

	/** Adds a button to the title bar that closes the window. */
	public void addCloseButton () {
		Label title = getTitleLabel();
		Table titleTable = getTitleTable();
		VisImageButton button = new VisImageButton("close-window");
		titleTable.add(button).padRight(-getPadRight() + 0.7f);
		button.addListener(new ChangeListener() {
			public void changed (ChangeEvent event, Actor actor) {
				close();
			}
		});
		// Keeps a press on the button from starting a window drag.
		button.addListener(new ClickListener() {
			public boolean touchDown (InputEvent event, float x, float y, int pointer, int mouseButton) {
				event.cancel();
				return true;
			}
		});
		if (title.getLabelAlign() == Align.center && titleTable.getChildren().size == 2)
			titleTable.getCell(title).padLeft(button.getWidth() * 2);
	}

	/** Escape (key down) or back (key up) closes the window. */
	public void closeOnEscape () {
		addListener(new InputListener() {
			public boolean keyDown (InputEvent event, int keycode) {
				if (keycode != Keys.ESCAPE) return false;
				close();
				return true;
			}

			public boolean keyUp (InputEvent event, int keycode) {
				if (keycode != Keys.BACK) return false;
				close();
				return true;
			}
		});
	}

	public boolean isKeepWithinParent () {
		return keepWithinParent;
	}

	public void setKeepWithinParent (boolean keepWithinParent) {
		this.keepWithinParent = keepWithinParent;
	}

	public void draw (Batch batch, float parentAlpha) {
		Group parent = getParent();
		if (keepWithinParent && parent != null) {
			if (getX() < 0) setX(0);
			if (getRight() > parent.getWidth()) setX(parent.getWidth() - getWidth());
			if (getY() < 0) setY(0);
			if (getTop() > parent.getHeight()) setY(parent.getHeight() - getHeight());
		}
		super.draw(batch, parentAlpha);
	}
}
