/*
 * Shows a long that counts toward its target instead of jumping. The target is state.baseTime and
 * the shown value is state.currentTime; each act() moves currentTime toward baseTime and calls
 * state.refresh(false).
 */
package app.ui;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.kotcrab.vis.ui.widget.VisLabel;
import app.dispatch.TextFormat;

/**
 * A label that animates smoothly between numeric values.
 */
public class AnimatedLabel extends VisLabel {

	public final GameClock state = new GameClock(this);

	public AnimatedLabel(long value, Label.LabelStyle style) {
		super("", style);
		state.baseTime = value;
		state.refresh(false);
	}

	public AnimatedLabel(long value, String styleName) {
		super("", styleName);
		state.baseTime = value;
		state.refresh(false);
	}

	@Override
	public void act(float delta) {
		super.act(delta);

		GameClock timer = state;
		long now = System.currentTimeMillis();

		if (timer.currentTime != timer.baseTime) {
			if (timer.moveStart != timer.baseTime) {
				// A new target restarts the tween from the value shown now. Its length in ms is
				// the gap between the previous and new target, capped at 300, so a move from 10 to
				// 15 takes 5 ms.
				timer.displayed = Math.min(300, Math.abs(timer.moveStart - timer.baseTime));
				timer.consumed = now;
				timer.increment = timer.currentTime;
				timer.moveStart = timer.baseTime;
			}

			if (now >= timer.consumed + timer.displayed) {
				timer.currentTime = timer.baseTime;
			} else {
				long progress = now - timer.consumed;
				long step = progress / 50L;
				long range = timer.moveStart - timer.increment;
				// Time advances in 50 ms steps: going from 0 to 1000 over 300 ms, at 120 ms the
				// step is 2, so the value is 0 + 1000*100/300 = 333.
				timer.currentTime = timer.increment + range * (step * 50L) / timer.displayed;
			}

			timer.refresh(false);
		} else if (timer.lastUpdate < now) {
			long next = MathUtils.random(1000L + now, now + 3000L);
			timer.lastUpdate = next;
		}
	}

	public final void snapToTarget() {
		state.currentTime = state.baseTime;
		state.refresh(false);
	}

	public String formatValue(long rawValue) {
		return state.running ? TextFormat.formatWithPattern(rawValue, "#,###")
				: TextFormat.format(rawValue);
	}
}
