/*
 * Checks that progress and money kept by the game server survive a restart. Each test signs in
 * through OnlineRun and calls the OnlineSessionClient methods the screens use, waiting for each
 * answer. It then records the wallet and other state, restarts, and compares them with what the
 * server hands back. Callbacks fill small Object arrays because lambdas capture only effectively
 * final locals, and the waits poll those arrays. Every call on the player goes through
 * run.game.onGl so it runs on the game's thread.
 */
package com.ftl.game.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Map;

import app.dispatch.ResultDispatcher;
import app.game2.Achievement;
import app.game2.AchievementGroup;
import app.game2.Campaign;
import app.game2.CampaignStage;
import app.game2.Cue;
import app.game2.MilestoneReward;
import app.game2.MissionBatch;
import app.game2.Resource;
import app.game2.Schedule;
import app.game2.Shop;
import app.game2.ShopItem;
import app.game2.StageGroup;
import app.game2.StatisticGoal;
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
 * (ClaimAttendanceRewards), the shop (BuyShopItem, refused without the money; RefreshShopInventory)
 * and the money shop's products (GGPlayListProduct); the online-time chest
 * (CheckOnlineDurationPeriodChange, ClaimOnlineBonusChest), an inventory item (ClaimInventoryItem),
 * loot boxes (ClaimLootBox, SpeedUpLootBox, RemoveLootBox) and the daily challenge (GetChallenge,
 * ConquerChallenge); cues (ChangeCue, LevelUpCue, ConsumeCueEnergy, ReplenishCue,
 * ToggleCueAutoReplenish); missions, achievements, the trophy road and the milestone chest
 * (RetrieveMissionInventory, ClaimMissionRewards, ClaimAchievementRewards, ClaimTrophyReward,
 * ClaimMilestoneChest); the next start shows what the server kept.
 */
@RunWith(RobolectricTestRunner.class)
public class EconomyOnlineTest {

    @Test
    public void practiceTowerTutorialAttendanceAndShopAreKeptByTheServer() throws Exception {
        // The run is closed in finally even when an assertion fails.
        OnlineRun run = new OnlineRun();
        try {
            run.home();
            // The first campaign, starting stage, tower rule and tutorial in the loaded data.
            // Which ones they are doesn't matter, only that the same ones are checked after the
            // restart.
            Campaign campaign = (Campaign) Campaign.campaignsByCode.values().iterator().next();
            CampaignStage stage = (CampaignStage) campaign.startingStages.iterator().next();
            String rule = (String) ((TowerFloor) TowerFloor.floors.get(0)).rewardByRule.keySet().iterator().next();
            TutorialStage tutorial = (TutorialStage) TutorialStage.stagesByCode.values().iterator().next();
            // Slots 0 to 3 take the answers of the stage reset, the stage result, the floor reward
            // and the attendance claim.
            Object[] got = new Object[4];

            // Practice: the stage is started, won with 3 stars (the result screen's ResultConsumer) and its reward taken.
            run.game.onGl(() -> {
                OnlineSessionClient player = DeviceLoginTest.player();
                // The stage is reset and then collected for 3 stars. The answer passes through a
                // ResultConsumer, as on the result screen, and that consumer's callback fills
                // got[1].
                player.resetPendingReward(campaign, stage, v -> got[0] = v);
                player.collectTierRewards(stage, (byte) 3, v -> new ResultConsumer(player.getCampaignState(campaign), stage, (byte) 3,
                        reward -> got[1] = reward).accept(v), new app.game.BundleRestorer(5));
                return null;
            });
            run.game.waitFor("the stage's reward", 30, () -> got[1] != null);
            // The reset itself must have answered TRUE.
            assertEquals(Boolean.TRUE, got[0]);
            run.game.onGl(() -> {
                DeviceLoginTest.player().cancelPendingReward(stage, false);
                return null;
            });

            // Tower: floor 0 of the rule, won.
            run.game.onGl(() -> {
                OnlineSessionClient player = DeviceLoginTest.player();
                // The floor is selected before its reward is claimed for floor 0 with result 1.
                // After the restart the rule's value is expected to be 1.
                player.selectFloor(rule, (byte) 0, null);
                player.claimFloorReward(rule, (byte) 0, (byte) 1, v -> got[2] = v, new app.game.BundleRestorer(5));
                return null;
            });
            run.game.waitFor("the floor's reward", 30, () -> got[2] != null);
            run.game.onGl(() -> {
                DeviceLoginTest.player().cancelFloorReward(rule, (byte) 0, false);
                // The tutorial is finished and its first-time reward given on the client. The
                // attendance bonus is then claimed through a ResultDispatcher whose consumer fills
                // got[3].
                DeviceLoginTest.player().claimOneTimeReward(tutorial, null);
                // The tutorial's result screen gives the reward it is handed (ActionCallback2 24).
                tutorial.firstTimeReward.materialize(DeviceLoginTest.player(), 1f);
                DeviceLoginTest.player().claimBonusStages(null, new ResultDispatcher(29, (app.progression.ThrowingConsumer) v -> got[3] = v, null));
                return null;
            });
            run.game.waitFor("the attendance reward", 30, () -> got[3] != null);
            // FinishTutorial has to reach the server for isTutorialCompleted to hold after the
            // restart.
            assertTrue(run.server.accounts.received.contains("FinishTutorial"));

            // Shop: an item for chips is bought; one that the wallet can't pay is refused.
            ShopItem cheap = run.game.onGl(() -> item(true)), dear = run.game.onGl(() -> item(false));
            // The chip balance before buying, so the cheap item's cost can be checked afterwards.
            long chips = run.game.onGl(() -> DeviceLoginTest.player().wallet.getBalance(Resource.chip));
            Object[] bought = new Object[2];
            run.game.onGl(() -> {
                DeviceLoginTest.player().claimReward(cheap, 1, null, v -> bought[0] = v);
                // The answer is prefixed, so a refusal answering null gives the text refused null
                // and is told apart from no answer at all.
                DeviceLoginTest.player().claimReward(dear, 1, null, v -> bought[1] = "refused " + v);
                return null;
            });
            run.game.waitFor("the bought item and the refusal", 30, () -> bought[0] != null && bought[1] != null);
            assertEquals("refused null", bought[1]);
            // Only the cheap item's chip cost leaves the wallet; item(true) guarantees it is
            // priced in chips.
            assertEquals(chips - (Integer) cheap.cost.get(Resource.chip), (long) run.game.onGl(() -> DeviceLoginTest.player().wallet.getBalance(Resource.chip)));
            // The RESOURCE_RUN_OUT text up to its first $ must be on screen, so the refusal was
            // shown. The ternary turns the boolean into a non-null value for assertNotNull.
            assertNotNull(run.game.onGl(() -> OnlineRun.shows(app.game.AppHelper.getText("RESOURCE_RUN_OUT").split("\\$")[0].trim()) ? "" : null));

            // The card shop's tab shows its stock; its Refresh, confirmed, deals a new one for the cost.
            app.game2.Branch cards = (app.game2.Branch) Shop.getByCode("card");
            // Cash before the refresh, because the card branch's refresh cost is its cash entry in
            // levels.
            long cash = run.game.onGl(() -> DeviceLoginTest.player().wallet.getBalance(Resource.cash));
            run.game.onGl(() -> {
                app.game.AppHelper.showPanel(new app.ui4.ShopScreen(cards));
                return null;
            });
            Object[] stock = new Object[1];
            // The first ShopItemPanel whose owner already has items is the card tab's stock; it is
            // kept in stock[0].
            run.game.waitFor("the card shop's stock shown", 30, () -> (stock[0] = OnlineRun.find(app.game.AppHelper.game.stage.getRoot(),
                    a -> a instanceof app.ui4.ShopItemPanel && ((app.ui4.ShopItemPanel) a).owner.items != null)) != null);
            app.ui4.ShopItemPanel panel = (app.ui4.ShopItemPanel) stock[0];
            run.game.onGl(() -> {
                // Runs the RefreshDialog's action directly, without showing the dialog.
                new app.progression.ActionRunnable(new app.ui4.RefreshDialog(panel, ""), 25).call();
                return null;
            });
            // Waits until cash has dropped and the panel shows the player's new TimedStock.
            // stock[0] is reused to hold that stock.
            run.game.waitFor("the new stock shown", 30, () -> DeviceLoginTest.player().wallet.getBalance(Resource.cash) < cash
                    && panel.owner.items == ((app.game2.TimedStock) (stock[0] = DeviceLoginTest.player().shop.inventory.get(cards))).items);
            assertEquals(cash - (Integer) cards.levels.get(Resource.cash), (long) run.game.onGl(() -> DeviceLoginTest.player().wallet.getBalance(Resource.cash)));
            // Kept as JSON text to compare with the stock the server returns after the restart.
            String refreshed = json(((app.game2.TimedStock) stock[0]).toJson());

            // The money shop lists the server's products; the store answers unpaid, so nothing is bought.
            ShopItem product = run.game.onGl(() -> Shop.getByCode("money").getItem(DeviceLoginTest.player(), "cash_99"));
            assertEquals(99, (int) (Integer) product.cost.get(Resource.money));
            // The message count before the purchase, so only messages sent after it are searched.
            int sent = run.server.accounts.received.size();
            run.game.onGl(() -> {
                DeviceLoginTest.player().shop.startPurchase(product, 1, null);
                return null;
            });
            // No answer comes to wait for, so the test idles for a fixed while before checking
            // that no BuyShopItem went out.
            GameRun.idle(500);
            assertTrue(!run.server.accounts.received.subList(sent, run.server.accounts.received.size()).contains("BuyShopItem"));

            // The wallet as text before the restart; every test ends by comparing it with the one
            // after.
            String wallet = run.game.onGl(() -> balances(DeviceLoginTest.player()));
            run.restart();
            run.home();
            // Read once after the restart, so it is the newly signed-in client, not the one used
            // before.
            GameController player = DeviceLoginTest.player();
            // Three stars on the stage, stage-3-star at 1, the floor rule at 1, the tutorial done,
            // a day claimed, the same card stock and the same wallet must all come back from the
            // server.
            assertEquals(3, (byte) run.game.onGl(() -> player.getCampaignState(campaign).getStars(stage)));
            // The 3-star finish counted where the server keeps the player's statistics (an achievement's).
            assertEquals(1, (long) run.game.onGl(() -> player.profile.getStatistic(game.statistic.Statistic.find("stage-3-star"))));
            assertEquals(1, (byte) run.game.onGl(() -> player.towerProgress.getRuleValue(rule)));
            assertTrue(run.game.onGl(() -> player.profile.isTutorialCompleted(tutorial)));
            assertTrue(run.game.onGl(() -> !player.dailyBonus.claimed.days.isEmpty()));
            assertEquals(refreshed, run.game.onGl(() -> json(((app.game2.TimedStock) player.shop.inventory.get(cards)).toJson())));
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
            // The client sends this period check on start. It is awaited so the chest state comes
            // from the server before it is changed below.
            run.game.waitFor("the online bonus's period checked", 30, () -> run.server.accounts.received.contains("CheckOnlineDurationPeriodChange"));
            long chips = run.game.onGl(() -> DeviceLoginTest.player().wallet.getBalance(Resource.chip));

            // The online chest, after a cycle online (its button opens it: ChestProgressButton).
            run.game.onGl(() -> {
                OnlineSessionClient player = DeviceLoginTest.player();
                // Marks a full cycle as spent online; 1 - index turns index 0 into 1 and 1 into 0.
                player.onlineBonus.savedSeconds = player.onlineBonus.cycleSeconds;
                player.onlineBonus.bonusData.onlineBonusIndex = 1 - player.onlineBonus.bonusData.onlineBonusIndex;
                player.claimOnlineBonus(false, null);
                return null;
            });
            // An index below 0 marks the chest as opened, and the restart check expects it to stay
            // so.
            run.game.waitFor("the online chest", 30, () -> DeviceLoginTest.player().onlineBonus.bonusData.onlineBonusIndex < 0);

            // An inventory item and a loot box given by the server (pushed), claimed; the box sped up with cash first.
            long own = connected(run);
            SocialOnlineTest.push(run, own, "AddInventoryItem", "{id:7,title:Kept,reward:{chip:11}}");
            // Item 7 is worth 11 chips and this box 7; the 500 cash pays for speeding the box up.
            give(run, "{cash:500,loot-box:{reward:{chip:7}}}");
            run.game.waitFor("the item and the box", 30, () -> DeviceLoginTest.player().itemStore.items.containsKey(7L)
                    && DeviceLoginTest.player().buildQueue.getLootBox((byte) 0) != null);
            Object[] spedUp = new Object[1];
            run.game.onGl(() -> {
                DeviceLoginTest.player().claimItemRewards(7L, null);
                // The item is claimed and box 0 sped up with cash. The collect waits for the
                // speed-up's answer.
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
            // A second box, removed from its window (its delete, confirmed).
            give(run, "{loot-box:{reward:{chip:7}}}");
            // A second box is removed through LootBoxWindow's action, as its confirmed delete
            // would do.
            run.game.waitFor("the second box", 30, () -> DeviceLoginTest.player().buildQueue.getLootBox((byte) 0) != null);
            run.game.onGl(() -> {
                new app.ui4.LootBoxAction(new app.ui4.LootBoxWindow(DeviceLoginTest.player(), (byte) 0, "LOOT_BOX"), 3).call();
                return null;
            });
            run.game.waitFor("the box removed", 30, () -> DeviceLoginTest.player().buildQueue.getLootBox((byte) 0) == null);

            // The day's challenge from the server, and a shot at it.
            Object[] challenge = new Object[1];
            run.game.onGl(() -> {
                app.game3.CampaignSave daily = DeviceLoginTest.player().dailyBonus;
                // The dispatcher passes the day's challenge to daily and to the consumer that
                // keeps it in challenge[0].
                daily.loadChallenge(new ResultDispatcher(16, daily, (app.progression.ThrowingConsumer) v -> challenge[0] = v));
                return null;
            });
            run.game.waitFor("the challenge", 30, () -> challenge[0] != null);
            run.game.onGl(() -> {
                // A default Aim is sent as the attempt; only the server's handling of it is
                // checked.
                DeviceLoginTest.player().dailyBonus.conquerChallenge(new billiards.game.Aim(), 1, null);
                return null;
            });
            // Some message must follow ConquerChallenge, which is taken as its handling being done
            // before the wallet is read.
            run.game.waitFor("the shot judged", 30, () -> run.server.accounts.received.contains("ConquerChallenge")
                    && run.server.accounts.received.indexOf("ConquerChallenge") < run.server.accounts.received.size() - 1);
            // The challenge's shape as JSON, compared with progress.challengeShape after the
            // restart.
            String shape = ((app.task.ActionScript) challenge[0]).toJson().toJson(com.badlogic.gdx.utils.JsonWriter.OutputType.json);
            // Strictly above the start balance plus the item's 11 and the first box's 7 chips.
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

    @Test
    public void cuesUsedLevelledAndReplenishedAreKeptByTheServer() throws Exception {
        OnlineRun run = new OnlineRun();
        try {
            run.home();
            Cue rookie = Cue.byCode("rookie"), newbie = Cue.byCode("newbie");
            connected(run);
            // Gives 1000 chips, two newbie cue cards and the rookie unlock. The wait needs
            // rookie's data present and available.
            give(run, "{chip:1000,cue-card:{cue:newbie,amount:2},cue-unlock:{cue:rookie}}");
            run.game.waitFor("the rookie cue", 30, () -> DeviceLoginTest.player().cueStates.getCueData(rookie) != null
                    && DeviceLoginTest.player().cueStates.getCueData(rookie).isAvailable());

            // The depot's USE and the level-up dialog's UPGRADE.
            run.game.onGl(() -> {
                DeviceLoginTest.player().activateCue(rookie, null);
                DeviceLoginTest.player().setCueSlot(newbie, (byte) 1);
                return null;
            });
            // newbie must reach level 1 for the restart check.
            run.game.waitFor("the cue levelled up", 30, () -> DeviceLoginTest.player().cueStates.getCueData(newbie).level == 1);
            // A shot with it, the energy replenished (its REPLENISH), another shot and the auto-replenish switched on.
            run.game.onGl(() -> {
                DeviceLoginTest.player().useCue(rookie);
                return null;
            });
            // The shot's energy is taken on the server before the replenish is asked (both go out at once otherwise).
            run.game.waitFor("the energy used", 30, () -> run.server.accounts.received.contains("ConsumeCueEnergy"));
            run.game.onGl(() -> {
                // Asks for the replenish after the energy use has reached the server. The wait
                // needs energy back at maxEnergy and ReplenishCue received.
                DeviceLoginTest.player().onCueDepleted(rookie);
                return null;
            });
            run.game.waitFor("the cue replenished", 30, () -> DeviceLoginTest.player().cueStates.getCueData(rookie).remainEnergy == rookie.maxEnergy
                    && run.server.accounts.received.contains("ReplenishCue"));
            run.game.onGl(() -> {
                // The second shot leaves rookie at maxEnergy - 1, the value checked after the
                // restart.
                DeviceLoginTest.player().useCue(rookie);
                DeviceLoginTest.player().toggleAutoReplenish(rookie);
                return null;
            });
            run.game.waitFor("the auto-replenish", 30, () -> DeviceLoginTest.player().cueStates.getCueData(rookie).autoReplenish);

            String wallet = run.game.onGl(() -> balances(DeviceLoginTest.player()));
            run.restart();
            run.home();
            GameController player = DeviceLoginTest.player();
            assertSame(rookie, run.game.onGl(() -> player.cueStates.getActiveCue()));
            assertEquals(1, (byte) run.game.onGl(() -> player.cueStates.getCueData(newbie).level));
            assertEquals(rookie.maxEnergy - 1, (int) run.game.onGl(() -> player.cueStates.getCueData(rookie).remainEnergy));
            assertTrue(run.game.onGl(() -> player.cueStates.getCueData(rookie).autoReplenish));
            assertEquals(wallet, run.game.onGl(() -> balances(player)));
        } finally {
            run.close();
        }
    }

    @Test
    public void missionsAchievementsTrophyRoadAndMilestoneChestAreKeptByTheServer() throws Exception {
        OnlineRun run = new OnlineRun();
        try {
            run.home();
            Schedule daily = Schedule.getByCode("daily");
            Campaign campaign = Campaign.getByCode("1");
            AchievementGroup collection = AchievementGroup.getByCode("collection");
            Achievement earnChip = (Achievement) collection.achievements.stream().filter(a -> ((Achievement) a).code.equals("earn-chip")).findFirst().get();
            // earn-chip's first milestone in the map's iteration order; enough chips are given
            // below to reach it.
            long firstMilestone = (Long) earnChip.rewardByMilestone.keySet().iterator().next();

            // The quest page's missions (its load), the spend mission reached in the perk shop and claimed on its row.
            run.game.onGl(() -> {
                // Opening the daily quest page through its deep link loads the mission inventory
                // that the wait looks for.
                app.game.AppHelper.handleDeepLink("vh://ShowAchievement/daily");
                return null;
            });
            run.game.waitFor("the missions", 30, () -> DeviceLoginTest.player().missionState.getInventory(daily) != null);
            MissionBatch batch = run.game.onGl(() -> DeviceLoginTest.player().missionState.getInventory(daily));
            // The daily batch's spend-chip mission; its goal sets how many chips are given and
            // spent.
            StatisticGoal mission = (StatisticGoal) batch.missions.stream().filter(g -> ((StatisticGoal) g).statistics.code.equals("spend-chip")).findFirst().get();
            connected(run);
            // firstMilestone + goal chips: enough to spend the mission's goal and to reach
            // earn-chip's first milestone.
            give(run, "{chip:" + (firstMilestone + mission.goal) + "}");
            run.game.waitFor("the chips", 30, () -> DeviceLoginTest.player().wallet.getBalance(Resource.chip) >= firstMilestone + mission.goal);
            ShopItem watch = ((StageGroup) Shop.getByCode("perk")).items.get("stopWatch");
            Object[] got = new Object[2];
            run.game.onGl(() -> {
                // The count is goal / 400 rounded up; a goal of 1000 gives 1399 / 400 = 3
                // stopWatch units.
                DeviceLoginTest.player().claimReward(watch, (int) (mission.goal + 399) / 400, null, v -> got[0] = v);
                return null;
            });
            run.game.waitFor("the perks bought", 30, () -> got[0] != null);
            long cash = run.game.onGl(() -> DeviceLoginTest.player().wallet.getBalance(Resource.cash));
            // Taps the claim button on the row tracking this mission's statistic once its
            // claimState is 2.
            tap(run, "the spend mission's claim", app.ui4.RewardClaimRow.class, row -> row.missionModel == mission.statistics && row.claimState == 2, row -> row.claimButton);
            run.game.waitFor("the mission claimed", 30, () -> mission.claimed);
            // The collection's earn-chip achievement claimed on its card.
            run.game.onGl(() -> {
                app.game.AppHelper.handleDeepLink("vh://ShowAchievement/collection");
                return null;
            });
            tap(run, "the achievement's claim", app.ui4.AchievementCard.class, card -> card.achievement == earnChip && card.state == 2, card -> card.claimButton);
            run.game.waitFor("the achievement claimed", 30, () -> DeviceLoginTest.player().achievementState.isClaimed(earnChip, firstMilestone));
            // The achievement's claim must add more than 5 cash.
            assertTrue(run.game.onGl(() -> DeviceLoginTest.player().wallet.getBalance(Resource.cash)) > cash + 5);

            // The campaign's four stages won with 3 stars finish it and reach the first milestone chest; the milestone dialog claims it.
            int stars = (Integer) campaign.rewards.keySet().iterator().next();
            // The four stages are each reset and collected at 3 stars, and each one is awaited
            // before the next starts.
            for (String code : new String[] {"1-1", "1-2", "1-3", "1-4"}) {
                CampaignStage stage = (CampaignStage) campaign.unlockRules.get(code);
                Object[] won = new Object[1];
                run.game.onGl(() -> {
                    OnlineSessionClient player = DeviceLoginTest.player();
                    player.resetPendingReward(campaign, stage, null);
                    player.collectTierRewards(stage, (byte) 3, v -> new ResultConsumer(player.getCampaignState(campaign), stage, (byte) 3,
                            reward -> won[0] = reward).accept(v), new app.game.BundleRestorer(5));
                    return null;
                });
                run.game.waitFor("the stage won", 30, () -> won[0] != null);
            }
            run.game.onGl(() -> {
                // Asks for the milestone chest at that star count, and got[1] takes the answer.
                DeviceLoginTest.player().sendRequest(campaign, stars, false, new ResultDispatcher(29, (app.progression.ThrowingConsumer) v -> got[1] = v, null));
                return null;
            });
            run.game.waitFor("the milestone chest", 30, () -> got[1] != null);

            // Trophies given by the server reach the trophy road's first reward, which the game claims.
            give(run, "{trophy:" + MilestoneReward.thresholds.get(0).threshold + "}");
            run.game.waitFor("the trophy reward", 30, () -> DeviceLoginTest.player().profile.data.trophyReward == 1);

            String wallet = run.game.onGl(() -> balances(DeviceLoginTest.player()));
            // The missions as JSON and the spend statistic, both compared after the restart.
            String missions = json(batch.toJson());
            long spent = run.game.onGl(() -> DeviceLoginTest.player().profile.getStatistic(mission.statistics));
            run.restart();
            run.home();
            GameController player = DeviceLoginTest.player();
            // The batch must show a claimed mission before it is compared with the server's copy.
            assertTrue(missions, missions.contains("\"claimed\":true"));
            assertEquals(missions, run.game.onGl(() -> json(player.missionState.getInventory(daily).toJson())));
            assertEquals(spent, (long) run.game.onGl(() -> player.profile.getStatistic(mission.statistics)));
            assertTrue(run.game.onGl(() -> player.achievementState.isClaimed(earnChip, firstMilestone)));
            assertTrue(run.game.onGl(() -> player.getCampaignState(campaign).progress.claimedMilestones.contains(stars)));
            assertTrue(run.game.onGl(() -> player.profile.data.campaignFinished.contains(campaign.code)));
            assertEquals(1, (int) run.game.onGl(() -> player.profile.data.trophyReward));
            assertEquals(wallet, run.game.onGl(() -> balances(player)));
        } finally {
            run.close();
        }
    }

    /** Taps the button of the first actor of the type on the stage that passes the test, once there is one. */
    static <T> void tap(OnlineRun run, String what, Class<T> type, java.util.function.Predicate<T> test,
            java.util.function.Function<T, com.badlogic.gdx.scenes.scene2d.Actor> button) throws Exception {
        // found[0] carries the match out of the polling lambda so the tap can use it.
        Object[] found = new Object[1];
        run.game.waitFor(what, 30, () -> (found[0] = OnlineRun.find(app.game.AppHelper.game.stage.getRoot(),
                a -> type.isInstance(a) && test.test(type.cast(a)))) != null);
        run.game.onGl(() -> {
            GameRun.tap(button.apply(type.cast(found[0])));
            return null;
        });
    }

    /** The player's WebSocket open (the server pushes through it); the player's id. */
    static long connected(OnlineRun run) throws Exception {
        // Read before connecting, because the server's online map is keyed by this id.
        long own = run.game.onGl(() -> DeviceLoginTest.player().profile2.playerId);
        run.game.onGl(() -> {
            DeviceLoginTest.player().ensureConnected(null);
            return null;
        });
        // The player counts as connected once the server lists the id as online.
        run.game.waitFor("the WebSocket", 60, () -> run.server.accounts.social.online.containsKey(own));
        return own;
    }

    /** A reward that the server gives the connected player (pushed ClaimReward, as the console's push). */
    static void give(OnlineRun run, String reward) throws Exception {
        // Pushes ClaimReward to the player's own id with code GIFT_CODE_REWARD. The reward text is
        // spliced in as given, unquoted keys included.
        SocialOnlineTest.push(run, run.game.onGl(() -> DeviceLoginTest.player().profile2.playerId), "ClaimReward",
                "{code:GIFT_CODE_REWARD,reward:" + reward + "}");
    }

    static String json(com.badlogic.gdx.utils.JsonValue value) {
        return value.toJson(com.badlogic.gdx.utils.JsonWriter.OutputType.json);
    }

    /**
     * Only chips and cash are compared across restarts.
     */
    static String balances(GameController player) {
        return player.wallet.getBalance(Resource.chip) + " chips, " + player.wallet.getBalance(Resource.cash) + " cash";
    }

    /** A shop item paid in one resource (not the store's money): chips that the wallet pays, or more than it holds. */
    static ShopItem item(boolean affordable) {
        // Returns the first StageGroup item with a single cost that isn't money, whose price the
        // wallet can or can't cover as asked. An affordable item must also be priced in chips.
        // pays reads only the first cost entry, which is the only one once size is 1.
        for (Object shop : Shop.getAll())
            if (shop instanceof StageGroup)
                for (ShopItem item : ((StageGroup) shop).items.values()) {
                    Map.Entry<Resource, Integer> cost = (Map.Entry<Resource, Integer>) item.cost.entrySet().iterator().next();
                    boolean pays = cost.getValue() <= DeviceLoginTest.player().wallet.getBalance(cost.getKey());
                    if (item.cost.size() == 1 && cost.getKey() != Resource.money && pays == affordable && (!affordable || cost.getKey() == Resource.chip))
                        return item;
                }
        // Fails the test when the shop data holds no matching item.
        throw new AssertionError("no such item in Shop.dat");
    }
}
