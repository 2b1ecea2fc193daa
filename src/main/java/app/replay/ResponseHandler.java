/*
 * Handles server replies for many request types in one class: kind picks the branch in both
 * handleResponse and handleError, and context and payload are cast to whatever that branch
 * expects, so a handler must be built with the pair matching its kind or the casts fail. Success
 * branches read the relevant field of the JSON reply, update the OnlineSessionClient where needed
 * and pass the result to a callback through AppHelper.invokeSafely. Error branches mostly hand the
 * callback null and run the base class error handling. Shop and mission branches drain listener
 * lists under a lock on the session in both paths.
 */
package app.replay;

import com.badlogic.gdx.utils.JsonValue;

import ads.ProductItem;
import app.ads.dispatch.DispatchTask;
import app.dispatch.ResultDispatcher;
import app.game.ActionCallback;
import app.game.AppHelper;
import app.game.Keyed;
import app.game.RewardHandler;
import app.game.UiFactory;
import app.game2.AchievementGroupProgress;
import app.game2.Branch;
import app.game2.CalendarState;
import app.game2.ChestReward;
import app.game2.MissionBatch;
import app.game2.Resource;
import app.game2.Schedule;
import app.game2.TimedStock;
import app.game3.CampaignSave;
import app.game3.GameController;
import app.game3.SnapshotResetter;
import app.network.handlers.OnlineSessionClient;
import app.network.handlers.PlayerProfile;
import app.progression.ThrowingConsumer;
import app.progression.ThrowingRunnable;
import app.ui.RewardCallback;
import app.ui4.AnalyticsEvent;
import app.ui4.CallbackAdapter;
import app.ui4.ChatPanel;
import app.ui4.GiftTarget;
import app.ui4.PlayerProfileView;
import app.ui4.TargetSet;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class ResponseHandler extends app.api2.ResponseHandler {
   /**
    * Selects the branch; any value from 18 up takes the default branch in both methods, which for
    * responses expects a PlayerProfileView context and an OnlineSessionClient payload.
    */
   public final int kind;
   public final Object context;
   public final Object payload;

   public ResponseHandler(int kind, Object context, Object payload) {
      this.kind = kind;
      this.context = context;
      this.payload = payload;
   }

   /**
    * Same as the other constructor with the arguments in another order; marker is not stored.
    */
   public ResponseHandler(Object payload, boolean marker, Object context, int kind) {
      this.kind = kind;
      this.payload = payload;
      this.context = context;
   }

   @Override
   public final void handleResponse(JsonValue response) {
      switch (this.kind) {
         case 0: {
            ThrowingRunnable step = (ThrowingRunnable)this.payload;

            try {
               ((ArenaPlayScreen)this.context).superClose(step);
            } catch (Exception e) {
               AppHelper.handleError(true, e);
            }
            break;
         }
         case 1: {
            ThrowingRunnable step = (ThrowingRunnable)this.payload;

            try {
               ((PrivateMatchScreen)this.context).superClose(step);
            } catch (Exception e) {
               AppHelper.handleError(true, e);
            }
            break;
         }
         case 2:
            AppHelper.invokeSafely((ResultDispatcher)this.payload, new PlayerProfile(response), true);
            break;
         case 3:
            AppHelper.invokeSafely((ThrowingConsumer)this.payload, new PlayerProfile(response), true);
            break;
         case 4: {
            JsonValue score = response.get("score");
            // Entries must be both Keyed and ProductItem, since each is looked up by key and then
            // cast.
            List<Keyed> list = (LinkedList)this.payload;
            if (score != null) {
               Iterator iterator = list.iterator();

               while (iterator.hasNext()) {
                  Keyed entry = (Keyed)iterator.next();
                  // Example: score {"a": 3} with entries keyed a and b sets a to 3 and b to 0.
                  // With no score object every quantity keeps its old value, and the list is still
                  // passed to the callback.
                  JsonValue lScore = score.get(entry.getKey());
                  ((ProductItem)entry).quantity = lScore == null ? 0 : lScore.asInt();
               }
            }

            AppHelper.invokeSafely((ResultCallback)this.context, list, true);
            break;
         }
         case 5: {
            JsonValue chestValue = response.get("chest");
            // Kinds 5, 6 and 7 parse the chest, materialize it on the session at factor 1 and pass
            // the result on; they differ only in the callback type.
            ChestReward chest = (new ChestReward(null, chestValue)).materialize((OnlineSessionClient)this.context, 1.0F);
            AppHelper.invokeSafely((RewardHandler)this.payload, chest, true);
            break;
         }
         case 6: {
            JsonValue chestValue = response.get("chest");
            ChestReward chest = (new ChestReward(null, chestValue)).materialize((OnlineSessionClient)this.context, 1.0F);
            AppHelper.invokeSafely((ResultDispatcher)this.payload, chest, true);
            break;
         }
         case 7: {
            JsonValue chestValue = response.get("chest");
            ChestReward chest = (new ChestReward(null, chestValue)).materialize((OnlineSessionClient)this.context, 1.0F);
            AppHelper.invokeSafely((RewardHandler)this.payload, chest, true);
            break;
         }
         case 8: {
            // The chest is optional here: without it the callback gets null and the profile is
            // left untouched.
            ChestReward chest = response.has("chest") ? new ChestReward(null, response.get("chest")) : null;
            ActionCallback dispatchTask = (ActionCallback)this.payload;
            OnlineSessionClient session = (OnlineSessionClient)this.context;
            if (chest == null) {
               AppHelper.invokeSafely(dispatchTask, null, true);
            } else {
               ChestReward materialized = chest.materialize(session, 1.0F);
               SnapshotResetter profile = session.profile;
               // The flag is set and afterLoad runs before the callback, so the callback sees the
               // updated profile.
               profile.setAttribute("rateAppClaimed", "true");
               profile.afterLoad();
               AppHelper.invokeSafely(dispatchTask, materialized, true);
            }
            break;
         }
         case 9: {
            ResultDispatcher callback = (ResultDispatcher)this.payload;

            try {
               JsonValue jValue = response.get("claimResult");
               AchievementGroupProgress progress = new AchievementGroupProgress(jValue);
               ((OnlineSessionClient)this.context).finishAchievementClaim(progress, callback);
            } catch (Exception e) {
               AppHelper.handleError(true, e);
            }
            break;
         }
         case 10: {
            JsonValue jReward = response.get("reward");
            ChestReward reward = new ChestReward(null, jReward);
            ((OnlineSessionClient)this.context).onlineBonus.claimBonus(reward, (RewardCallback)this.payload);
            break;
         }
         case 11: {
            ResultDispatcher callbacks = (ResultDispatcher)this.payload;

            try {
               GameController session = (OnlineSessionClient)this.context;
               JsonValue claimResult = response.get("claimResult");
               CampaignSave dailyBonus = session.dailyBonus;
               // Only days that dailyBonus.isBonusClaimable accepts are marked claimed locally. They are
               // marked before finishBonusClaim runs.
               CalendarState target = new CalendarState(claimResult);
               Iterator iterator = target.days.iterator();

               while (iterator.hasNext()) {
                  int index = (Integer)iterator.next();
                  if (dailyBonus.isBonusClaimable(index)) {
                     dailyBonus.claimed.days.add(index);
                  }
               }

               session.finishBonusClaim(dailyBonus, target, callbacks);
            } catch (Exception e) {
               AppHelper.handleError(true, e);
            }
            break;
         }
         case 12:
            // The lock on the session guards shopListeners; removing the branch's list means its
            // listeners get the inventory once, and a later reply for the same branch finds
            // nothing to notify.
            synchronized(this.context) {
               JsonValue jInventory = response.get("shopInventory");
               TimedStock inventory = new TimedStock((Branch)this.payload, jInventory);
               List<ThrowingConsumer> listeners = (List)((OnlineSessionClient)this.context).shopListeners.remove((Branch)this.payload);
               if (listeners != null) {
                  Iterator iterator = listeners.iterator();

                  while (iterator.hasNext()) {
                     ThrowingConsumer listener = (ThrowingConsumer)iterator.next();
                     AppHelper.invokeSafely(listener, inventory, true);
                  }
               }
            }
            break;
         case 13: {
            ResultCallback callbackx = (ResultCallback)this.payload;

            try {
               JsonValue jValue = response.get("claimedReward");
               ChestReward rewardx = new ChestReward(null, jValue);
               ((OnlineSessionClient)this.context).grantTrophyReward(rewardx, callbackx);
            } catch (Exception e) {
               AppHelper.handleError(true, e);
            }
            break;
         }
         case 14: {
            // The batch is parsed before taking the lock, so only listener removal and
            // notification run under it.
            MissionBatch inventoryx = new MissionBatch(response.get("missionInventory"));
            synchronized(this.context) {
               List<ThrowingConsumer> listeners = (List)((OnlineSessionClient)this.context).missionListeners.remove((Schedule)this.payload);
               if (listeners != null) {
                  Iterator iterator = listeners.iterator();

                  while (iterator.hasNext()) {
                     ThrowingConsumer listener = (ThrowingConsumer)iterator.next();
                     AppHelper.invokeSafely(listener, inventoryx, true);
                  }
               }

               // Returning here ends the call just as a break would.
               return;
            }
         }
         case 15: {
            String firstName = response.getString("name", null);
            String surname = response.getString("nationality", null);
            LinkedHashMap<Integer, Integer> cost = Resource.parseCounts(response.get("cost"));
            CallbackAdapter callbackAdapter = (CallbackAdapter)this.payload;
            // Only a reply with no name, no nationality and no cost counts as failure: name "",
            // nationality null and cost null give false, while any one of them present applies the
            // changes and gives true.
            if ((firstName == null || firstName.isEmpty()) && (surname == null || surname.isEmpty()) && cost == null) {
               AppHelper.invokeSafely(callbackAdapter, false, true);
            } else {
               OnlineSessionClient session = (OnlineSessionClient)this.context;
               session.applyProfileChanges(firstName, surname, cost);
               AppHelper.invokeSafely(callbackAdapter, true, true);
            }
            break;
         }
         case 16: {
            JsonValue data = response.get("data");
            AppHelper.invokeSafely((ResultDispatcher)this.payload, data, true);
            break;
         }
         case 17: {
            ChestReward reward = null;
            if (response.has("reward")) {
               JsonValue jReward = response.get("reward");
               reward = new ChestReward(null, jReward);
            }

            if (reward != null && !reward.isEmpty()) {
               // Here the session is the payload and the GiftTarget the context, the reverse of
               // the other chest kinds. An absent or empty reward does nothing and calls nothing.
               reward.materialize((OnlineSessionClient)this.payload, 1.0F);
               HashMap vars = new HashMap();
               vars.put("reward", reward.describe((OnlineSessionClient)this.payload, 1.0F));
               // The described reward is passed under the key reward for the GIFT_CODE_REWARD
               // text, and the dialog gets a DispatchTask for action 13 on the gift target.
               UiFactory.showRewardClaim(
                  (OnlineSessionClient)this.payload, reward, "GIFT_CODE_REWARD", vars, new DispatchTask((GiftTarget)this.context, 13)
               );
            }
            break;
         }
         default: {
            // The channel id becomes the chat target; the event records the viewed player's name,
            // photo id and current time plus the server time.
            long targetId = response.getLong("channel");
            OnlineSessionClient session = (OnlineSessionClient)this.payload;
            long serverTime = session.getCurrentTime();
            PlayerProfileView context = (PlayerProfileView)this.context;
            Math.min(serverTime, context.player.getCurrentTime().longValue());
            Math.max(session.getCurrentTime(), context.player.getCurrentTime().longValue());
            long stayedFor = context.player.getCurrentTime();
            String playerName = context.player.getName();
            String nationality = context.player.getPhotoId();
            Set<AnalyticsEvent> recommenders = Collections.singleton(new AnalyticsEvent(playerName, nationality, stayedFor, AppHelper.getServerTime()));
            ChatPanel.openChat(new TargetSet(targetId, recommenders));
         }
      }
   }

   @Override
   public void handleError(JsonValue jRequest, String errorMessage) {
      switch (this.kind) {
         case 0:
            // For kind 0, a "No handler for" error closes the screen as on success; "Currently
            // playing" and "Not in pending state" errors are dropped with no base handling; any
            // other goes to the base class.
            if (errorMessage.startsWith("No handler for")) {
               ThrowingRunnable step = (ThrowingRunnable)this.payload;

               try {
                  ((ArenaPlayScreen)this.context).superClose(step);
               } catch (Exception e) {
                  AppHelper.handleError(true, e);
               }
            } else if (!errorMessage.startsWith("Currently playing") && !errorMessage.startsWith("Not in pending state")) {
               super.handleError(jRequest, errorMessage);
            }
            break;
         case 1:
            if (errorMessage.startsWith("No handler for")) {
               ThrowingRunnable step = (ThrowingRunnable)this.payload;

               try {
                  ((PrivateMatchScreen)this.context).superClose(step);
               } catch (Exception e) {
                  AppHelper.handleError(true, e);
               }
            } else if (!errorMessage.startsWith("Already started")) {
               super.handleError(jRequest, errorMessage);
            }
            break;
         case 2:
            // On failure kinds 2 and 3 run the context as a fallback; their success path never
            // touches it.
            super.handleError(jRequest, errorMessage);
            ((DispatchTask)this.context).run();
            break;
         case 3:
            super.handleError(jRequest, errorMessage);
            ((Runnable)this.context).run();
            break;
         case 4:
            super.handleError(jRequest, errorMessage);
            // The callback still gets the list, with quantities as they were before the request.
            AppHelper.invokeSafely((ResultCallback)this.context, (LinkedList)this.payload, true);
            break;
         case 5:
            // Kinds 5 to 11 and 13 pass null to the callback before the base handling, so those
            // callbacks must treat null as failure.
            AppHelper.invokeSafely((RewardHandler)this.payload, null, true);
            super.handleError(jRequest, errorMessage);
            break;
         case 6:
            AppHelper.invokeSafely((ResultDispatcher)this.payload, null, true);
            super.handleError(jRequest, errorMessage);
            break;
         case 7:
            AppHelper.invokeSafely((RewardHandler)this.payload, null, true);
            super.handleError(jRequest, errorMessage);
            break;
         case 8:
            AppHelper.invokeSafely((ActionCallback)this.payload, null, true);
            super.handleError(jRequest, errorMessage);
            break;
         case 9:
            AppHelper.invokeSafely((ResultDispatcher)this.payload, null, true);
            super.handleError(jRequest, errorMessage);
            break;
         case 10:
            AppHelper.invokeSafely((RewardCallback)this.payload, null, true);
            super.handleError(jRequest, errorMessage);
            break;
         case 11:
            AppHelper.invokeSafely((ResultDispatcher)this.payload, null, true);
            super.handleError(jRequest, errorMessage);
            break;
         case 12:
            super.handleError(jRequest, errorMessage);
            // Every listener waiting on this branch is removed and given null, so none is left
            // waiting after a failed request.
            synchronized(this.context) {
               List<ThrowingConsumer> listeners = (List)((OnlineSessionClient)this.context).shopListeners.remove((Branch)this.payload);
               if (listeners != null) {
                  Iterator iterator = listeners.iterator();

                  while (iterator.hasNext()) {
                     ThrowingConsumer listener = (ThrowingConsumer)iterator.next();
                     AppHelper.invokeSafely(listener, null, true);
                  }
               }

               return;
            }
         case 13:
            AppHelper.invokeSafely((ResultCallback)this.payload, null, true);
            super.handleError(jRequest, errorMessage);
            break;
         case 14:
            this.failPendingRequests(jRequest, errorMessage);
            break;
         // Kinds 15 and 17 and any kind from 18 up get only the base handling; their callbacks are
         // not called.
         case 15:
         default:
            super.handleError(jRequest, errorMessage);
            break;
         case 16:
            super.handleError(jRequest, errorMessage);
            // Kind 16 takes its success callback from payload but its error callback from context,
            // which receives the message text.
            AppHelper.invokeSafely((ThrowingConsumer)this.context, errorMessage, true);
      }
   }

   /**
    * Error path of kind 14: base handling first, then every listener registered for the schedule
    * is removed under the session lock and given null, mirroring the success path.
    */
   private final void failPendingRequests(JsonValue jRequest, String errorMessage) {
      super.handleError(jRequest, errorMessage);
      synchronized(this.context) {
         List<ThrowingConsumer> listeners = (List) ((OnlineSessionClient)this.context).missionListeners.remove((Schedule)this.payload);
         if (listeners != null) {
            Iterator iterator = listeners.iterator();

            while (iterator.hasNext()) {
               ThrowingConsumer listener = (ThrowingConsumer)iterator.next();
               AppHelper.invokeSafely(listener, null, true);
            }
         }

      }
   }
}
