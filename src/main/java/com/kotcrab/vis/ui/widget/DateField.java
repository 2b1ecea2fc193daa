/*
 * Lets the user pick a calendar day with three select boxes for day, month and year. The boxes are
 * backed by a copied java.util.Date that uses the deprecated Date fields, where the year is an
 * offset from 1900 and months run 0 to 11. The constructor builds fixed year and month lists and
 * selects the stored date through updateUI. It then listens to the month and year boxes, so each
 * change rebuilds the day list through updateDaySelector. getDate writes the three selections back
 * into the held Date at midnight and returns that same instance.
 */
package com.kotcrab.vis.ui.widget;

import app.ui.KeyLabel;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Array;

import app.game.AppHelper;

import java.util.Date;

public class DateField extends VisTable
{
	private final VisSelectBox<KeyLabel> daySelector;
	private final VisSelectBox<KeyLabel> monthSelector;
	private final VisSelectBox<KeyLabel> yearSelector;

	private static final int CURRENT_YEAR = new Date().getYear();

	private Date date;

	private final Array<KeyLabel> yearItems;
	private final Array<KeyLabel> monthItems;
	private Array<KeyLabel> dayItems;

	public DateField(Date date)
	{
		this(date, CURRENT_YEAR - 90, CURRENT_YEAR + 10);
	}

	public DateField(Date date, int startDecade, int endDecade)
	{
		daySelector = new VisSelectBox<KeyLabel>();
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
		add(daySelector);
		add(monthSelector);
		add(yearSelector);
		monthSelector.setItems(monthItems);
		yearSelector.setItems(yearItems);
		updateUI();

		// The listener is attached only after updateUI, so the initial selection does not pass
		// through it. The day box needs no listener because getDate reads it directly.
		ChangeListener listener = new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				onSelectorChanged(DateField.this);
			}
		};
		monthSelector.addListener(listener);
		yearSelector.addListener(listener);
	}

	public DateField()
	{
		this(null);
	}

	/**
	 * Linear search that returns the first item whose Integer key equals value, or null when none
	 * matches, such as a year outside the constructed range.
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

	private void updateDaySelector()
	{
		date.setYear((Integer) yearSelector.getSelected().key);
		date.setMonth((Integer) monthSelector.getSelected().key);
		date.setDate(1);
		date.setHours(0);
		date.setMinutes(0);
		date.setSeconds(0);
		
		dayItems = new Array<KeyLabel>();
		int currentYear = date.getYear();
		int nextMonth = date.getMonth() + 1;
		if (nextMonth >= 12)
		{
			currentYear += 1;
			nextMonth = 0;
		}
		// Day 0 of the next month is the last day of the selected month
		Date nextFirstDate = new Date(currentYear, nextMonth, 0, 0, 0, 0);
		
		// The day count comes from the date built above. For example, year key 100 with month 1
		// gives Date(100, 2, 0), which is 29 February 2000, so days 1 to 29 are listed. Month 11
		// rolls over to month 0 of the next year, which yields 31 days.
		for (int i = 1; i <= nextFirstDate.getDate(); i++)
		{
			dayItems.add(new KeyLabel(i + "", i));
		}
		daySelector.setItems(dayItems);
	}

	private void updateUI()
	{
		// The day is read before updateDaySelector resets the held date's day to 1. Month and year
		// are selected before that call because it reads both boxes.
		int year = date.getYear();
		int month = date.getMonth();
		int day = date.getDate();

		monthSelector.setSelected(findItem(month, monthItems));
		yearSelector.setSelected(findItem(year, yearItems));
		updateDaySelector();
		daySelector.setSelected(findItem(day, dayItems));
	}

	public Date getDate()
	{
		date.setYear((int) yearSelector.getSelected().key);
		date.setMonth((int) monthSelector.getSelected().key);
		date.setDate((int) daySelector.getSelected().key);
		date.setHours(0);
		date.setMinutes(0);
		date.setSeconds(0);
		return date;
	}

	public void setDate(Date date)
	{
		if (date == null) return;
		// The date is copied so that later changes by the caller do not reach the widget. A null
		// argument leaves the current value in place.
		this.date = new Date( date.getTime() );
		updateUI();
	}

	public static void onSelectorChanged(DateField dateField)
	{
		dateField.updateDaySelector();
	}
}
