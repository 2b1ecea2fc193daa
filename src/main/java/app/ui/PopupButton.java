/*
 * A VisImageButton that owns a popup produced by its PopupFactory. Both constructors register a
 * click action through AppHelper. togglePopup hides the current popup if there is one. Otherwise
 * it creates a popup, adds it to the game's stage, registers its capture listener, positions it
 * and starts the show animation. PopupTask clears the popup field when the hide sequence ends.
 */
package app.ui;

import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.kotcrab.vis.ui.widget.VisImageButton;

import app.game.AppHelper;
import app.replay.DispatchTask;

public class PopupButton extends VisImageButton implements CategoryTabBar {
  public final PopupFactory popupFactory;
  /**
   * Non-null from showing until PopupTask or stageChanged clears it, which includes the whole hide
   * animation.
   */
  public Popup popup;

  public PopupButton(String text, PopupFactory popupFactory) {
    super(text);
    this.popupFactory = popupFactory;
    AppHelper.addClickAction(this, new DispatchTask(this, 16), false);
  }

  public PopupButton(Drawable d, PopupFactory popupFactory) {
    super(d);
    // Sizes the button to the drawable's minimum size.
    setSize(d.getMinWidth(), d.getMinHeight());
    this.popupFactory = popupFactory;
    AppHelper.addClickAction(this, new DispatchTask(this, 16), false);
  }

  public final void togglePopup(PopupFactory popupFactory) {
    if (popup != null) { // if popup shown, hide it
      popup.hide();
      return;
    }

    // show popup
    final Popup newPopup = (popup = popupFactory.createPopup(this));
    if (newPopup.isTouchable()) {
      newPopup.hide();
      return;
    }
    // Popups go on the game's main stage, which may not be the stage that holds the button.
    final Stage overlay = AppHelper.game.stage;

    if  (!newPopup.isTouchable()) {
      newPopup.setTouchable(Touchable.enabled);
      overlay.addActor(newPopup);

      // A capture listener sees every touch on the stage before its target does, which
      // TouchListener uses to close the popup.
      overlay.addCaptureListener(newPopup.captureListener);

      newPopup.reposition();
      newPopup.clearActions();
      newPopup.addAction(newPopup.createShowAction());
    }
  }

  @Override
  public final void stageChanged() {
    super.stageChanged();
    // When the button leaves its stage, its popup is closed and the reference is dropped at once.
    if (getStage() == null && popup != null) {
      popup.hide();
      popup = null;
    }
  }
}
