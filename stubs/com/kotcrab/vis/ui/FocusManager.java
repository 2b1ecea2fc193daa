/*
 * Stand-in for the maker's VisUI fork of com.kotcrab.vis.ui.FocusManager (vis-ui 1.5.2), written anew
 * from VisUI's documented behaviour. Keeps the published members (switchFocus, resetFocus,
 * getFocusedWidget), which hand the stage's keyboard focus to nobody as VisUI does (switchFocus
 * leaves it with a screen, popup or dialog that holds the widget), and adds the fork's
 * getFocusContainer(Stage).
 */
package com.kotcrab.vis.ui;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.SnapshotArray;

/** Tracks the one VisUI widget that has the user's focus (it draws a focus border). */
public class FocusManager {
	private static Focusable focusedWidget;

	/** Moves the focus to the widget; the stage's keyboard focus stays where it holds the widget (the screen, popup or
	 * dialog whose back key must still be heard) and is cleared otherwise. */
	public static void switchFocus (Stage stage, Focusable widget) {
		if (focusedWidget == widget) return;
		if (focusedWidget != null) focusedWidget.focusLost();
		focusedWidget = null;
		Actor focus = stage == null ? null : stage.getKeyboardFocus();
		if (focus != null && !(widget instanceof Actor && focus.isAscendantOf((Actor)widget))) stage.setKeyboardFocus(null);
		focusedWidget = widget;
		widget.focusGained();
	}

	/** Takes the focus from the focused widget, if any; the stage's keyboard focus is cleared. */
	public static void resetFocus (Stage stage) {
		if (focusedWidget != null) focusedWidget.focusLost();
		focusedWidget = null;
		if (stage != null) stage.setKeyboardFocus(null);
	}

	/** As {@link #resetFocus(Stage)}, but the stage's keyboard focus moves only when the caller holds it. */
	public static void resetFocus (Stage stage, Actor caller) {
		if (focusedWidget != null) focusedWidget.focusLost();
		focusedWidget = null;
		if (stage != null && stage.getKeyboardFocus() == caller) stage.setKeyboardFocus(null);
	}

	public static Focusable getFocusedWidget () {
		return focusedWidget;
	}

	/** @return the topmost visible actor on the stage that is a {@link FocusContainer} not abandoned, or null. */
	public static Actor getFocusContainer (Stage stage) {
		return stage == null ? null : topContainer(stage.getRoot());
	}

	private static Actor topContainer (Group group) {
		SnapshotArray<Actor> children = group.getChildren();
		for (int i = children.size - 1; i >= 0; i--) {
			Actor child = children.get(i);
			if (!child.isVisible()) continue;
			if (child instanceof FocusContainer && !((FocusContainer)child).isAbandoned()) return child;
			if (child instanceof Group) {
				Actor found = topContainer((Group)child);
				if (found != null) return found;
			}
		}
		return null;
	}
}
