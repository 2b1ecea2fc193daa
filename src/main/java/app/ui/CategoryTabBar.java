package app.ui;

/**
 * Marks a button that keeps a link to the popup it opened (PopupButton.popup); PopupTask drops
 * that link once the popup has hidden.
 */
public interface CategoryTabBar {
}
