/*
 * Shows a single Table and animates how much of its width is visible, between 0 and the table's
 * preferred width. setCollapsed sets actionRunning and then either jumps currentWidth or starts
 * the reused CollapseAction. That action's update writes currentWidth each frame and invalidates
 * the hierarchy, so the parent reads getPrefWidth again. While actionRunning is set, getPrefWidth
 * reports currentWidth and draw clips the child to it. Once it clears, layout derives currentWidth
 * from collapsed again.
 */
package com.kotcrab.vis.ui.widget;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.FloatAction;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.utils.GdxRuntimeException;

public class HorizontalCollapsibleWidget extends WidgetGroup
{
	private Table table;
	private float currentWidth;
	private boolean actionRunning;
	private boolean collapsed;

	private CollapseAction collapseAction = new CollapseAction();
	private float collapseDuration = 0.3f;
	private Interpolation collapseInterpolation = Interpolation.pow3Out;

	public HorizontalCollapsibleWidget(Table table)
	{
		this(table, false);
	}

	public HorizontalCollapsibleWidget(Table table, boolean collapsed)
	{
		this.collapsed = collapsed;
		this.table = table;
		updateTouchable();
		
		if (table != null)
		{
			addActor(table);
		}
	}

	/**
	 * Touch follows the target state, which setCollapsed sets at its start, so a collapsing table
	 * stops taking input before its animation ends.
	 */
	private void updateTouchable()
	{
		if (collapsed)
		{
			setTouchable(Touchable.disabled);
		}
		else
		{
			setTouchable(Touchable.enabled);
		}
	}
	public HorizontalCollapsibleWidget()
	{
	}

	@Override
	public void childrenChanged()
	{
		super.childrenChanged();
		// Only one child is allowed. setTable stays within this limit by clearing children before
		// adding the new table.
		if (getChildren().size > 1)
		{
			throw new GdxRuntimeException("Only one actor can be added to CollapsibleWidget");
		}
	}

	@Override
	public void draw(Batch batch, float parentAlpha)
	{
		if (currentWidth <= 1 || getX() + currentWidth <= 1) return;
		if (actionRunning)
		{
			// Flushing before the clip keeps sprites already batched from being clipped. Flushing
			// again before clipEnd makes the child's sprites obey the clip.
			batch.flush();
			boolean clip = clipBegin(getX(), getY(), currentWidth, getHeight());
			super.draw(batch, parentAlpha);
			batch.flush();
			if (clip) clipEnd();
		}
		else
		{
			super.draw(batch, parentAlpha);
		}
	}

	@Override
	public float getPrefHeight()
	{
		return table == null ? 0 : table.getPrefHeight();
	}

	@Override
	public float getPrefWidth()
	{
		if (table == null)
		{
			return 0;
		}
		if (actionRunning)
		{
			return currentWidth;
		}
		else
		{
			return collapsed ? 0 : table.getPrefWidth();
		}
	}

	public boolean isCollapsed()
	{
		return collapsed;
	}

	@Override
	public void layout()
	{
		if (table == null)
		{
			return;
		}
		// The table always keeps its full preferred size. The visible narrowing comes only from
		// clipping in draw.
		table.setBounds(0, 0, table.getPrefWidth(), table.getPrefHeight());
		if (!actionRunning)
		{
			if (collapsed)
			{
				currentWidth = 0;
			}
			else
			{
				currentWidth = table.getPrefWidth();
			}
		}
	}

	public void setCollapsed(boolean collapsed, boolean animated)
	{
		this.collapsed = collapsed;
		updateTouchable();

		if (table == null)
		{
			return;
		}

		actionRunning = true;

		if (animated)
		{
			collapseAction.reset();
			// Starting from currentWidth lets a reversal partway through continue from the visible
			// width. reset is called first because the same action instance is reused.
			collapseAction.setStart(currentWidth);
			collapseAction.setEnd(collapsed ? 0 : table.getPrefWidth());
			collapseAction.setDuration(collapseDuration);
			collapseAction.setInterpolation(collapseInterpolation);
			addAction(collapseAction);
		}
		else
		{
			if (collapsed)
			{
				currentWidth = 0;
				this.collapsed = true;
			}
			else
			{
				currentWidth = table.getPrefWidth();
				this.collapsed = false;
			}
			actionRunning = false;
			invalidateHierarchy();
		}
	}

	@SuppressWarnings("SameParameterValue")
	public void setCollapsed(boolean collapsed)
	{
		setCollapsed(collapsed, true);
	}
	
	public void setTable(Table table)
	{
		this.table = table;
		clearChildren();
		addActor(table);
	}

	public class CollapseAction extends FloatAction
	{
		private CollapseAction()
		{
		}

		@Override
		public void update(float percent)
		{
			super.update(percent);
			currentWidth = getValue();
			// At completion, collapsed is derived from the final width, so an end value of 0
			// yields collapsed true.
			if (percent == 1f)
			{
				actionRunning = false;
				collapsed = HorizontalCollapsibleWidget.this.currentWidth == 0;
			}
			invalidateHierarchy();
		}
	}
}
