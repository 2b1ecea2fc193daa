package com.ftl.game.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.Map;

import app.dispatch.ResultDispatcher;
import app.game2.Campaign;
import app.game2.CampaignStage;
import app.game2.Resource;
import app.game2.Shop;
import app.game2.ShopItem;
import app.game2.StageGroup;
import app.game2.TowerFloor;
import app.game2.TutorialStage;
import app.game3.GameController;
import app.network.handlers.OnlineSessionClient;
import app.progression.ResultConsumer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Progress and economy on an online storage (DEVICE), through the game server's stand-in: a
 * practice stage (StartCampaignStage, FinishCampaignStage), a tower floor (StartTowerFloor,
 * FinishTowerFloor), the tutorial's reward (FinishTutorial), the attendance bonus
 * (ClaimAttendanceRewards) and the shop (BuyShopItem, refused without the money); the online-time
 * chest (CheckOnlineDurationPeriodChange, ClaimOnlineBonusChest), an inventory item
 * (ClaimInventoryItem), a loot box (ClaimLootBox) and the daily challenge (GetChallenge,
 * ConquerChallenge); the next start shows what the server kept.
 */
@RunWith(RobolectricTestRunner.class)
public class EconomyOnlineTest {

    @Test
    public void practiceTowerTutorialAttendanceAndShopAreKeptByTheServer() throws Exception {
        OnlineRun run = new OnlineRun();
        try {
            run.home();
            Campaign campaign = (Campaign) Campaign.campaignsByCode.values().iterator().next();
            CampaignStage stage = (CampaignStage) campaign.startingStages.iterator().next();
            String rule = (String) ((TowerFloor) TowerFloor.floors.get(0)).rewardByRule.keySet().iterator().next();
            TutorialStage tutorial = (TutorialStage) TutorialStage.stagesByCode.values().iterator().next();
            Object[] got = new Object[4];

            // Practice: the stage is started, won with 3 stars (the result screen's ResultConsumer) and its reward taken.
            run.game.onGl(() -> {
                OnlineSessionClient player = DeviceLoginTest.player();
                player.resetPendingReward(campaign, stage, v -> got[0] = v);
                player.collectTierRewards(stage, (byte) 3, v -> new ResultConsumer(player.getCampaignState(campaign), stage, (byte) 3,
                        reward -> got[1] = reward).accept(v), new app.game.BundleRestorer(5));
                return null;
            });
            run.game.waitFor("the stage's reward", 30, () -> got[1] != null);
            assertEquals(Boolean.TRUE, got[0]);
            run.game.onGl(() -> {
                DeviceLoginTest.player().cancelPendingReward(stage, false);
                return null;
            });

            // Tower: floor 0 of the rule, won.
            run.game.onGl(() -> {
                OnlineSessionClient player = DeviceLoginTest.player();
                player.selectFloor(rule, (byte) 0, null);
                player.claimFloorReward(rule, (byte) 0, (byte) 1, v -> got[2] = v, new app.game.BundleRestorer(5));
                return null;
            });
            run.game.waitFor("the floor's reward", 30, () -> got[2] != null);
            run.game.onGl(() -> {
                DeviceLoginTest.player().cancelFloorReward(rule, (byte) 0, false);
                DeviceLoginTest.player().claimOneTimeReward(tutorial, null);
                // The tutorial's result screen gives the reward it is handed (ActionCallback2 24).
                tutorial.firstTimeReward.materialize(DeviceLoginTest.player(), 1f);
                DeviceLoginTest.player().claimBonusStages(null, new ResultDispatcher(29, (app.progression.ThrowingConsumer) v -> got[3] = v, null));
                return null;
            });
            run.game.waitFor("the attendance reward", 30, () -> got[3] != null);
            assertTrue(run.server.accounts.received.contains("FinishTutorial"));

            // Shop: an item for chips is bought; one that the wallet can't pay is refused.
            ShopItem cheap = run.game.onGl(() -> item(true)), dear = run.game.onGl(() -> item(false));
            long chips = run.game.onGl(() -> DeviceLoginTest.player().wallet.getBalance(Resource.chip));
            Object[] bought = new Object[2];
            run.game.onGl(() -> {
                DeviceLoginTest.player().claimReward(cheap, 1, null, v -> bought[0] = v);
                DeviceLoginTest.player().claimReward(dear, 1, null, v -> bought[1] = "refused " + v);
                return null;
            });
            run.game.waitFor("the bought item and the refusal", 30, () -> bought[0] != null && bought[1] != null);
            assertEquals("refused null", bought[1]);
            assertEquals(chips - (Integer) cheap.cost.get(Resource.chip), (long) run.game.onGl(() -> DeviceLoginTest.player().wallet.getBalance(Resource.chip)));
            assertNotNull(run.game.onGl(() -> OnlineRun.shows(app.game.AppHelper.getText("RESOURCE_RUN_OUT").split("\\$")[0].trim()) ? "" : null));

            String wallet = run.game.onGl(() -> balances(DeviceLoginTest.player()));
            run.restart();
            run.home();
            GameController player = DeviceLoginTest.player();
            assertEquals(3, (byte) run.game.onGl(() -> player.getCampaignState(campaign).getStars(stage)));
            assertEquals(1, (byte) run.game.onGl(() -> player.towerProgress.getRuleValue(rule)));
            assertTrue(run.game.onGl(() -> player.profile.isTutorialCompleted(tutorial)));
            assertTrue(run.game.onGl(() -> !player.dailyBonus.claimed.days.isEmpty()));
            assertEquals(wallet, run.game.onGl(() -> balances(player)));
        } finally {
            run.close();
        }
    }

    @Test
    public void onlineChestInventoryLootBoxAndChallengeAreKeptByTheServer() throws Exception {
        OnlineRun run = new OnlineRun();
        try {
            run.home();
            run.game.waitFor("the online bonus's period checked", 30, () -> run.server.accounts.received.contains("CheckOnlineDurationPeriodChange"));
            long chips = run.game.onGl(() -> DeviceLoginTest.player().wallet.getBalance(Resource.chip));

            // The online chest, after a cycle online (its button opens it: ChestProgressButton).
            run.game.onGl(() -> {
                OnlineSessionClient player = DeviceLoginTest.player();
                player.onlineBonus.savedSeconds = player.onlineBonus.cycleSeconds;
                player.onlineBonus.bonusData.onlineBonusIndex = 1 - player.onlineBonus.bonusData.onlineBonusIndex;
                player.claimOnlineBonus(false, null);
                return null;
            });
            run.game.waitFor("the online chest", 30, () -> DeviceLoginTest.player().onlineBonus.bonusData.onlineBonusIndex < 0);

            // An inventory item and a loot box given by the server (pushed), claimed; the box sped up with cash first.
            long own = run.game.onGl(() -> DeviceLoginTest.player().profile2.playerId);
            run.game.onGl(() -> {
                DeviceLoginTest.player().ensureConnected(null);
                return null;
            });
            run.game.waitFor("the WebSocket", 60, () -> run.server.accounts.social.online.containsKey(own));
            SocialOnlineTest.push(run, own, "AddInventoryItem", "{id:7,title:Kept,reward:{chip:11}}");
            SocialOnlineTest.push(run, own, "ClaimReward", "{code:GIFT_CODE_REWARD,reward:{cash:500,loot-box:{reward:{chip:7}}}}");
            run.game.waitFor("the item and the box", 30, () -> DeviceLoginTest.player().itemStore.items.containsKey(7L)
                    && DeviceLoginTest.player().buildQueue.getLootBox((byte) 0) != null);
            Object[] spedUp = new Object[1];
            run.game.onGl(() -> {
                DeviceLoginTest.player().claimItemRewards(7L, null);
                DeviceLoginTest.player().speedUpConstruction((byte) 0, Resource.cash, v -> spedUp[0] = v);
                return null;
            });
            run.game.waitFor("the box sped up", 30, () -> spedUp[0] != null);
            run.game.onGl(() -> {
                DeviceLoginTest.player().collectBuild((byte) 0, null);
                return null;
            });
            run.game.waitFor("the item and the box claimed", 30, () -> DeviceLoginTest.player().itemStore.items.isEmpty()
                    && DeviceLoginTest.player().buildQueue.getLootBox((byte) 0) == null);

            // The day's challenge from the server, and a shot at it.
            Object[] challenge = new Object[1];
            run.game.onGl(() -> {
                app.game3.CampaignSave daily = DeviceLoginTest.player().dailyBonus;
                daily.loadChallenge(new ResultDispatcher(16, daily, (app.progression.ThrowingConsumer) v -> challenge[0] = v));
                return null;
            });
            run.game.waitFor("the challenge", 30, () -> challenge[0] != null);
            run.game.onGl(() -> {
                DeviceLoginTest.player().dailyBonus.conquerChallenge(new billiards.game.Aim(), 1, null);
                return null;
            });
            run.game.waitFor("the shot judged", 30, () -> run.server.accounts.received.contains("ConquerChallenge")
                    && run.server.accounts.received.indexOf("ConquerChallenge") < run.server.accounts.received.size() - 1);
            String shape = ((app.task.ActionScript) challenge[0]).toJson().toJson(com.badlogic.gdx.utils.JsonWriter.OutputType.json);
            assertTrue(run.game.onGl(() -> DeviceLoginTest.player().wallet.getBalance(Resource.chip)) > chips + 11 + 7);

            String wallet = run.game.onGl(() -> balances(DeviceLoginTest.player()));
            run.restart();
            run.home();
            GameController player = DeviceLoginTest.player();
            assertTrue(run.game.onGl(() -> player.onlineBonus.bonusData.onlineBonusIndex) < 0);
            assertTrue(run.game.onGl(() -> player.itemStore.items.isEmpty() && player.buildQueue.getLootBox((byte) 0) == null));
            assertEquals(shape, run.game.onGl(() -> player.dailyBonus.progress.challengeShape.toJson().toJson(com.badlogic.gdx.utils.JsonWriter.OutputType.json)));
            assertEquals(wallet, run.game.onGl(() -> balances(player)));
        } finally {
            run.close();
        }
    }

    static String balances(GameController player) {
        return player.wallet.getBalance(Resource.chip) + " chips, " + player.wallet.getBalance(Resource.cash) + " cash";
    }

    /** A shop item paid in one resource: chips that the wallet pays, or more than it holds. */
    static ShopItem item(boolean affordable) {
        for (Object shop : Shop.getAll())
            if (shop instanceof StageGroup)
                for (ShopItem item : ((StageGroup) shop).items.values()) {
                    Map.Entry<Resource, Integer> cost = (Map.Entry<Resource, Integer>) item.cost.entrySet().iterator().next();
                    boolean pays = cost.getValue() <= DeviceLoginTest.player().wallet.getBalance(cost.getKey());
                    if (item.cost.size() == 1 && pays == affordable && (!affordable || cost.getKey() == Resource.chip))
                        return item;
                }
        throw new AssertionError("no such item in Shop.dat");
    }
}
