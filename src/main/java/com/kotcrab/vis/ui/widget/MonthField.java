/*
 * Month-and-year variant of DateField, with two select boxes over a copied java.util.Date. Year
 * keys are offsets from 1900 and months run 0 to 11. No listeners are attached: updateUI only
 * pushes the held date into the boxes. getDate reads the boxes back into the held instance,
 * pinning the day to 1 and the time to midnight.
 */
package com.kotcrab.vis.ui.widget;

import app.ui.KeyLabel;

import com.badlogic.gdx.utils.Array;

import app.game.AppHelper;

import java.util.Date;

public class MonthField extends VisTable
{
	public final VisSelectBox<KeyLabel> monthSelector;
	public final VisSelectBox<KeyLabel> yearSelector;

	public static final int CURRENT_YEAR = new Date().getYear();

	public Date date;

	private final Array<KeyLabel> yearItems, monthItems;

	public MonthField(Date date)
	{
		// The default range runs from 90 years before to 10 years after the current year's offset.
		// For example, an offset of 100 gives items 1910 to 2010.
		this(date, CURRENT_YEAR - 90, CURRENT_YEAR + 10);
	}

	public MonthField(Date date, int startDecade, int endDecade)
	{
		monthSelector = new VisSelectBox<KeyLabel>();
		yearSelector = new VisSelectBox<KeyLabel>();

		this.date = new Date();
		if (date != null)
			this.date = new Date( date.getTime() );

		yearItems = new Array<>();
		for (int i = startDecade; i <= endDecade; i++)
		{
			// Label shows the full year, the key keeps the Date-style year offset from 1900
			Integer beatyear = i + 1900;
			yearItems.add(new KeyLabel(beatyear.toString(), i));
		}
		monthItems = new Array<>();
		for (int i = 0; i <= 11; i++)
		{
			String monthLabel = AppHelper.getText("MONTH." + i);
			monthItems.add(new KeyLabel(monthLabel, i));
		}

		defaults().space(12);
		add(monthSelector);
		add(yearSelector);
		monthSelector.setItems(monthItems);
		yearSelector.setItems(yearItems);
		updateUI();
	}

	public MonthField()
	{
		this(null);
	}

	/**
	 * Returns null when no item's key matches, for example a year outside startDecade to
	 * endDecade.
	 */
	private static KeyLabel findItem(int value, Array<KeyLabel> items)
	{
		for (KeyLabel item : items)
		{
			if (((Integer) item.key).equals(value))
			{
				return item;
			}
		}
		return null;
	}

	private void updateUI()
	{
		int year = date.getYear();
		int month = date.getMonth();
		int day = date.getDate();

		monthSelector.setSelected(findItem(month, monthItems));
		yearSelector.setSelected(findItem(year, yearItems));
	}

	public Date getDate()
	{
		date.setYear((int) yearSelector.getSelected().key);
		date.setMonth((int) monthSelector.getSelected().key);
		date.setDate(1);
		date.setHours(0);
		date.setMinutes(0);
		date.setSeconds(0);
		return date;
	}

	public void setDate(Date date)
	{
		if (date == null) return;
		// The date is copied so the caller's Date is not shared with the widget. A null argument
		// leaves the current value in place.
		this.date = new Date( date.getTime() );
		updateUI();
	}
}
