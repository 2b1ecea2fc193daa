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
 * (ClaimAttendanceRewards) and the shop (BuyShopItem, refused without the money); the next start
 * shows what the server kept.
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
