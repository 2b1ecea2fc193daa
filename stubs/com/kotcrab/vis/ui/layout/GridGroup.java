/*
 * Stand-in for the maker's VisUI fork of com.kotcrab.vis.ui.layout.GridGroup (vis-ui 1.5.2), written
 * anew from its callers and VisUI's documented behaviour. Keeps the published members and adds the
 * fork's separate horizontal and vertical spacing (get/setHorizontalSpacing, get/setVerticalSpacing;
 * setSpacing sets both). As the callers' sums (columns * itemWidth + (columns - 1) * spacing) show,
 * spacing lies only between items, not along the edges.
 */
package com.kotcrab.vis.ui.layout;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.utils.SnapshotArray;

/** Lays its children out as equal cells, row by row from the top left, as many to a row as its width takes. */
public class GridGroup extends WidgetGroup {
	private float prefWidth, prefHeight, lastPrefHeight;
	private boolean sizeInvalid = true;
	private float itemWidth = 256, itemHeight = 256;
	private float horizontalSpacing = 8, verticalSpacing = 8;

	public GridGroup () {
		setTouchable(Touchable.childrenOnly);
	}

	public GridGroup (float itemSize) {
		this(itemSize, 8);
	}

	public GridGroup (float itemSize, float spacing) {
		itemWidth = itemHeight = itemSize;
		horizontalSpacing = verticalSpacing = spacing;
		setTouchable(Touchable.childrenOnly);
	}

	/** Items on one row for the current width; at least one. */
	private int columns () {
		int columns = (int)((getWidth() + horizontalSpacing) / (itemWidth + horizontalSpacing));
		return Math.max(1, columns);
	}

	private void computeSize () {
		sizeInvalid = false;
		int count = getChildren().size;
		if (count == 0) {
			prefWidth = prefHeight = 0;
			return;
		}
		int rows = (count + columns() - 1) / columns();
		prefWidth = getWidth();
		prefHeight = rows * itemHeight + (rows - 1) * verticalSpacing;
	}

	public void layout () {
		if (sizeInvalid) {
			computeSize();
			if (lastPrefHeight != prefHeight) {
				lastPrefHeight = prefHeight;
				invalidateHierarchy();
			}
		}
		SnapshotArray<Actor> children = getChildren();
		int columns = columns();
		float top = getHeight();
		for (int i = 0; i < children.size; i++) {
			int row = i / columns, column = i % columns;
			float x = column * (itemWidth + horizontalSpacing);
			float y = top - itemHeight - row * (itemHeight + verticalSpacing);
			children.get(i).setBounds(x, y, itemWidth, itemHeight);
		}
	}

	/** @return the horizontal spacing. */
	public float getSpacing () {
		return horizontalSpacing;
	}

	/** Sets both spacings. */
	public void setSpacing (float spacing) {
		horizontalSpacing = verticalSpacing = spacing;
		invalidateHierarchy();
	}

	public float getHorizontalSpacing () {
		return horizontalSpacing;
	}

	public void setHorizontalSpacing (float spacing) {
		horizontalSpacing = spacing;
		invalidateHierarchy();
	}

	public float getVerticalSpacing () {
		return verticalSpacing;
	}

	public void setVerticalSpacing (float spacing) {
		verticalSpacing = spacing;
		invalidateHierarchy();
	}

	public void setItemSize (float itemSize) {
		setItemSize(itemSize, itemSize);
	}

	public void setItemSize (float itemWidth, float itemHeight) {
		this.itemWidth = itemWidth;
		this.itemHeight = itemHeight;
		invalidateHierarchy();
	}

	public float getItemWidth () {
		return itemWidth;
	}

	public void setItemWidth (float itemWidth) {
		this.itemWidth = itemWidth;
	}

	public float getItemHeight () {
		return itemHeight;
	}

	public void setItemHeight (float itemHeight) {
		this.itemHeight = itemHeight;
	}

	public void invalidate () {
		super.invalidate();
		sizeInvalid = true;
	}

	public float getPrefWidth () {
		if (sizeInvalid) computeSize();
		return prefWidth;
	}

	public float getPrefHeight () {
		if (sizeInvalid) computeSize();
		return prefHeight;
	}
}
