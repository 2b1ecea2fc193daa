/*
 * Button whose label shows its stored date in dd/MM/yyyy format, or the empty text when no date is
 * set. Clicking dispatches a task carrying this button. setEmptyText redraws the label at once
 * through setDate.
 */
package app.ui;

import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.kotcrab.vis.ui.VisUI;
import com.kotcrab.vis.ui.widget.VisButton;
import com.kotcrab.vis.ui.widget.VisLabel;

import java.util.Date;

import app.dispatch.TextFormat;
import app.game.AppHelper;
import app.replay.DispatchTask;

public final class DatePickerButton extends VisButton {
  public final String dateFormat;
  public final VisLabel label;
  public String emptyText;
  public Date date;

  public DatePickerButton() {
    super(VisUI.getSkin().get("date-picker", Button.ButtonStyle.class));
    dateFormat = "dd/MM/yyyy";
    label = new VisLabel("", "date-picker");
    add(label).grow();
    // This runs before any empty text is set, so the first label text comes from a null emptyText.
    setDate(null);
    AppHelper.addClickAction(this, new DispatchTask(this, 15), false);
  }

  public final void setEmptyText(String emptyText) {
    this.emptyText = emptyText;
    // Reapplies the current date so the new empty text shows at once when no date is set.
    setDate(date);
  }

  public final void setDate(Date date) {
    // Copies the date, so later changes to the caller's Date object do not change this button.
    this.date = date == null ? null : new Date(date.getTime());
    Label label = this.label;
    if (this.date != null) {
      label.setText(TextFormat.formatDate(this.date, dateFormat));
    } else {
      label.setText(emptyText);
    }
  }
}
