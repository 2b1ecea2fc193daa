/*
 * A single ClickListener serving three widget types, chosen by mode. Mode 0 turns a vertical drag
 * on a PlayerBinding into shot power. Mode 1 turns touches on a ChoiceWheel's white ball into aim
 * points. Any other mode forwards raw table touches to a PoolTableView, with event codes 1 down, 3
 * drag and 2 up, and 4 for mouse moves in mode 2 only. Most paths still call the ClickListener
 * super method, so its click tracking keeps working.
 */
package app.replay;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public final class ModeTouchListener
extends ClickListener {
    public final int mode;
    public final Group target;

    public ModeTouchListener(Group target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public boolean mouseMoved(InputEvent event, float x, float y) {
        // Only mode 2 forwards hover moves, with code 4; other modes just defer to ClickListener.
        switch (this.mode) {
            case 2: {
                PoolTableView.sendTouch((PoolTableView)this.target, 4, x, y);
                return super.mouseMoved(event, x, y);
            }
        }
        return super.mouseMoved(event, x, y);
    }

    @Override
    public final boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
        switch (this.mode) {
            case 0: {
                // Stores where the drag began. Drag and release measure power from it and do
                // nothing while it is null.
                Float f2 = Float.valueOf(y);
                ((PlayerBinding)this.target).dragStartY = f2;
                return super.touchDown(event, x, y, pointer, button);
            }
            case 1: {
                // Maps the touch into the white ball's box as -0.5 to 0.5 on each axis, with 0 at
                // the centre. Example: width 100 and x 75 give 0.25.
                float whiteX = x / (float)((ChoiceWheel)this.target).whiteBall.getWidth() - 0.5f;
                float whiteY = y / (float)((ChoiceWheel)this.target).whiteBall.getHeight() - 0.5f;
                com.facebook.appevents.ShotInputTracker input = ((ChoiceWheel)this.target).owner.owner.tracker;
                // With no shot input tracker, the touch only reaches ClickListener.
                if (input == null) return super.touchDown(event, x, y, pointer, button);
                input.aimAt(whiteX, whiteY, false);
                return super.touchDown(event, x, y, pointer, button);
            }
        }
        PoolTableView.sendTouch((PoolTableView)this.target, 1, x, y);
        return super.touchDown(event, x, y, pointer, button);
    }

    @Override
    public final void touchDragged(InputEvent event, float x, float y, int pointer) {
        switch (this.mode) {
            case 0: {
                Float pointerY = ((PlayerBinding)this.target).dragStartY;
                if (pointerY == null) return;
                // Power is (startY - y) / (trackHeight - 40). Example: start 200, y 100, track 240
                // give 100 / 200 = 0.5. The 40 units are excluded from the usable travel.
                float newRot = ((Float)pointerY - y) / (((PlayerBinding)this.target).track.getHeight() - 40.0f);
                com.facebook.appevents.ShotInputTracker input = ((PlayerBinding)this.target).owner.tracker;
                if (input != null) {
                    input.onPowerChanged(newRot);
                }
                super.touchDragged(event, x, y, pointer);
                return;
            }
            case 1: {
                float whiteX = x / (float)((ChoiceWheel)this.target).whiteBall.getWidth() - 0.5f;
                float whiteY = y / (float)((ChoiceWheel)this.target).whiteBall.getHeight() - 0.5f;
                com.facebook.appevents.ShotInputTracker input = ((ChoiceWheel)this.target).owner.owner.tracker;
                if (input != null) {
                    input.aimAt(whiteX, whiteY, false);
                }
                super.touchDragged(event, x, y, pointer);
                return;
            }
        }
        PoolTableView.sendTouch((PoolTableView)this.target, 3, x, y);
        super.touchDragged(event, x, y, pointer);
    }

    @Override
    public final void touchUp(InputEvent event, float x, float y, int pointer, int button) {
        switch (this.mode) {
            case 0: {
                Float pointerY = ((PlayerBinding)this.target).dragStartY;
                // Returns without calling super when no drag start was recorded.
                if (pointerY == null) return;
                float newRot = ((Float)pointerY - y) / (((PlayerBinding)this.target).track.getHeight() - 40.0f);
                com.facebook.appevents.ShotInputTracker input = ((PlayerBinding)this.target).owner.tracker;
                if (input != null) {
                    // The release sends the final value through onPowerReleased, where drags used
                    // onPowerChanged.
                    input.onPowerReleased(newRot);
                }
                super.touchUp(event, x, y, pointer, button);
                return;
            }
            case 1: {
                float whiteX = x / (float)((ChoiceWheel)this.target).whiteBall.getWidth() - 0.5f;
                float whiteY = y / (float)((ChoiceWheel)this.target).whiteBall.getHeight() - 0.5f;
                com.facebook.appevents.ShotInputTracker input = ((ChoiceWheel)this.target).owner.owner.tracker;
                if (input != null) {
                    // The last argument is true only on release; down and drag pass false.
                    input.aimAt(whiteX, whiteY, true);
                }
                super.touchUp(event, x, y, pointer, button);
                return;
            }
        }
        // Default modes send code 2 for release.
        PoolTableView.sendTouch((PoolTableView)this.target, 2, x, y);
        super.touchUp(event, x, y, pointer, button);
    }
}
