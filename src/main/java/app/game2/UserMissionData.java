/*
 * Holds mission batches per schedule, plus the listeners subscribed for them. loadInventory serves
 * a cached batch until it expires and otherwise asks the session for a new one. processMissions
 * and loadRewardsMissions walk a list of schedules one at a time through loadInventory.
 * grantMissionRewards turns reached mission goals into inventory items.
 */
package app.game2;

import app.dispatch.ResultDispatcher;
import app.game.AppHelper;
import app.game3.GameController;
import app.game3.TowerSaver;
import app.progression.ThrowingConsumer;
import app.replay.ResultCallback;
import app.ui4.FlagUpdateCallback;
import com.badlogic.gdx.utils.JsonValue;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;

public abstract class UserMissionData extends SaveableModule {
    public final HashMap missionInventory;
    public final LinkedList missionListeners;

    public UserMissionData(GameController controller) {
        super(controller);

        missionInventory = new HashMap();
        missionListeners = new LinkedList();
    }

    @Override
    public final String getType() {
        return "mission";
    }

    /**
     * Consumes the list from the front, so the caller's list shrinks; an empty list reports false
     * to the callback at once.
     */
    public final void processMissions(LinkedList inventoryNameList, final FlagUpdateCallback callback) {
        if (inventoryNameList.isEmpty()) {
            AppHelper.invokeSafely(callback, false, true);
        } else {
            Schedule activeInventory = (Schedule) inventoryNameList.remove(0);
            // The rest of the list and the callback go to ResultCallback, which receives the
            // loaded batch through the dispatcher.
            ResultCallback next = new ResultCallback(this, callback, inventoryNameList, 9);
            loadInventory(activeInventory, new ResultDispatcher(17, this, next));
        }
    }

    public final void loadRewardsMissions(final Cue activeDomain, final LinkedList inventoryNameList, final LinkedList rewardList, final app.ui4.CallbackAdapter callback) {
        if (inventoryNameList.isEmpty()) {
            // Once no schedules remain, the accumulated reward list is handed to the callback.
            AppHelper.invokeSafely(callback, rewardList, true);
        } else {
            Schedule activeInventory = (Schedule) inventoryNameList.remove(0);
            // MissionRewardCallback carries the remaining schedules and the shared reward list
            // forward to the next step.
            MissionRewardCallback next = new MissionRewardCallback(this, rewardList, activeDomain, inventoryNameList, callback);
            loadInventory(activeInventory, new ResultDispatcher(19, activeDomain, next));
        }
    }

    public final void grantMissionRewards(Schedule activeInventory, LinkedList rewardsList) {
        LinkedList acquiredRewards = new LinkedList();
        GameSession domain = session;

        if (rewardsList != null && !rewardsList.isEmpty()) {
            // Every mission is unsubscribed, whether or not its goal was reached; only reached
            // missions earn a reward.
            for (Iterator iterator = rewardsList.iterator(); iterator.hasNext(); ) {
                StatisticGoal misson = (StatisticGoal) iterator.next();
                misson.unsubscribe(domain);
                if (misson.isGoalReached(domain)) {
                    acquiredRewards.add(misson);
                }
            }
        }

        TowerSaver saver = ((GameController) domain).itemStore;

        // The schedule's mission config supplies the key under which each reward item is created.
        MissionConfig missionConfig = (MissionConfig) GameData.scheduledMissions.get(activeInventory);
        LinkedList validRewards = new LinkedList();

        for (Iterator iterator = acquiredRewards.iterator(); iterator.hasNext(); ) {
            StatisticGoal mission = (StatisticGoal) iterator.next();
            InventoryItem inventoryItem = saver.createInventoryItem(missionConfig.key, mission.reward);

            // An item is stored only while the store holds fewer than 100 items; beyond that the
            // reward is dropped.
            if (inventoryItem != null && saver.items.size() < 100) {
                saver.items.put(inventoryItem, inventoryItem);
            } else {
                inventoryItem = null;
            }

            if (inventoryItem != null) {
                validRewards.add(inventoryItem);
            }
        }

        // The store runs afterLoad whenever any goal was reached, even if every item was dropped.
        if (!acquiredRewards.isEmpty()) {
            saver.afterLoad();
        }
    }

    public abstract void reload();

    @Override
    public final void load(JsonValue jsonValue) {
        // Locking the map keeps getInventory from seeing a half-rebuilt map during load.
        synchronized (missionInventory) {
            missionInventory.clear();

            if (jsonValue != null) {
                // Two sections are read, "missionInventory" with kind 0 and "missions" with kind
                // 1.
                jsonValue.iterate("missionInventory", new MissionEntryLoader(this, 0));
                jsonValue.iterate("missions", new MissionEntryLoader(this, 1));
            }

        }
    }

    public final MissionBatch getInventory(Schedule activeDomain) {
        synchronized (missionInventory) {
            return (MissionBatch) missionInventory.get(activeDomain);
        }
    }

    public final void loadInventory(Schedule activeDomain, ThrowingConsumer callback) {
        MissionBatch inventory = getInventory(activeDomain);

        // A cached batch stays valid up to and including its expireTime in server time.
        if (inventory != null && AppHelper.getServerTime() <= inventory.expireTime) {
            AppHelper.invokeSafely(callback, inventory, true);
        } else {
            session.requestStage(activeDomain, new ResultCallback(this, activeDomain, callback, 10));
        }

    }

    @Override
    public final JsonValue toJson() {
        return (new JsonValue()).add("missionInventory", missionInventory, new ConfigAdapter(18));
    }

    @Override
    public final String toString() {
        return "UserMissionData{missionInventories=" + missionInventory + "}";
    }

    public void dispatchAndClear() {
        // Each listener is unsubscribed from the session before the list is emptied, all under the
        // list's lock.
        synchronized (this.missionListeners) {
            Iterator iterator = this.missionListeners.iterator();

            while (iterator.hasNext()) {
                Bindable entry = (Bindable) iterator.next();

                entry.unsubscribe(this.session);
            }

            this.missionListeners.clear();
        }
    }
}
