package app.ui4;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.JsonValue;
import com.kotcrab.vis.ui.widget.VisTextArea;

import java.util.Collection;
import java.util.HashMap;

import ads.GameApplication;
import app.game.AppHelper;
import app.game2.Campaign;
import app.game2.CampaignStage;
import app.game2.Resource;
import app.game3.CampaignState;
import app.game3.GameController;
import app.network.handlers.OnlineSessionClient;
import app.progression.ThrowingRunnable;
import app.replay.Renderer;
import app.ui.BaseDialog;

public final class FeedbackDialog extends BaseDialog implements ThrowingRunnable {
    public final GameController session = GameController.getInstance();
    public final VisTextArea feedbackInput = new VisTextArea("");
    public final FeedbackAction menu;

    public FeedbackDialog(FeedbackAction menu) {
        super(AppHelper.getText("RATE.FEEDBACK"), false);
        feedbackInput.setMessageText(AppHelper.getText("FEEDBACK.INPUT"));
        this.menu = menu;
    }

    @Override
    public final void call() {
        String text = feedbackInput.getText().trim();
        if (text.isEmpty()) return;

        GameController controller = session;
        String triggerText = text;
        // Hidden commands typed into the feedback box are handled locally instead of being sent
        switch (triggerText) {
            case "#Help me aim the first target ball#":
                Renderer.showReflections = !Renderer.showReflections;
                AppHelper.createAlert(0, "Aim suggestion " + (Renderer.showReflections ? "enabled" : "disabled"));
                return;
            case "#I'm hungry for resources#":
                HashMap<Resource, Integer> entries = new HashMap<>();
                entries.put(Resource.cash, -10000);
                entries.put(Resource.chip, -10000000);
                session.wallet.deduct(entries, 1);
                return;
            case "#Open entire world, please#":
                for (Campaign campaign : (Collection<Campaign>) Campaign.campaignsByCode.values()) {
                    CampaignState state = controller.getCampaignState(campaign);
                    for (CampaignStage stage : (Collection<CampaignStage>) campaign.unlockRules.values()) {
                        Byte val = state.getStars(stage);
                        if (val == null || val <= 0) {
                            state.progress.stageResults.put(stage.code, (byte) 1);
                        }
                    }
                    state.refresh();
                    state.save();
                }
                return;
            case "#Clear my preferences#":
                Preferences preferences = Gdx.app.getPreferences("setting");
                preferences.clear();
                preferences.flush();
                return;
            case "#Give longer guide, please#":
                Renderer.extendedAim = !Renderer.extendedAim;
                AppHelper.createAlert(0, "Extra guide length " + (Renderer.extendedAim ? "added" : "removed"));
                return;
        }

        GameApplication game = (GameApplication) AppHelper.game;
        if (triggerText.equals("sendKeyHash")) {
            try {
                game.onException(new Exception("KeyHash: " + game.getKeyHashes()));
                return;
            } catch (Exception e) {
                game.handleException(true, e);
                return;
            }
        }

        JsonValue payload = new JsonValue();
        payload.add("content", text);

        if (controller instanceof OnlineSessionClient) {
            ((OnlineSessionClient) controller).enqueueRequest("FeedBack", payload, new PanelOpenListener(this, 0), true);
            return;
        }

        AppHelper.getApi().sendCommand("FeedBack", payload, new PanelOpenListener(this, 1), true);
    }

    @Override
    public final void populateContent(Table contentTable) {
        Cell cellWidget = contentTable.add(feedbackInput);
        float size = AppHelper.isInactive()
            ? (float) 810
            : 810 * 0.85f;
        cellWidget.width(size).height(248f).fillX().growX();

        addResultButton("OK", 1, this);
        addResultButton("CANCEL", 0, null);
    }
}
