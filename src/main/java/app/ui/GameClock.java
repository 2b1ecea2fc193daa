/*
 * Holds the time-control state for one clock and shows currentTime through an AnimatedLabel.
 * refresh writes the label only when the value has changed or when forced.
 */
package app.ui;

public final class GameClock {
	public final AnimatedLabel label;
	public long currentTime;
	public long lastUpdate;
	public boolean running;
	public long baseTime;
	public long lastShown;
	public long increment;
	public long moveStart;
	public long consumed;
	public long displayed;

	public GameClock(AnimatedLabel label) {
		this.label = label;
		running = false;
		baseTime = 0;
		increment = 0;
		moveStart = 0;
		currentTime = 0;
		lastUpdate = System.currentTimeMillis();
		// Long.MIN_VALUE differs from any real time, so the first unforced refresh still writes
		// the label, even at time 0.
		lastShown = Long.MIN_VALUE;
	}

	// Refresco: asigna el tiempo mostrado al label (formateado) y marca lastShown
	public void refresh(boolean force) {
		if (!force && lastShown == currentTime)
			return;
		label.setText(label.formatValue(currentTime));
		lastShown = currentTime;
	}
}
