package app.ui4;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.JsonValue;
import com.kotcrab.vis.ui.VisUI;
import com.kotcrab.vis.ui.widget.VisLabel;
import com.kotcrab.vis.ui.widget.VisTable;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import androidx.recyclerview.widget.StringHelpers;
import app.api2.ActionCallback;
import app.api2.ArenaScreen;
import app.api2.MessageHandler;
import app.dispatch.TextFormat;
import app.game.AppHelper;
import app.game.UiFactory;
import app.game2.Arena;
import app.game2.ArenaData;
import app.game2.Cue;
import app.game2.Resource;
import app.game2.StateHandler;
import app.math.Angles;
import app.locale.Localizer;
import app.network.handlers.OnlineSessionClient;
import app.replay.CallbackHandler;
import app.error.StringUtil;
import app.ui.IconLabel;
import app.ui.LifecycleListener;
import app.ui.PopupScreen;
import app.ui.ProgressBarBase;
import app.ui.WalletPanel;
import com.badlogic.gdx.utils.Align;

public final class ArenaController extends PopupScreen implements ActionCallback, MessageHandler, LifecycleListener {
    public final ArenaScreen matchManager;
    public final OnlineSessionClient client;
    public final String ruleKey;
    public final Arena arenaConfig;
    public final GameScreen returnScreen;
    public final int userRank;
    public final VisTable infoTable = new VisTable();
    public final ArenaQueueView matchPanel;
    public final WalletPanel rewardBar;
    public final VisLabel descriptionLabel;
    public final ArenaTrophyGroup rewardRow;
    public final ArenaTrophyGroup costRow;
    public final IconLabel header;
    public final HashMap entries = new HashMap();
    public final long rewardAmount;

    public ArenaController(OnlineSessionClient client, ArenaScreen matchManager, Arena arena, GameScreen returnScreen, long startTime, int difficulty) {
        client.addPendingRequest(this);
        this.client = client;
        this.matchManager = matchManager;
        this.ruleKey = AppHelper.game.ruleName;
        this.arenaConfig = arena;
        this.returnScreen = returnScreen;

        Label.LabelStyle headerStyle = new Label.LabelStyle(AppHelper.getFont2("b-medium"));
        headerStyle.background = AppHelper.tintNamedDrawable("bg_info_item", Color.WHITE);
        headerStyle.background.setRightWidth(20.0f);
        Drawable ruleIcon = AppHelper.getDrawable2("icon_rule_" + ruleKey);
        this.header = new IconLabel(ruleIcon, buildRuleText(), headerStyle);
        this.header.fixedIconWidth = ruleIcon.getMinWidth() * 0.75f;
        this.header.invalidate();
        this.header.setFixedIconHeight(ruleIcon.getMinHeight() * 0.75f);
        this.header.setIconOffset(-12.0f, 0.0f);
        this.header.setIconPadding(0.0f);
        addActor(this.header);

        ArenaQueueView queueView = new ArenaQueueView(matchManager, ruleKey, arena, returnScreen, client);
        matchPanel = queueView;
        queueView.playerSlotLeft.bindEntry(client, startTime, difficulty);
        queueView.showOpponent(null, null, null, (byte) 0, null, null, null, null);
        queueView.titleKey = "ARENA.TITLE.FIND";
        queueView.titleLabel.setText(AppHelper.getText("ARENA.TITLE.FIND"));
        setTitle(arena == null ? AppHelper.getText("QUICK_MATCH") : arena.getDisplayName());
        addActor(queueView);

        WalletPanel walletPanel = new WalletPanel(client, new Resource[]{Resource.trophy, Resource.chip, Resource.cash});
        rewardBar = walletPanel;
        addActor(walletPanel);
        matchManager.addListener(this);
        matchManager.addMatchListener(this);

        ArenaData arenaData = client.chipState.getArenaData(arena);
        userRank = arenaData == null ? 0 : arenaData.wins;

        VisLabel descriptionLabel = new VisLabel(buildDescription(), "m-b-medium");
        this.descriptionLabel = descriptionLabel;
        descriptionLabel.setWrap(true);
        descriptionLabel.setAlignment(1);

        ProgressBarBase rewardBar = null;
        long rewardAmount = 0L;
        long costAmount = 0L;

        if (arena != null) {
            LinkedHashMap cost = arena.cost;
            for (Object resource : cost.keySet()) {
                entries.put(resource, new ArenaRequirementCheck(this, arena, (Resource) resource));
            }

            for (Object obj : entries.entrySet()) {
                Map.Entry entry = (Map.Entry) obj;
                client.addListener(entry.getKey(), (StateHandler) entry.getValue());
            }

            costAmount = Resource.countOf(cost, Resource.trophy);
            rewardAmount = Localizer.getCount(arena.reward, Resource.trophy) - costAmount;
            this.rewardAmount = rewardAmount;
            // The text tells the trophies still to win here, which needs the reward a win brings.
            descriptionLabel.setText(buildDescription());

            int requirement = arena.clearRequirement;
            rewardBar = UiFactory.createProgressBar(requirement * rewardAmount, Math.min(userRank, requirement) * rewardAmount, "ic_trophy");
            rewardBar.label.setStyle((Label.LabelStyle) VisUI.getSkin().get("b-medium", Label.LabelStyle.class));
            addActor(infoTable);
            addActor(this.descriptionLabel);
        } else {
            this.rewardAmount = rewardAmount;
        }

        infoTable.defaults().space(16.0f);
        rewardRow = new ArenaTrophyGroup("REWARD", StringHelpers.j(rewardAmount, "+"));
        costRow = new ArenaTrophyGroup("COST", StringHelpers.j(costAmount, "-"));
        infoTable.add(rewardRow);
        if (rewardBar != null) {
            infoTable.add(rewardBar).size(600.0f, 32.0f).padTop(24.0f).growX();
        }
        infoTable.add(costRow);
    }

    @Override
    public final JsonValue handleMessage(JsonValue message, String topic) {
        if (topic.equals("mm.cancelled")) {
            hide();
            String reason = message.getString("reason", "");
            if (reason == null || reason.isEmpty()) {
                return null;
            }
            if (reason.equals("ResourceRunOut")) {
                Arena arena = arenaConfig;
                Resource resource = arena == null ? Resource.chip : client.wallet.findUnaffordable(arena.cost, 1);
                if (resource != null) {
                    AppHelper.showResourceAlert(resource.name());
                    return null;
                }
            }
            AppHelper.createAlert(0, reason);
        }
        return null;
    }

    @Override
    public final void onDismiss() {
        if (rewardRow != null) {
            rewardRow.setArenaText("REWARD");
        }
        if (costRow != null) {
            costRow.setArenaText("COST");
        }
        header.setText(buildRuleText());
        descriptionLabel.setText(buildDescription());
        matchPanel.titleLabel.setText(AppHelper.getText(matchPanel.titleKey));
        onRelayout(false);
    }

    @Override
    public final void onEvent() {
        if (abandoned) {
            return;
        }
        AppHelper.showDialog(new ConnectionLostDialog(this, AppHelper.getText("ALERT")));
    }

    @Override
    public final void hide() {
        if (abandoned) {
            return;
        }
        super.hide();

        for (Object obj : entries.entrySet()) {
            Map.Entry entry = (Map.Entry) obj;
            Object key = entry.getKey();
            StateHandler handler = (StateHandler) entry.getValue();
            client.removeListener(key, handler);
        }

        ArenaQueueView queueView = matchPanel;
        queueView.dispose();
        rewardBar.dispose();
        matchManager.removeMatchListener(this);

        if (queueView.matchStarted) {
            return;
        }

        GameScreen currentScreen = AppHelper.currentScreen;
        GameScreen targetScreen = returnScreen;
        if (targetScreen == currentScreen) {
            return;
        }

        String direction;
        switch (currentScreen.transitionDirection) {
            case "top": direction = "bottom"; break;
            case "bottom": direction = "top"; break;
            case "left": direction = "right"; break;
            case "right": direction = "left"; break;
            default: direction = "fade"; break;
        }
        targetScreen.transitionTo(direction, null, false);
    }

    @Override
    public final void goBack() {
        ArenaScreen screen = matchManager;
        if (!screen.isConnected()) {
            hide();
            return;
        }
        screen.sendRequest("ExitArena", null, new CallbackHandler(this, 8), true);
    }

    @Override
    public final void onRelayout(boolean animated) {
        rewardBar.reposition();
        header.pack();
        header.setPosition((float) AppHelper.getCenterX(), (float) AppHelper.getWorldHeight() * 0.82f, Align.center);
        float width = AppHelper.isInactive() ? 752.0f : 640.0f;
        ArenaQueueView queueView = matchPanel;
        queueView.setWidth(width);
        queueView.layout();
        queueView.setPosition((float) AppHelper.getCenterX(), (float) AppHelper.getCenterY(), Align.center);
        infoTable.pack();
        infoTable.setPosition((float) AppHelper.getCenterX(), 96.0f, Align.center);
        descriptionLabel.setWidth(infoTable.getWidth());
        descriptionLabel.setPosition((float) AppHelper.getCenterX(), infoTable.getY() + 48.0f, Align.bottom);
    }

    @Override
    public final String[] getSupportedTypes() {
        return new String[]{"mm.sizeChanged", "mm.cancelled"};
    }

    public final String buildDescription() {
        Arena arena = arenaConfig;
        if (arena == null) {
            return null;
        }

        long remaining = (arena.clearRequirement - userRank) * rewardAmount;
        String template = AppHelper.getText(remaining > 0 ? "ARENA.CLEAR" : "ARENA.CLEARED");
        return TextFormat.replace(TextFormat.replace(template, "$remain$", TextFormat.formatNumber(remaining, "#,###")), "$cue$", Cue.getByCode(arena.code).getLocalizedName());
    }

    public final String buildRuleText() {
        String ruleName = ruleKey;
        Arena arena = arenaConfig;
        if (arena == null) {
            return Localizer.getLocalized("RULE.", ruleName);
        }
        String requirements = Angles.formatAngles(arena.callRequirement, arena.cushionRequirement, true);
        return StringUtil.join(Localizer.getLocalized("RULE.", ruleName), " - ", requirements);
    }

    @Override
    public final void stageChanged() {
        super.stageChanged();
        if (getStage() == null) {
            client.removePendingRequest(this);
        }
    }

}
