/*
 * One InputListener class used by three kinds of owner, chosen by kind: 0 for a Popup's stage
 * capture listener, 1 for an AmountSlider, and any other value for a BaseDialog. For a popup, it
 * hides the popup on touches outside the popup and its button. For a slider, it refreshes the
 * label at touch down, drag and up. For a dialog, it fades the dialog out on touches outside its
 * bounds. kind must match the owner's type, because owner is cast by kind.
 */
package app.ui;

import app.game.AppHelper;
import app.tasks.TaskRunner;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

public final class TouchListener extends InputListener {
  public final Table owner;
  public final int kind;

  public TouchListener(Table owner, int kind) {
    super();
    this.kind = kind;
    this.owner = owner;
  }

  @Override
  public final boolean touchDown(InputEvent e, float x, float y, int pointer, int button) {
    switch (kind) {
      case 0:
        final Popup popup = (Popup)owner;
        final Stage stage = popup.getStage();
        final Group stageRoot = stage == null ? null : stage.getRoot();
        // With no stage or root there is nothing to compare against, so the touch is ignored.
        if (stageRoot == null)
          return false;

        Actor child = e.getTarget();
        // touch inside the popup or its button
        if (popup.isAscendantOf(child) || popup.button.isAscendantOf(child)) {
          // Posts a TaskRunner to the main thread and returns false, so the touch still reaches
          // its target.
          AppHelper.postToMain(new TaskRunner(this, 15));
          return false;
        }

        // Climbs to the target's topmost ancestor below the stage root, the actor whose z-index is
        // compared with the popup's.
        Actor preTarget = child;
        while (((child = child.getParent()) != null) && child != stageRoot)
          preTarget = child;
        // Touches on layers at or below the popup close it, while actors above it leave it open.
        // Example: popup z 5 and touched panel z 3 means hide; a dialog at z 7 does not. child is
        // null when the target is not under this root.
        if (child != null && ((Actor)preTarget).getZIndex() <= popup.getZIndex())
          popup.hide();
        // Returning false leaves the touch for the widget that was hit.
        return false;
      case 1:
        ((AmountSlider)owner).updateLabel();
        // Returning true makes this listener get the drag and up events of the same touch, which
        // also refresh the label.
        return true;
      default:
        final BaseDialog dialog = (BaseDialog)owner;
        // if touch outside, hide
        if (x < 0 || x > dialog.getWidth() || y < 0 || y > dialog.getHeight()) {
          dialog.fadeOut();
          // Returning true marks the touch as handled; a touch inside the dialog returns false and
          // passes on.
          return true;
        }
        return false;
    }
  }

  @Override
  public void touchDragged(InputEvent e, float x, float y, int pointer) {
    // Only sliders respond; the other kinds keep InputListener's default.
    switch (kind) {
      case 0:
        super.touchDragged(e, x, y, pointer);
      break;
      case 1:
        ((AmountSlider)owner).updateLabel();
        break;
      default:
        super.touchDragged(e, x, y, pointer);
    }
  }

  @Override
  public void touchUp(InputEvent e, float x, float y, int pointer, int button) {
    switch (kind) {
      case 0:
        super.touchUp(e, x, y, pointer, button);
      break;
      case 1:
        ((AmountSlider)owner).updateLabel();
        break;
      default:
        super.touchUp(e, x, y, pointer, button);
    }
  }
}
