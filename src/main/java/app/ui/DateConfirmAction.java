/*
 * Result-button action of a DateDialog. Mode 0 passes the date field's current date to the
 * dialog's callback, and any other mode passes null.
 */
package app.ui;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Date;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import app.progression.ThrowingRunnable;

public final class DateConfirmAction implements ThrowingRunnable {
  public final DateDialog dialog;
  public final int mode;

  public DateConfirmAction(DateDialog dialog, int mode) {
    this.mode = mode;
    this.dialog = dialog;
  }

  @Override
  public void call() throws IOException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
    switch (mode) {
      // Although it is written first, default handles only values other than 0, such as the DELETE
      // button's mode 1.
      default:
        dialog.callback.accept(null);
        break;
      case 0:
        Date date = dialog.dateField.getDate();
        DateDialog dialog = this.dialog;
        dialog.callback.accept(date);
        break;
    }
  }
}
