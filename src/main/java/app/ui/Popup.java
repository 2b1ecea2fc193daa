/*
 * A scene2d table shown as a popup anchored to a PopupButton and animated by scaling. Touchability
 * serves as the shown flag: it starts disabled, the button enables it when showing, and hide()
 * disables it again. hide() then removes the stage capture listener and runs a sequence that
 * brings the popup to the front, shrinks it, clears the button's reference through PopupTask and
 * removes the actor. rebuild either hides the popup or places it again.
 */
package app.ui;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;

public class Popup extends Table implements DialogRefresher {
  public final TouchListener captureListener = new TouchListener(this, 0);
  public final PopupButton button;

  public Popup(PopupButton button) {
    this.button = button;
    // Transform must be on for the scale actions to scale the children as well.
    setTransform(true);
    setTouchable(Touchable.disabled);
  }

  @Override
  public final void rebuild(boolean clear) {
    if (clear)
      hide();
    else
      reposition();
  }

  public final void hide() {
    // Returns when the popup is already hiding or is off the stage, so repeated calls do not
    // restart the sequence.
    if (!isTouchable() || !hasParent())
      return;
    setTouchable(Touchable.disabled);
    final Stage stage = getStage();
    if (stage != null)
      stage.removeCaptureListener(captureListener);
    // Clears running actions so that a show animation still in progress stops before the hide
    // sequence starts.
    clearActions();
    addAction(Actions.sequence(Actions.run(new PopupTask(this, 0)), createHideAction(), Actions.run(new PopupTask(this, 1)), Actions.removeActor()));
  }

  public Action createHideAction() {
    return Actions.scaleTo(0f, 0f, 0.3f, Interpolation.slowFast);
  }

  public Action createShowAction() {
    // Starts from scale zero, so the popup grows out of the origin that reposition sets.
    setScale(0f);
    return Actions.scaleTo(1f, 1f, 0.3f, Interpolation.slowFast);
  }

  public void reposition() {
    final Stage stage = getStage();
    if (stage == null)
      return;
    final PopupButton button = this.button;
    final Vector2 tmp = new Vector2(button.getWidth() / 2f, button.getHeight() / 2f);
    button.localToStageCoordinates(tmp);
    final float twix = tmp.x - getWidth() / 2f;
    tmp.x = twix;
    // Example: stage height 600, button centre y 400, popup height 100, button height 40. Then y =
    // 400 - (100 + 20) - 12 = 268, and the popup's top edge at 368 sits 12 below the button's
    // bottom edge at 380.
    if (tmp.y > stage.getHeight() / 2f) { // button in upper half: place below it, scale from top
      tmp.y -= (getHeight() + button.getHeight() / 2f) + (12f);
      setOrigin(Align.top);
    }
    else { // otherwise place above it, scale from bottom
      tmp.y += (button.getHeight() / 2f) + 12f;
      setOrigin(Align.bottom);
    }
    // Clamping keeps a 16-unit margin from every stage edge.
    tmp.x = Math.min(Math.max(tmp.x, 16), stage.getWidth() - 16 - getWidth());
    tmp.y = Math.min(Math.max(tmp.y, 16), stage.getHeight() - 16 - getHeight());
    // If clamping moved the popup sideways, the origin moves back by the same amount so the popup
    // still scales from the button's centre. Example: twix -10 is clamped to 16, so origin x
    // changes by -26.
    if (twix != tmp.x)
      setOriginX(twix - tmp.x + getOriginX());
    setPosition(tmp.x, tmp.y);
  }

  @Override
  public final void setStage(Stage stage) {
    // The capture listener is removed from the old stage on any stage change, including removal
    // from the stage.
    final Stage old = getStage();
    if (old != null)
      old.removeCaptureListener(captureListener);
    super.setStage(stage);
  }
}
