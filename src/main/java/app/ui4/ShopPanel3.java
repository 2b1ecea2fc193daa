/*
 * Lists the ways a given cue can be obtained as rows built by addEntry: mission rewards, unclaimed
 * achievement stages, shop offers and, for online sessions, arena rewards. rebuild clears the
 * table and starts every section. The mission and shop sections run through callbacks handed to
 * the mission state and to each shop. While the panel is on a stage it listens to the mission,
 * achievement and shop states, and any notification triggers a full rebuild.
 */
package app.ui4;

import app.dispatch.ResultDispatcher;
import app.game.AppHelper;
import app.game.UiFactory;
import app.game2.Achievement;
import app.game2.AchievementGroup;
import app.game2.Arena;
import app.game2.Cue;
import app.game2.CueHolder;
import app.game2.GameSession;
import app.game2.GameData;
import app.game2.Reward;
import app.game2.Shop;
import app.game2.ShopItem;
import app.game2.StateHandler;
import app.game2.UserAchievementData;
import app.game3.GameController;
import app.network.handlers.OnlineSessionClient;
import app.progression.ActionRunnable;
import app.progression.MatchAction;
import app.replay.ResultCallback;
import app.support.MultiHolder;
import app.locale.Localizer;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.kotcrab.vis.ui.widget.VisLabel;
import com.kotcrab.vis.ui.widget.VisTable;

import java.util.Collection;
import java.util.LinkedList;
import java.util.Map;

public final class ShopPanel3 extends VisTable implements StateHandler {

    public final GameController controller;
    
    public final Cue owner;
    
    public ShopPanel3(Cue instance) {
        super();
        
        this.controller = GameController.getInstance();
        this.top();
        this.defaults().space(8.0f);
        
        this.owner = instance;
        
        rebuild();
    }
    
    /**
     * Builds a row with the wrapped caption and a 180-wide button. With an item it is a buy button
     * showing the item's cost; with no item it is a go button that runs ActionRunnable kind 10 on
     * the caption.
     */
    public void addEntry(Cue instance, ShopItem item, ItemDescriber caption) {
        Label label = new VisLabel(caption.describe(instance), "m-b-medium");
        label.setWrap(true);
        
        Table main = new VisTable();
        main.pad(8.0f);
        main.defaults().space(8.0f);
        
        main.add(label).padLeft(4.0f).growX();
        
        if (item != null) {
            MatchAction r = new MatchAction(0, controller, item);
            
            Table k = UiFactory.createButtonWithIcons("SHOP_PANEL.BUY", "btn_green_glass", null, item.cost, true, r);
            k.padTop(4.0f).padBottom(6.0f);

            main.add(k).top().width(180.0f);
            
        } else {
            ActionRunnable r = new ActionRunnable(caption, 10);
            
            main.add(UiFactory.createTextButton(AppHelper.getText("UPGRADE_CUE.GO"), "btn_positive", r)).top().width(180.0f);
        }
        
        this.add(main).growX().row();
    }
    
    @Override
    public void invoke(GameSession session, Object o, Object o1, Object o2, Object o3) {
        String key = (String)o1;
        // Any state change rebuilds the whole panel; the key does not narrow it.
        this.rebuild();
    }
    
    public void rebuild() {
        // Clearing first keeps repeated rebuilds from stacking rows; a null cue or controller then
        // leaves the panel empty.
        this.clearChildren();
        
        if (owner == null) return;
        
        GameController model = controller;
        if (model == null) return;
        
        // mission
        CallbackAdapter onFinish = new CallbackAdapter(this, 2);
        // Requests rewards for every scheduled mission key, copied into a fresh list, with
        // CallbackAdapter kind 2 as completion.
        model.missionState.loadRewardsMissions(owner, new LinkedList(GameData.scheduledMissions.keySet()), new LinkedList(), onFinish);

        // achievement
        Cue c = owner;
        UserAchievementData state = model.achievementState;
        
        LinkedList<Achievement> achievements = new LinkedList<>();
        for (AchievementGroup group : (Collection<AchievementGroup>) AchievementGroup.groupsByCode.values()) {
            for (Achievement achievement : (LinkedList<Achievement>) group.achievements) {
                // Checks each achievement's first unclaimed stage, whose entry holds a Long key
                // and a Reward value.
                Map.Entry entry = achievement.findFirstUnclaimed(state);
                // only unclaimed stages whose reward has a cue to show
                if (!state.isClaimed(achievement, (Long) entry.getKey())
                        && Localizer.findRewardCue((Reward) entry.getValue(), c) != null) {
                    achievements.add(achievement);
                }
            }
        }
        for (Achievement o : achievements) {
            // Each qualifying achievement becomes a row with no shop item, so it gets the go
            // button.
            this.addEntry(owner, null, new MultiHolder(this, o, state, 6));
        }
        
        // shop
        for (Shop sh : (Collection<Shop>) Shop.getAll()) {
            Cue cue = owner;
            ResultDispatcher caption = new ResultDispatcher(27, this, sh);
            // Each shop refreshes with a ResultCallback of kind 8 that carries the cue and a
            // kind-27 dispatcher bound to this panel and shop.
            sh.refresh(model, new ResultCallback(model, cue, caption, 8));
        }
        
        // arena
        if (model instanceof OnlineSessionClient) {
            for (Arena a : (Collection<Arena>) Arena.arenasByCode.values()) {
                CueHolder cueToShow = Localizer.findRewardCue(a.reward, owner);
                if (cueToShow == null) {
                    continue;
                }
                this.addEntry(owner, null, new MultiHolder(this, a, cueToShow, 8));
            }
        }
    }
    
    @Override
    public void stageChanged() {
        super.stageChanged();
        
        GameController model = this.controller;
        if (model == null) return;
        
        // Removal from the stage unregisters from all three states, so a detached panel stops
        // rebuilding; adding it back registers again.
        if (this.getStage() == null) {
            model.removeListener(model.missionState, this);
            model.removeListener(model.achievementState, this);
            model.removeListener(model.shop, this);
        } else {
            model.addListener(model.missionState, this);
            model.addListener(model.achievementState, this);
            model.addListener(model.shop, this);
        }
    }
    
}
