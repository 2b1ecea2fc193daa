/*
 * Dialog offering to recharge a resource. populateContent formats the stored text and adds two
 * buttons. The RECHARGE button, keyed by the resource name, returns result 1 and carries a
 * MultiAction. The CANCEL button returns result 0. A wrapped label holds the message.
 */
package app.game;

import com.badlogic.gdx.scenes.scene2d.ui.Table;

import app.dispatch.TextFormat;
import app.game2.Resource;
import app.progression.MultiAction;
import app.text.StringFormat;
import app.ui.BaseDialog;
import app.common.CommonHelpers;

public final class RechargeDialog extends BaseDialog {

    public final String text;
    public final Resource resource;

    public RechargeDialog(String s, String s1, Resource w) {
        super(true, s, true, true);
        text = s1;
        resource = w;
    }

    @Override
    public void populateContent(Table table) {
        String message = TextFormat.format(text);
        Resource resource = this.resource;

        // Positive button
        String positiveText = StringFormat.concat("RECHARGE.", resource.name());
        addResultButton(positiveText, 1, new MultiAction(resource, true));

        // Negative button
        addResultButton("CANCEL", 0, null);

        CommonHelpers.addWrappedLabel(table, message);
    }
}
