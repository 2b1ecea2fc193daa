/*
 * Countdown label that formats the remaining time as a duration. In mode 2 the duration is shown
 * bare; in every other mode it replaces $time$ inside the localized TIME_LEFT text. Mode 2 is set
 * by the three-argument constructor, and it also makes each size change stretch timeLabel over the
 * whole widget from its origin.
 */
package app.ui4;

import com.kotcrab.vis.ui.widget.VisLabel;

import app.dispatch.TextFormat;
import app.game.AppHelper;
import app.ui.CountdownLabel2;

public final class TimeLeftLabel extends CountdownLabel2 {

public final int mode;

@Override
public final String formatTime(long time) {

    switch (mode) {
      case 0, 1 -> {
           return TextFormat.replace(
               AppHelper.getText("TIME_LEFT"),
               "$time$",
               TextFormat.formatDuration(time)
           );
      }
 case 2 -> {
        return TextFormat.formatDuration(time);
 }
  default -> {
          return TextFormat.replace(
              AppHelper.getText("TIME_LEFT"),
              "$time$",
              TextFormat.formatDuration(time)
          );
}
}
}

@Override
public void sizeChanged() {

    switch (mode) {
      case 2 -> {
 super.sizeChanged();

  timeLabel.setSize(
    getWidth(),
    getHeight()
  );

timeLabel.setPosition(
  0.0F,
  0.0F
);
}
  default -> {
super.sizeChanged();
}
}
  }

public TimeLeftLabel(
  long var1,
  long var2,
  VisLabel var4
) {
  super(var1, var2, var4);
  this.mode = 2;
  // the super constructor formatted the time before the mode was set
  setDisplayedValue(displayedSeconds);
}

public TimeLeftLabel(long var1, VisLabel var3, int mode) {
    super(var1, var3);
    // mode reads 0 until this assignment, so any text formatted during super(...) used the
    // TIME_LEFT form; the next line redraws it for the real mode.
    this.mode = mode;
    setDisplayedValue(displayedSeconds);
}
}
