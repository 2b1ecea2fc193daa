package app.game2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import app.game.ExpTable;
import com.badlogic.gdx.Gdx;
import game.statistic.Statistic;
import org.junit.BeforeClass;
import org.junit.Test;

/** The static tables the local storage rests on, read from the bundled data/pool/*.dat by the game's loaders. */
public class GameDataTest {
    @BeforeClass
    public static void files() {
        Gdx.files = new com.badlogic.gdx.backends.lwjgl3.Lwjgl3Files();
    }

    @Test
    public void staticTablesLoad() {
        // Cue.dat: every cue by id and code; the first is the default cue, hidden ones stay out of play.
        assertEquals(5, Cue.cuesByCode.size());
        assertEquals(Cue.cuesByCode.get("newbie"), Cue.cuesById.get(1));
        assertEquals(Cue.cuesByCode.get("newbie"), Cue.DEFAULT);
        assertEquals(5, Cue.byCode("newbie").levels.length);
        // Campaign chain from "1": stages, starting stage, next-stage links and star rewards.
        Campaign c1 = Campaign.getByCode("1");
        assertEquals(2, Campaign.campaignsByCode.size());
        assertEquals("2", c1.nextCampaignCode);
        CampaignStage first = (CampaignStage) c1.startingStages.iterator().next();
        assertEquals("1-1", first.code);
        assertEquals("1-2", ((CampaignStage) first.stages.getFirst()).code);
        assertEquals(c1, first.campaign);
        assertTrue(c1.rewards.containsKey(4) && c1.rewards.containsKey(12));
        // Tower.dat floors with their bots and rule rewards.
        assertEquals(4, TowerFloor.floors.size());
        assertEquals(1, (int) TowerFloor.floors.get(0).owners.getFirst().zombieLevel);
        assertNotNull(TowerFloor.floors.get(0).rewardByRule.get("nineBall"));
        // Shop.dat: fixed shops and the refreshing card shop.
        StageGroup chips = (StageGroup) Shop.getByCode("chip");
        assertEquals(10, (int) (Integer) chips.items.get("chip-1").cost.get(Resource.cash));
        assertEquals(chips, chips.items.get("chip-1").shop);
        assertTrue(Shop.getByCode("card") instanceof Branch);
        assertEquals(4, Shop.getAll().size());
        // DailyBonus.dat: seven days, the last a chest.
        assertEquals(7, AttendanceReward.rewardsByDay.size());
        assertEquals(Rarity.rare, ((ChestReward) AttendanceReward.getByDay(7).reward.rewards.getFirst()).chestRarity);
        // TrophyReward.dat in file order, EloLevel.dat, Achievement.dat, Statistics.dat, Setting.dat.
        assertEquals(5, MilestoneReward.thresholds.size());
        assertEquals(100, MilestoneReward.thresholds.get(1).threshold);
        assertEquals(5, ExpTable.thresholds.length);
        assertEquals(ExpTable.thresholds.length + 1, ExpTable.labels.length);
        assertEquals(4, AchievementGroup.groupsByCode.size());
        assertEquals(18, Statistic.byCode.size());
        assertEquals(4, GameData.loot.initialCapacity);
        assertEquals(Schedule.getByCode("daily"), GameData.attendanceSchedule);
    }

    @Test
    public void cueLevelUpCostsFollowRarity() {
        // Cue.dat gives no per-level cost: level-up costs come from Setting.dat's level-up-cost for the rarity.
        Cue newbie = Cue.byCode("newbie");
        assertEquals(100, (int) newbie.costTable.getCosts(0).get(Resource.chip));
        assertEquals(2, (int) newbie.costTable.getCosts(0).get(Resource.card));
        assertEquals(160, (int) newbie.costTable.getCosts(1).get(Resource.chip));
        CueData data = new CueData(newbie, true, 0);
        assertEquals(260, (int) data.costsUpTo(2).get(Resource.chip));
        assertTrue(data.costsUpTo(0).isEmpty());
    }
}
