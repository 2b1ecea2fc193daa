/*
 * Runnable steps of a Popup's hide sequence. Kind 0 brings the popup to the front, and any other
 * kind clears the button's popup field.
 */
package app.ui;

public final class PopupTask implements Runnable {
  public final Popup owner;
  public final int kind;

  public PopupTask(Popup owner, int kind) {
    this.kind = kind;
    this.owner = owner;
  }

  @Override
  public final void run() {
    switch (kind) {
      case 0:
        owner.toFront();
        break;
      default:
        // The identity check stops an older popup's finished hide from clearing a newer popup on
        // the same button.
        if (owner.button instanceof CategoryTabBar && ((PopupButton)owner.button).popup == owner)
          ((PopupButton)owner.button).popup = null;
        break;
    }
  }
}
