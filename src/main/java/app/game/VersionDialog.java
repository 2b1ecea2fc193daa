/*
 * A dialog that shows the app version and build keys in its title bar, above content supplied by a
 * SettingsBuilder. It offers a switch-data button when a GameController exists and falls back to
 * an OK button. When it leaves the stage, it posts its dismiss action to the main thread.
 */
package app.game;

import app.dispatch.TextFormat;
import app.game3.GameController;
import app.ui.BaseDialog;

import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.kotcrab.vis.ui.widget.VisLabel;

public final class VersionDialog extends BaseDialog {

    public final SettingsBuilder contentBuilder;
    public final DeferredAction onDismiss;

    public VersionDialog(SettingsBuilder builder, String title, DeferredAction onDismiss) {
        super(true, title, true, true);
        this.contentBuilder = builder;
        this.onDismiss = onDismiss;
    }

    @Override
    public final void populateContent(Table table) {
        String version = AppHelper.getText("VERSION");
        // The localized "VERSION" text is expected to contain the $version$, $build$ and
        // $buildVersion$ placeholders, each replaced here in turn.
        version = TextFormat.replace(version, "$version$", AppHelper.game.getVersion());
        version = TextFormat.replace(version, "$build$", BaseApp2.configKeyA);
        version = TextFormat.replace(version, "$buildVersion$", BaseApp2.configKeyB);

        VisLabel versionLabel = new VisLabel(version, "b-small");
        versionLabel.pack();
        versionLabel.setPosition(10F, 10F, Align.left);
        // Added as a free actor rather than a cell, so the label sits at 10,10 without changing
        // the title table's layout.
        this.getTitleTable().addActor(versionLabel);

        this.contentBuilder.buildContent(table);

        GameController controller = GameController.getInstance();

        if (controller != null) {
            table.row();
            // The controller may put its button in either the content table or the buttons table.
            controller.addSwitchDataButton(table, this.getButtonsTable());
        }

        // The OK button with result 1 is added only when nothing else has put a button in the
        // buttons table, so the dialog can always be closed.
        if (!this.getButtonsTable().hasChildren()) {
            this.addResultButton("OK", 1, null);
        }
    }

    @Override
    public final void stageChanged() {
        super.stageChanged();

        if (this.getStage() == null && this.onDismiss != null) {
            // The dismiss action is posted, not called directly, so it runs on the main thread
            // after the removal completes.
            AppHelper.postToMain(this.onDismiss);
        }
    }
}
