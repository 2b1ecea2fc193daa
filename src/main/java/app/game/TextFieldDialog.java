/*
 * Dialog that shows a given VisTextField, optionally at a fixed width, with OK and CANCEL result
 * buttons. OK carries a DispatchTask bound to this dialog, while CANCEL carries no action.
 * Whenever the dialog gets a stage, it schedules a follow-up task with a delay of 0.3.
 */
package app.game;

import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.kotcrab.vis.ui.widget.VisTextField;

import app.progression.ThrowingConsumer;
import app.replay.DispatchTask;
import app.ui.BaseDialog;

public final class TextFieldDialog extends BaseDialog {

    public final VisTextField textField;
    public final Float width;
    public final ThrowingConsumer listener;

    public TextFieldDialog(String title, VisTextField textField, Float width, ThrowingConsumer listener) {
        super(title, true);
        this.textField = textField;
        this.width = width;
        this.listener = listener;
    }

    @Override
    public void populateContent(Table content) {
        Cell textFieldCell = content.add(textField);
        // A null width leaves the cell at its default size.
        if (width != null) {
            textFieldCell.width(width.floatValue());
        }
        addResultButton("OK", 1, new DispatchTask(this, 23));
        addResultButton("CANCEL", 0, null);
    }

    @Override
    public void stageChanged() {
        super.stageChanged();
        // Skipped when the dialog has no stage, so a stage change without a stage schedules
        // nothing.
        if (getStage() != null) {
            AppHelper.scheduleDelayed(new androidx.activity.FollowUpTask(this, 26), 0.3f);
        }
    }

}
