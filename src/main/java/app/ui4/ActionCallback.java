/*
 * Adapts one ThrowingConsumer type to several unrelated completion callbacks and picks the
 * behaviour by kind. The value passed to accept is the result of the asynchronous work. Target and
 * argument are fixed at construction and cast to whatever that kind expects. Kind 0 puts a loaded
 * avatar on a channel row. Kind 1 removes claimed items from an inventory dialog and announces
 * them. Kind 2 starts a mission claim that completes through a new kind-3 instance. Kind 3
 * announces the claimed mission reward and then runs its follow-up. Kind 4 updates a count label,
 * and every other kind shows an applause effect.
 */
package app.ui4;

import app.dispatch.TextFormat;
import app.game.AppHelper;
import app.game.UiFactory;
import app.game2.ChestReward;
import app.game2.InventoryItem;
import app.game2.MissionBatch;
import app.game2.MissionData;
import app.game2.Schedule;
import app.game2.RewardBundle;
import app.game2.StatisticGoal;
import app.progression.ActionRunnable;
import app.progression.ThrowingConsumer;
import app.progression.ThrowingRunnable;
import app.task.AbstractPoolMatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import ui.applaud.ApplaudManager;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Map;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public final class ActionCallback implements ThrowingConsumer {

    /**
     * Selects the branch in accept; any value outside 0 to 4 falls to the default branch.
     */
    public final int kind;
    /**
     * Their runtime types must match what the chosen kind casts them to, or accept throws
     * ClassCastException.
     */
    public final Object target, argument;
    
    public ActionCallback(int kind, Object target, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }
    
    @Override
    public void accept(Object o) throws IOException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        switch (kind) {
            
            case 0: {
                Drawable d = (Drawable)o;
                LeaderboardRowButton row = (LeaderboardRowButton)target;
                
                // avatar
                row.avatar.setDrawable(d);
                
                PmChannel channel = (PmChannel)argument;
                
                // update the open chat if it shows this channel
                PrivateChatView card = channel.view.detailPane;
                PmChannel ch = card.conversation;
                if (ch == channel) {
                    // The card copies the drawable from whichever row is currently checked in the
                    // channel group, not directly from d.
                    card.avatar.setDrawable(ch != null ? ((LeaderboardRowButton) ch.view.channelGroup.getChecked()).avatar.getDrawable() : null);
                }
            } break;
            
            // A null bundle skips the row removal and the announcement, but the dialog callback in
            // argument still runs.
            case 1: {
                RewardBundle reward = (RewardBundle)o;
                
                InventoryDialog dialog = (InventoryDialog)target;
                
                if (reward != null) {
                    // Counts items per title in first-seen order; titles A, A, B give {A=2, B=1}.
                    LinkedHashMap<String, Integer> map = new LinkedHashMap<String, Integer>();
                    
                    for (InventoryItem item : (Iterable<InventoryItem>) reward.rewards) {
                        Integer n = map.get(item.title);
                        if (n == null) n = 0;
                        
                        map.put(item.title, ++n);
                        
                        RewardRow row = null;
                        
                        // find the row
                        for (Actor a : dialog.rewardGroup.getChildren()) {
                            if (a instanceof RewardRow) {
                                RewardRow r = (RewardRow)a;
                                // Rows are matched by identity with the reward item, so each
                                // claimed item removes at most its own row.
                                if (r.reward == item) {
                                    row = r;
                                    break;
                                }
                            }
                        }

                        // remove the row
                        if (row != null) {
                            row.remove();
                            
                            // Once the last row is gone the dialog rebuilds itself with true.
                            if (dialog.rewardGroup.getChildren().isEmpty()) {
                                dialog.rebuild(true);
                            }
                        }
                    }
                    
                    ChestReward chest = reward.chest;
                    if (chest != null && !chest.isEmpty()) {
                        LinkedList<String> list = new LinkedList<String>();
                        for (Map.Entry<String, Integer> entry : map.entrySet()) {
                            String key = entry.getKey();
                            Integer n = entry.getValue();
                            
                            // With {A=2, B=1} this builds the name "2 <text of A>, 1 <text of B>",
                            // and rewardCount becomes "2".
                            list.add(n + " " + AppHelper.getText(key));
                        }
                        
                        // name
                        HashMap m = new HashMap();
                        m.put("name", TextFormat.join(", ", list));
                        m.put("rewardCount", String.valueOf(map.size()));
                        
                        // message 
                        String key = "INVENTORY_REWARD";
                        // The MULTIPLE_ variant depends on the number of distinct titles, not
                        // items, so three copies of one item still use INVENTORY_REWARD.
                        if (map.size() > 1) key = "MULTIPLE_" + key;
                        
                        UiFactory.showRewardClaim(dialog.profile, chest, key, m, null);
                    }
                }
                
                InventoryDialogAction callback = (InventoryDialogAction)argument;
                if (callback != null) callback.call();
            } break;
            
            // The consumed batch is not read. The claim runs against the Schedule in argument, and
            // its result comes back through a kind-3 callback whose follow-up is ActionRunnable
            // kind 17 on the same panel.
            case 2: {
                MissionBatch batch = (MissionBatch)o;
                
                MissionRewardPanel screen = (MissionRewardPanel)target;
                
                ActionRunnable r = new ActionRunnable(screen, 17);
                ActionCallback onFinish = new ActionCallback(3, screen, r);

                screen.controller.claimMissions((Schedule)argument, null, onFinish);
                
            } break;

            
            case 3: {
                MissionData data = (MissionData)o;
                
                MissionRewardPanel screen = (MissionRewardPanel)target;
                
                // Null data or an empty claimed reward skips only the announcement; the follow-up
                // below still runs.
                if (data != null) {
                    ChestReward reward = data.claimedReward;
                    
                    if (reward != null && !reward.isEmpty()) {
                        LinkedList<String> list = new LinkedList<String>();
                        LinkedList<StatisticGoal> missions = data.missions;
                        
                        for (StatisticGoal mission : missions) {
                            list.add(mission.statistics.describe(mission.goal));
                        }
                        
                        // name
                        HashMap m = new HashMap();
                        m.put("mission", TextFormat.join(", ", list));
                        m.put("missionCount", String.valueOf(missions.size()));
                        
                        // message 
                        String key = "MISSION_COMPLETED";
                        // One mission gives MISSION_COMPLETED with missionCount "1"; two or more
                        // give MULTIPLE_MISSION_COMPLETED with their descriptions joined by
                        // commas.
                        if (missions.size() > 1) key = "MULTIPLE_" + key;
                        
                        UiFactory.showRewardClaim(screen.controller, reward, key, m, null);
                    }
                }

                // Runs whether or not anything was announced, so argument must be a non-null
                // ThrowingRunnable.
                ThrowingRunnable r = (ThrowingRunnable)argument;
                r.call();
                
            } break;
            
            case 4: {
                Integer n = (Integer)o;
                
                RewardClaimRow row = (RewardClaimRow)target;
                // Shows the consumed count against the size of the list passed as argument,
                // formatted by AppHelper.formatRatio.
                row.owner2.countLabel.setText(AppHelper.formatRatio(n, ((LinkedList)argument).size()));
            } break;
            
            // Fallback for every other kind: o is the Runnable handed to the applause view as its
            // callback, and argument is the match it is shown for.
            default: {
                Runnable callback = (Runnable)o;
            
                ApplaudManager view = (ApplaudManager)target;
                view.show((AbstractPoolMatch)argument, "niceBreakShot", null, callback);
            }
        }
    }
    
}
