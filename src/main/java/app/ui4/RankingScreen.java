package app.ui4;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

import java.util.LinkedHashMap;

import app.dispatch.DisposableRegistry;
import app.game.AppHelper;
import app.game.UiFactory;
import app.game3.GameController;
import app.locale.Localizer;
import app.network.handlers.OnlineSessionClient;
import app.ui.ButtonGridTable;
import app.ui.PopupScreen;
import com.badlogic.gdx.utils.Align;

public final class RankingScreen extends PopupScreen {
    public final GameController player;
    public final Container contentContainer;
    public final ButtonGridTable ruleTabs;
    public final ButtonGridTable rankTabs;
    public final DisposableRegistry disposables;

    public RankingScreen(String ruleName, String region) {
        this.player = GameController.getInstance();
        this.disposables = new DisposableRegistry();

        setTitle(AppHelper.getText("HOME.RANKING"));

        ButtonGridTable ruleTable = new ButtonGridTable();
        UiFactory.applySegmentedControlStyle(ruleTable);
        ruleTabs = ruleTable;

        for (String rule : AppHelper.ballNames) {
            ruleTabs.addEntry(rule, AppHelper.getDrawable2("icon_rule_" + rule + "_small"), Localizer.getLocalized("RULE.", rule));
        }

        if (ruleName == null || ruleName.isEmpty() || !ruleTabs.entries.containsKey(ruleName)) {
            ruleTabs.setSelected(AppHelper.game.ruleName, false);
        } else {
            ruleTabs.setSelected(ruleName, false);
        }

        ButtonGridTable rankTable = new ButtonGridTable();
        UiFactory.applySegmentedControlStyle(rankTable);
        rankTabs = rankTable;

        if (player.isReady()) {
            addRankTab("FRIEND", AppHelper.getDrawable2("icon_friend"));
        }

        addRankTab("NATION", AppHelper.getRegionDrawable(player.getNickname()));
        addRankTab("WORLD", AppHelper.getDrawable2("ic_rank"));

        LinkedHashMap rankEntries = rankTabs.entries;
        if (region == null || region.isEmpty() || !rankEntries.containsKey(region)) {
            rankTabs.setSelected((String) rankEntries.keySet().iterator().next(), false);
        } else {
            rankTabs.setSelected(region, false);
        }

        Container content = new Container().fill();
        contentContainer = content;
        addActor(content);
        addActor(ruleTabs);
        addActor(rankTabs);

        ruleTabs.addListener(new ArenaViewChangeListener(this));
        rankTabs.addListener(new TabChangeListener(this));
        refreshContent();
    }

    @Override
    public final void onRelayout(boolean animated) {
        boolean inactive = AppHelper.isInactive();
        ButtonGridTable ruleTab = ruleTabs;
        ButtonGridTable rankTab = rankTabs;
        Actor content = contentContainer;

        if (inactive) {
            content.setSize(760.0f, (float) AppHelper.getWorldHeight() - 32.0f);
            content.setPosition((float) (AppHelper.getCenterX() + 128), 16.0f, Align.bottom);
            UiFactory.setOrientation(ruleTab, 1);
            UiFactory.setOrientation(rankTab, 1);
            ruleTab.setWidth(260.0f);
            rankTab.setWidth(260.0f);
            ruleTab.setPosition(content.getX() - 8.0f, content.getY() + content.getHeight() - 144.0f, Align.topRight);
            rankTab.setPosition(content.getX() - 8.0f, ruleTab.getY() - 32.0f, Align.topRight);
            headerImage.remove();
            return;
        }

        content.setSize((float) AppHelper.getWorldWidth() - 32.0f, (float) AppHelper.getWorldHeight() - 396.0f);
        content.setPosition((float) AppHelper.getCenterX(), (float) AppHelper.getCenterY() - 44.0f, Align.center);
        UiFactory.setOrientation(ruleTab, 2);
        UiFactory.setOrientation(rankTab, 2);
        ruleTab.setPosition((float) AppHelper.getCenterX(), content.getY() - 8.0f, Align.top);
        rankTab.setPosition((float) AppHelper.getCenterX(), content.getY() + content.getHeight() + 8.0f, Align.bottom);
        addActorAt(1, headerImage);
    }

    public final void addRankTab(String name, Drawable drawable) {
        ButtonGridTable table = rankTabs;
        table.addEntry(name, drawable, AppHelper.getText("RANKING.".concat(name)));
    }

    public final void refreshContent() {
        String ruleName = (String) ruleTabs.selectedKey;
        String region = (String) rankTabs.selectedKey;
        Container target = contentContainer;
        if (ruleName == null || ruleName.isEmpty() || region == null || region.isEmpty()) {
            target.setActor(null);
            return;
        }
        target.setActor(new ArenaRankingTable((OnlineSessionClient) player, ruleName, region));
    }

    @Override
    public final void stageChanged() {
        super.stageChanged();
        if (getStage() == null) {
            disposables.dispose();
        }
    }
}
