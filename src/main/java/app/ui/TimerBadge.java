/*
 * A countdown that formats its time as a duration. When the displayed value reaches zero, it calls
 * remove and starts an endless pulse on a separate badge image.
 */
package app.ui;

import app.dispatch.TextFormat;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;
import com.kotcrab.vis.ui.widget.VisImage;

/**
 * A countdown whose badge image starts pulsing once the time reaches zero.
 */
public final class TimerBadge extends CountdownLabel2
{
	public final VisImage badgeImage;
	
	public TimerBadge(long availableTime, long pendingTime, IconLabel timerLabel, VisImage badgeImage)
	{
		super(availableTime, pendingTime, timerLabel);
		this.badgeImage = badgeImage;
	}
	
	@Override
	public final void setDisplayedValue(long value)
	{
		super.setDisplayedValue(value);
		
		// Only an exact zero starts the pulse.
		if (value == 0)
		{
			remove();
			
			// Animate this badge indefinitely.
			VisImage badgeImage = this.badgeImage;
			// Scaling is around the centre, so the badge grows in place instead of from its
			// corner.
			badgeImage.setOrigin(Align.center);
			// Each cycle grows by 0.2 over 0.2 seconds, holds 0.2 seconds, shrinks back over 0.2
			// seconds and rests 2 seconds, 2.6 seconds in all.
			badgeImage.addAction(Actions.forever(Actions.sequence(
				Actions.scaleBy(0.2F, 0.2F, 0.2F, Interpolation.fastSlow),
				Actions.delay(0.2F),
				Actions.scaleBy(-0.2F, -0.2F, 0.2F, Interpolation.slowFast),
				Actions.delay(2F)
			)));
		}
	}
	
	@Override
	public final String formatTime(long millis)
	{
		return TextFormat.formatDuration(millis);
	}
}
