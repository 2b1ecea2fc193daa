/*
 * A dialog that offers to reload or leave a match: its content comes from CommonHelpers.host, and
 * two buttons are added to its button table.
 */
package app.replay;

import app.common.CommonHelpers;
import app.game.UiFactory;
import app.game.AppHelper;
import app.progression.MultiAction;
import app.progression.NavigateAction;
import app.ui.BaseDialog;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

public final class RestartExitDialog extends BaseDialog {
    public final AbstractMatchScreen match;

    public RestartExitDialog(AbstractMatchScreen matchscreen, String s) {
        super(true, s, true, true);
        match = matchscreen;
    }

    @Override
    public final void populateContent(Table table2) {
        CommonHelpers.host.buildContent(table2);
        Table table = getButtonsTable();
        String s = AppHelper.getText("RELOAD");
        // Reload is routed back to the match screen through ButtonAction. Exit goes through a
        // MultiAction wrapping NavigateAction(0), so it needs no match reference.
        table.add(UiFactory.createPaddedImageTextButton("icon_restart", s, "btn_green_glass", new ButtonAction(match, 0)));
        table.add(UiFactory.createPaddedImageTextButton("icon_exit", AppHelper.getText("EXIT"), "btn_red_glass", new MultiAction(new NavigateAction(0), 0)));
    }
}
