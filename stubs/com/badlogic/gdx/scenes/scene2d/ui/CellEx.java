/*
 * Stand-in for the maker's libGDX fork: com.badlogic.gdx.scenes.scene2d.ui.CellEx (not in gdx 1.12.1),
 * written from its callers. A cell used as a template: its settings start unset, the caller sets some
 * through Cell's fluent methods, and apply(cell) copies those that were set onto a real table cell.
 */
package com.badlogic.gdx.scenes.scene2d.ui;

import com.badlogic.gdx.scenes.scene2d.Actor;

public class CellEx<T extends Actor> extends Cell<T> {
	public CellEx () {
		// Cell() copies the defaults; a template starts with nothing set.
		minWidth = minHeight = prefWidth = prefHeight = maxWidth = maxHeight = null;
		spaceTop = spaceLeft = spaceBottom = spaceRight = null;
		padTop = padLeft = padBottom = padRight = null;
		fillX = fillY = null;
		align = null;
		expandX = expandY = null;
		colspan = null;
		uniformX = uniformY = null;
	}

	/** Copies the settings made on this template onto the cell, leaving the cell's others as they are. */
	public <C extends Cell> C apply (C cell) {
		cell.merge(this);
		return cell;
	}
}
