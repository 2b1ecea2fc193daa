/*
 * Shows the time left in a start-to-end range as text in a centered label. The constructors set
 * the range, using server time as the start for the duration form, then setLabel shows the full
 * duration in seconds. Each act call runs refresh while elapsed is not positive. refresh rewrites
 * the label only when the whole-second value changes.
 */
package app.ui;

import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.kotcrab.vis.ui.widget.VisLabel;

import app.dispatch.TextFormat;
import app.game.AppHelper;
import com.badlogic.gdx.utils.Align;

public class CountdownLabel2 extends TimedGroup {
  public boolean compact;
  public long displayedSeconds;
  public boolean showDays;
  public boolean useClockFormat;
  public VisLabel timeLabel;

  public CountdownLabel2(long duration, VisLabel label) {
    long serverTime = AppHelper.getServerTime();
    setTouchable(Touchable.disabled);
    // Only this constructor sets touchable to disabled.
    setRange(serverTime, serverTime + duration);
    useClockFormat = true;
    compact = false;
    showDays = false;
    setLabel(label);
  }

  public CountdownLabel2(long startTime, long endTime, VisLabel label) {
    super(startTime, endTime);
    useClockFormat = true;
    compact = false;
    showDays = false;
    setLabel(label);
  }

  @Override
  public void act(float delta) {
    super.act(delta);
    if(elapsed > 0) return;
    refresh(false);
  }

  public String formatTime(long seconds) {
    // Without days, compact gives formatHms, otherwise the clock format or raw seconds.
    if (!showDays) return compact ? TextFormat.formatHms(seconds, false) : useClockFormat ? TextFormat.formatDuration(seconds) : String.valueOf(seconds);
    long days = seconds / 86400L;
    if (days == 0L && !compact) return TextFormat.formatHms(seconds, false);
    // For example, 90061 seconds gives 1 day, and the remaining 3661 seconds are formatted by
    // formatHms.
    return days + "d " + TextFormat.formatHms(seconds - 86400L * days, compact);
  }

  public void setLabel(VisLabel label) {
    timeLabel = label;
    label.setPosition(0.0f, 0.0f, Align.center);
    addActor(label);
    long initialSeconds = super.duration / 1000L;
    setDisplayedValue(initialSeconds);
  }

  public void setDisplayedValue(long seconds) {
    displayedSeconds = seconds;
    timeLabel.setText(formatTime(seconds));
  }

  public final void refresh(boolean forceUpdate) {
    // A positive elapsed value stands in for the current time, so the countdown freezes at that
    // moment.
    long now = elapsed > 0 ? elapsed : AppHelper.getServerTime();
    // For example, a duration of 10000 ms with 2500 ms passed leaves 7500 ms, which becomes 7
    // seconds; a start in the future counts as no time passed.
    long elapsedMillis = Math.max(0L, super.duration - Math.max(now - startTime, 0L));
    long totalSeconds = Math.max(0L, elapsedMillis / 1000L);
    // Skips setText when the displayed second has not changed, unless forceUpdate is set.
    if (!forceUpdate && displayedSeconds == totalSeconds) return;
    setDisplayedValue(totalSeconds);
  }
}
