/*
 * Builds the popup that a PopupButton shows; togglePopup calls it each time it opens a popup.
 */
package app.ui;

public interface PopupFactory {
  public Popup createPopup(PopupButton btn);
}
