/*
 * A countdown label whose behaviour is picked by mode, and data must hold the type that mode casts
 * it to. Mode 0 draws a Drawable from data to the lower left of the text, and formats the time
 * through the TIME_LEFT text. Mode 1 puts the duration into the "$duration$" placeholder of the
 * data string. Mode 2, which only the LootBoxWindow constructor sets, keeps the label left-aligned
 * at height 32 and updates the loot box's speed-up button costs each time the value changes. Every
 * other case defers to the base class.
 */
package app.ui;

import app.ads.dispatch.DispatchTask;
import app.dispatch.TextFormat;
import app.game.AppHelper;
import app.game.UiFactory;
import app.game2.Resource;
import app.ui4.LootBoxWindow;
import app.text.StringFormat;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;
import com.kotcrab.vis.ui.widget.VisLabel;

import java.util.HashMap;
import java.util.LinkedList;

public final class CountdownLabel extends CountdownLabel2 {
	public final int mode;
	public final Object data;

	public CountdownLabel(long seconds, VisLabel labelStyle, Object message, int mode) {
		super(seconds, labelStyle);
		this.mode = mode;
		this.data = message;
	}

	public void draw(Batch batch, float parentAlpha) {
		switch (this.mode) {
			case 0:
				super.draw(batch, parentAlpha);
				// The icon's right edge sits 16 units left of the label's x, and its bottom sits
				// 20 below the label's y.
				float x = this.getX();
				x -= ((Drawable) this.data).getMinWidth();
				x -= 16.0F;
				float y = this.getY();
				y -= 20.0F;
				Drawable drawable = (Drawable) this.data;
				float width = drawable.getMinWidth();
				float height = drawable.getMinHeight();
				drawable = (Drawable) this.data;
				drawable.draw(batch, x, y, width, height);
				return;
			default:
				super.draw(batch, parentAlpha);
		}
	}

	/**
	 * Mode 0 substitutes the duration into the "$time$" slot of the TIME_LEFT text. Mode 1 does
	 * the same with "$duration$" in the data string. Any other mode returns the bare duration.
	 */
	public final String formatTime(long timeLeftSeconds) {
		String TIME_LEFT;
		String percentpercent;
		String formattedTime;
		switch (this.mode) {
			case 0:
				TIME_LEFT = "TIME_LEFT";
				percentpercent = AppHelper.getText(TIME_LEFT);
				formattedTime = TextFormat.formatDuration(timeLeftSeconds);
				return TextFormat.replacePlaceholder(percentpercent, "$time$", formattedTime);
			case 1:
				String label = "$duration$";
				percentpercent = TextFormat.formatDuration(timeLeftSeconds);
				return TextFormat.replacePlaceholder((String) this.data, label, percentpercent);
			default:
				return TextFormat.formatDuration(timeLeftSeconds);
		}
	}

	public void setLabel(VisLabel newLabel) {
		switch (this.mode) {
			case 2:
				super.setLabel(newLabel);
				newLabel.setAlignment(Align.left);
				this.setHeight(32.0F);
				return;
			default:
				super.setLabel(newLabel);
		}
	}

	public void setDisplayedValue(long value) {
		LootBoxWindow lootBox;
		int lastTime;
		switch (this.mode) {
			case 2:
				super.setDisplayedValue(value);
				String costKey;
				Drawable costIcon;
				// When the countdown reaches zero, a dispatch task is scheduled one second later.
				if (value == 0L) {
					AppHelper.scheduleDelayed(new DispatchTask(this, 18), 1.0F);
				}
				lootBox = (LootBoxWindow) this.data;
				// Refresh a speed-up button's cost only when the required amount changes
				for (Button speedUpButton : (LinkedList<Button>) lootBox.speedUpActors) {
					Object[] costData = (Object[]) speedUpButton.getUserObject();
					// Each button's user object is an Object[] holding the resource, a Long
					// divisor and the last Integer cost. The cost is value * 1000 divided by the
					// divisor, rounded up. For example, 90 with a divisor of 60000 gives ceil(1.5)
					// = 2.
					int newTime = (int) Math.ceil(value * 1000.0F / ((Long) costData[1]).longValue());
					lastTime = ((Integer) costData[2]).intValue();
					if (newTime != lastTime) {
						// Writing the new cost back keeps later ticks from rebuilding labels until
						// the cost changes again.
						costData[2] = newTime;
						Resource resource = (Resource) costData[0];
						HashMap<Resource, Integer> costMap = new HashMap<>();
						costMap.put(resource, newTime);
						costKey = "LOOT_BOX.SPEED_UP.";
						String resourceValue = resource.name();
						String costTextKey = StringFormat.join(costKey, resourceValue);
						costIcon = AppHelper.getDrawable2("bg_cost");
						// The text key is "LOOT_BOX.SPEED_UP." plus the resource name, with a
						// one-entry cost map showing the new amount.
						UiFactory.populateRewardLabels(speedUpButton, costTextKey, costIcon, costMap, 1);
					}
				}

				return;
			default:
				super.setDisplayedValue(value);
		}
	}

	public void sizeChanged() {
		switch (this.mode) {
			case 2:
				super.sizeChanged();
				float width = this.getWidth();
				float height = this.getHeight();
				// The label covers the whole actor and stays left-aligned as set in the constructor.
				this.timeLabel.setSize(width, height);
				this.timeLabel.setPosition(0.0F, 0.0F);
				return;
			default:
				super.sizeChanged();
		}
	}

	/**
	 * Always mode 2, with the loot box window as data. The base class receives both a time and an
	 * interval, unlike the other constructor.
	 */
	public CountdownLabel(LootBoxWindow lootBox, long time, long interval, VisLabel timeLabel) {
		super(time, interval, timeLabel);
		this.mode = 2;
		this.data = lootBox;
		timeLabel.setAlignment(Align.left);
		this.setHeight(32.0F);
	}
}
