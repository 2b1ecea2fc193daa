/*
 * Dialog with a date field set to the given date, plus OK and DELETE buttons whose actions give
 * the chosen date or null to the callback.
 */
package app.ui;

import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.kotcrab.vis.ui.widget.DateField;

import java.util.Date;

import app.replay.ActionCallback2;

public final class DateDialog extends BaseDialog {
  public final ActionCallback2 callback;
  public final DateField dateField;

  public DateDialog(String title, Date currentDate, ActionCallback2 action) {
    super(title, true);
    this.dateField = new DateField();
    dateField.setDate(currentDate);
    callback = action;
  }

  @Override
  public void populateContent(Table table) {
    table.add(dateField);
    // OK uses mode 0, which reads the field; DELETE uses mode 1, which sends null.
    addResultButton("OK", 1, new DateConfirmAction(this, 0));
    addResultButton("DELETE", 0, new DateConfirmAction(this, 1));
  }
}
