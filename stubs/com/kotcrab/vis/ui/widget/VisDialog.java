/*
 * Stand-in for the maker's VisUI fork of com.kotcrab.vis.ui.widget.VisDialog (vis-ui 1.5.2), written anew
 * from VisUI's documented behaviour. Keeps every member of the published class that the jar's other classes
 * use (Dialogs and its dialogs) and adds the fork's getContentCell() and getButtonsCell(): the dialog's
 * cells holding the content table and the button table, so that subclasses can pad them, and the fork's
 * fillButtonTable() hook, which adds the button table's row while the dialog is built.
 */
package com.kotcrab.vis.ui.widget;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.FocusListener;
import com.badlogic.gdx.utils.ObjectMap;
import com.kotcrab.vis.ui.FocusManager;
import com.kotcrab.vis.ui.VisUI;
import com.kotcrab.vis.ui.widget.VisTextButton.VisTextButtonStyle;

/** A modal window with a content table above a button table. A button added with an object hands the object to
 * {@link #result(Object)} when clicked (so does a key added with {@link #key(int, Object)}), and the dialog then
 * hides unless {@link #cancel()} was called. While it is the topmost actor, the keyboard and scroll focus can't
 * leave it. */
public class VisDialog extends VisWindow {
	Table contentTable, buttonTable;
	private Skin skin;
	private Cell<Table> contentCell, buttonsCell;
	ObjectMap<Actor, Object> values = new ObjectMap<Actor, Object>();
	boolean cancelHide;
	Actor previousKeyboardFocus, previousScrollFocus;
	FocusListener focusListener;

	/** Added while the dialog fades out, so it takes no touches. */
	protected InputListener ignoreTouchDown = new InputListener() {
		public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) {
			event.cancel();
			return false;
		}
	};

	public VisDialog (String title) {
		super(title);
		initialize();
	}

	public VisDialog (String title, String windowStyleName) {
		super(title, VisUI.getSkin().get(windowStyleName, WindowStyle.class));
		initialize();
	}

	public VisDialog (String title, WindowStyle windowStyle) {
		super(title, windowStyle);
		initialize();
	}

	private void initialize () {
		skin = VisUI.getSkin();
		setSkin(skin);
		setModal(true);
		getTitleLabel().setAlignment(VisUI.getDefaultTitleAlign());
		defaults().space(6);
		contentTable = new Table(skin);
		contentCell = add(contentTable).expand().fill();
		buttonTable = new Table(skin);
		fillButtonTable();
		contentTable.defaults().space(2).padLeft(3).padRight(3);
		buttonTable.defaults().space(6).padBottom(3);

		buttonTable.addListener(new ChangeListener() {
			public void changed (ChangeEvent event, Actor actor) {
				if (!values.containsKey(actor)) return;
				// The object belongs to the button table's direct child holding the actor.
				while (actor.getParent() != buttonTable)
					actor = actor.getParent();
				finish(values.get(actor));
			}
		});

		focusListener = new FocusListener() {
			public void keyboardFocusChanged (FocusEvent event, Actor actor, boolean focused) {
				if (!focused) keepFocus(event);
			}

			public void scrollFocusChanged (FocusEvent event, Actor actor, boolean focused) {
				if (!focused) keepFocus(event);
			}
		};
	}

	/** Cancels a focus change that would take the focus out of the dialog while it is modal and on top. */
	private void keepFocus (FocusListener.FocusEvent event) {
		Stage stage = getStage();
		if (!isModal() || stage == null) return;
		if (stage.getRoot().getChildren().size == 0 || stage.getRoot().getChildren().peek() != this) return;
		Actor next = event.getRelatedActor();
		if (next != null && !next.isDescendantOf(this)) event.cancel();
	}

	/** Calls result with the object and hides the dialog unless cancelled. */
	private void finish (Object object) {
		result(object);
		if (!cancelHide) hide();
		cancelHide = false;
	}

	protected void setStage (Stage stage) {
		if (stage == null)
			addListener(focusListener);
		else
			removeListener(focusListener);
		super.setStage(stage);
	}

	public Table getContentTable () {
		return contentTable;
	}

	public Table getButtonsTable () {
		return buttonTable;
	}

	/** The fork's: the dialog's cell holding the content table. */
	public Cell<Table> getContentCell () {
		return contentCell;
	}

	/** The fork's: the dialog's cell holding the button table. */
	public Cell<Table> getButtonsCell () {
		return buttonsCell;
	}

	/** The fork's: called while the dialog is built, puts the button table in a new row below the content.
	 * A subclass may add a row of its own before calling it. */
	public void fillButtonTable () {
		row();
		buttonsCell = add(buttonTable);
	}

	/** Adds a label in the skin's default label style to the content table. */
	public VisDialog text (String text) {
		if (skin == null) throw new IllegalStateException("This method may only be used if the dialog was constructed with a Skin.");
		return text(text, skin.get(LabelStyle.class));
	}

	public VisDialog text (String text, LabelStyle labelStyle) {
		return text(new Label(text, labelStyle));
	}

	public VisDialog text (Label label) {
		contentTable.add(label);
		return this;
	}

	/** Adds a text button whose click passes null to {@link #result(Object)}. */
	public VisDialog button (String text) {
		return button(text, null);
	}

	/** @param object passed to {@link #result(Object)} when the button is clicked; may be null. */
	public VisDialog button (String text, Object object) {
		if (skin == null) throw new IllegalStateException("This method may only be used if the dialog was constructed with a Skin.");
		return button(text, object, skin.get(VisTextButtonStyle.class));
	}

	public VisDialog button (String text, Object object, VisTextButtonStyle buttonStyle) {
		return button(new VisTextButton(text, buttonStyle), object);
	}

	public VisDialog button (Button button) {
		return button(button, null);
	}

	public VisDialog button (Button button, Object object) {
		buttonTable.add(button);
		setObject(button, object);
		return this;
	}

	/** Packs the dialog, adds it to the stage, takes the keyboard and scroll focus (remembering who had them) and
	 * runs the action, if any. */
	public VisDialog show (Stage stage, Action action) {
		clearActions();
		removeCaptureListener(ignoreTouchDown);
		previousKeyboardFocus = outsideOfThis(stage.getKeyboardFocus());
		previousScrollFocus = outsideOfThis(stage.getScrollFocus());
		pack();
		stage.addActor(this);
		stage.setKeyboardFocus(this);
		stage.setScrollFocus(this);
		if (action != null) addAction(action);
		return this;
	}

	private Actor outsideOfThis (Actor actor) {
		return actor != null && !actor.isDescendantOf(this) ? actor : null;
	}

	/** Shows the dialog centred on the stage, fading in. */
	public VisDialog show (Stage stage) {
		show(stage, Actions.sequence(Actions.alpha(0), Actions.fadeIn(0.4f, Interpolation.fade)));
		setPosition(Math.round((stage.getWidth() - getWidth()) / 2), Math.round((stage.getHeight() - getHeight()) / 2));
		return this;
	}

	/** Gives the focus back to who had it before and removes the dialog after the action (at once without one). */
	public void hide (Action action) {
		giveFocusBack();
		if (action == null) {
			remove();
			return;
		}
		addCaptureListener(ignoreTouchDown);
		addAction(Actions.sequence(action, Actions.removeListener(ignoreTouchDown, true), Actions.removeActor()));
	}

	/** Closing (the title bar's button, escape) fades the dialog out: the focus goes back as when it hides. */
	public void fadeOut (float time) {
		giveFocusBack();
		super.fadeOut(time);
	}

	private void giveFocusBack () {
		Stage stage = getStage();
		if (stage == null) return;
		removeListener(focusListener);
		Actor focused = stage.getKeyboardFocus();
		if (focused == null || focused.isDescendantOf(this)) stage.setKeyboardFocus(stillShown(previousKeyboardFocus, stage));
		focused = stage.getScrollFocus();
		if (focused == null || focused.isDescendantOf(this)) stage.setScrollFocus(stillShown(previousScrollFocus, stage));
	}

	/** The actor if it is still on the stage, else the fork's topmost screen or popup in use (FocusContainer). */
	private static Actor stillShown (Actor actor, Stage stage) {
		return actor != null && actor.getStage() != null ? actor : FocusManager.getFocusContainer(stage);
	}

	/** Fades the dialog out over {@link VisWindow#FADE_TIME} and removes it; called after a button's result. */
	public void hide () {
		hide(Actions.sequence(Actions.fadeOut(FADE_TIME, Interpolation.fade), Actions.removeListener(ignoreTouchDown, true),
			Actions.removeActor()));
	}

	/** @param object passed to {@link #result(Object)} when the actor (a button table child) is clicked. */
	public void setObject (Actor actor, Object object) {
		values.put(actor, object);
	}

	/** Pressing the key calls {@link #result(Object)} with the object, then hides the dialog unless cancelled. */
	public VisDialog key (final int keycode, final Object object) {
		addListener(new InputListener() {
			public boolean keyDown (InputEvent event, int pressed) {
				if (pressed == keycode) finish(object);
				return false;
			}
		});
		return this;
	}

	/** Called when a button is clicked or a key pressed, with its object; the dialog hides afterwards unless
	 * {@link #cancel()} is called here. */
	protected void result (Object object) {
	}

	/** Keeps the dialog open after the current {@link #result(Object)}. */
	public void cancel () {
		cancelHide = true;
	}
}
