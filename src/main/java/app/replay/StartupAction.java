/*
 * A single runnable whose kind selects one startup or menu action: resetting the screen, opening
 * account dialogs or chat, confirming a data switch, exiting, or loading a JSON file from
 * data/pool into static registries. The loaders for ELO levels, campaigns, cues, schedules, tower
 * floors, trophy rewards and statistics each fill their model class's static tables. Running a
 * loader twice appends its entries again, and for cues it throws on the repeated ids. Several
 * kinds share one action, and any unlisted kind falls to the default.
 */
package app.replay;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.JsonValue;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.Locale;

import app.dispatch2.SdkTaskRunnable;
import app.error.StringUtil;
import app.game.AppHelper;
import app.game.ExpTable;
import app.game.GameApp;
import app.game.UiFactory;
import app.game2.Campaign;
import app.game2.CampaignStage;
import app.game2.ChestReward;
import app.game2.Cue;
import app.game2.MilestoneReward;
import app.game2.Rarity;
import app.game2.Resource;
import app.game2.Schedule;
import app.game2.TowerFloor;
import app.progression.ThrowingRunnable;
import app.ui4.ChangeNameDialog;
import app.ui4.ChangePasswordDialog;
import app.ui4.ChangePhotoDialog;
import app.ui4.ChatPanel;
import app.ui4.RefineProfileDialog;
import app.ui4.RegisterDialog;
import app.locale.Localizer;
import app.text.StringFormat;

public final class StartupAction implements ThrowingRunnable {
    public final int kind;

    public StartupAction(int kind) {
        this.kind = kind;
    }

    @Override
    public final void call() {
        switch (this.kind) {
            // Kinds 0, 2, 20 and 21 all just reset the screen.
            case 0:
                UiFactory.resetScreen();
                return;
            // Shows a confirmation and passes StartupAction 2, a screen reset, as its action; kind
            // 19 does the same with kind 20.
            case 1:
                AppHelper.showConfirm(AppHelper.getText("SWITCH_DATA.CONFIRM"), "YES", "NO", new StartupAction(2));
                return;
            case 2:
                UiFactory.resetScreen();
                return;
            case 3:
                // Kinds 3 to 7, 12, 25 and the default each open one dialog, and some repeat:
                // kinds 5 and 12 both open change password, kinds 6 and 25 change photo, kind 7
                // and the default change name.
                AppHelper.showDialog(new RegisterDialog(null));
                return;
            case 4:
                AppHelper.showDialog(new RefineProfileDialog());
                return;
            case 5:
                AppHelper.showDialog(new ChangePasswordDialog());
                return;
            case 6:
                AppHelper.showDialog(new ChangePhotoDialog());
                return;
            case 7:
                AppHelper.showDialog(new ChangeNameDialog());
                return;
            case 8:
                ChatPanel.openChat(null);
                return;
            case 9:
                AppHelper.currentScreen.releaseCachedAssets();
                return;
            case 10: {
                // Loads the ELO milestones and codes, then prints each level's range as
                // thresholdFor(i) up to thresholdFor(i + 1). The top level's upper bound is
                // printed as Integer.MAX_VALUE.
                JsonValue root = AppHelper.parseJsonBytes(AppHelper.readFileBytes("data/pool/EloLevel.dat"));
                ExpTable.thresholds = root.get("milestones").asIntArray();
                ExpTable.labels = root.get("codes").asStringArray();
                // There is one more level than thresholds, so codes needs at least
                // thresholds.length + 1 entries or labels[i] throws. For example, thresholds 1000
                // and 1200 give levels 0, 1 and 2, and rewards holds just those indexes.
                ExpTable.rewards = new int[ExpTable.thresholds.length + 1];
                for (int i = 0; i < ExpTable.rewards.length; i++) {
                    ExpTable.rewards[i] = i;
                }
                for (int i : ExpTable.rewards) {
                    System.out.println("ELO level " + i);
                    System.out.println("- Code = " + ExpTable.labels[i]);
                    System.out.println("- " + ExpTable.thresholdFor(i) + " <= ELO < " + (i >= ExpTable.thresholds.length ? Integer.MAX_VALUE : ExpTable.thresholdFor(i + 1)));
                }
                return;
            }
            case 11: {
                // Deletes .tmp files in the local tmp directory whose age in whole seconds is
                // above 2,592,000, which is 30 days of 86,400 seconds. Integer division means a
                // file just under 30 days and one second old is kept. Each deletion is logged with
                // its last-modified date.
                long now = System.currentTimeMillis();
                for (FileHandle file : Gdx.files.local("tmp").list()) {
                    if (file.name().endsWith(".tmp") && ((now - file.lastModified()) / 1000L > 2592000L)) {
                        Gdx.app.log("APP", StringUtil.joinAll("Delete file ", file.name(), ", last modified=", String.valueOf(new Date(file.lastModified()))));
                        file.delete();
                    }
                }
                return;
            }
            case 12:
                AppHelper.showDialog(new ChangePasswordDialog());
                return;
            case 13:
                // Hands SdkTaskRunnable 18 to AppHelper.postToMain instead of running it within
                // this call.
                AppHelper.postToMain(new SdkTaskRunnable(18));
                return;
            case 14: {
                // Campaigns form a chain starting at code 1. Each file names the next one in
                // nextCampaignCode, and loading continues until that value is missing or empty, so
                // the whole chain loads in one call.
                String code = "1";
                Campaign campaign;
                while (code != null && !code.isEmpty()) {
                    JsonValue root = AppHelper.parseJsonBytes(AppHelper.readFileBytes("data/pool/Campaign_" + code + ".dat"));
                    {
                        // All stages are created in a first pass so the second pass can link
                        // nextStages to stages defined later in the file. Names that match no
                        // stage are skipped.
                        LinkedHashMap<String, CampaignStage> stageMap = new LinkedHashMap<>();
                        if (root.has("stages")) {
                            for (JsonValue stageJson : root.get("stages")) {
                                CampaignStage stage;
                                if (Resource.parseCountsAt(stageJson, "cost") == null) {
                                    new HashMap<>();
                                }
                                // firstTimeReward and reward stay null when the stage JSON has no
                                // such entry.
                                ChestReward firstTimeReward = null;
                                if (stageJson.has("firstTimeReward")) {
                                    JsonValue ftrJson = stageJson.get("firstTimeReward");
                                    firstTimeReward = new ChestReward(null, ftrJson);
                                }
                                ChestReward reward = null;
                                if (stageJson.has("reward")) {
                                    JsonValue rewardJson = stageJson.get("reward");
                                    reward = new ChestReward(null, rewardJson);
                                }
                                stage = new CampaignStage(stageJson.name(), firstTimeReward, reward, stageJson);
                                stageMap.put(stageJson.name(), stage);
                            }
                            for (JsonValue stageJson : root.get("stages")) {
                                LinkedList<CampaignStage> nextStages = new LinkedList<>();
                                if (stageJson.has("nextStages")) {
                                    String[] names = stageJson.get("nextStages").asStringArray();
                                    for (String name : names) {
                                        if (stageMap.get(name) != null) nextStages.add(stageMap.get(name));
                                    }
                                }
                                stageMap.get(stageJson.name()).stages = nextStages;
                            }
                        }
                        LinkedHashMap<Integer, ChestReward> rewards = new LinkedHashMap<>();
                        if (root.has("rewards")) {
                            for (JsonValue rewardJson : root.get("rewards")) {
                                // Reward keys are the JSON entry names parsed as integers, so a
                                // non-numeric name throws NumberFormatException.
                                rewards.put(Integer.parseInt(rewardJson.name()), new ChestReward(null, rewardJson));
                            }
                        }
                        // Starting stages keep the order of the startingStages array, and the set
                        // drops any repeated name.
                        LinkedHashSet<CampaignStage> startingStages = new LinkedHashSet<>();
                        if (root.has("startingStages")) {
                            for (String name : root.get("startingStages").asStringArray()) {
                                startingStages.add(stageMap.get(name));
                            }
                        }
                        String prevCode = root.getString("prevCampaignCode", null);
                        String nextCode = root.getString("nextCampaignCode", null);
                        // A campaign may not name its own code as its previous or next campaign.
                        if (prevCode != null && prevCode.equals(code)) {
                            throw new IllegalArgumentException("Invalid previous campaign code: " + prevCode);
                        }
                        if (nextCode != null && nextCode.equals(code)) {
                            throw new IllegalArgumentException("Invalid next campaign code: " + nextCode);
                        }
                        campaign = new Campaign(code, nextCode, rewards, startingStages, stageMap);
                        // Stages get their campaign back-reference only after the Campaign exists,
                        // because the Campaign is built from the finished stage map.
                        for (CampaignStage stage : stageMap.values()) {
                            stage.campaign = campaign;
                        }
                        // Registered under the code lower-cased with the English locale, so a
                        // lookup must lower-case its key the same way to match.
                        Campaign.campaignsByCode.put(campaign.code.toLowerCase(Locale.ENGLISH), campaign);
                        code = campaign.nextCampaignCode;
                    }
                }
                return;
            }

            case 15: {
                JsonValue root = AppHelper.parseJsonBytes(AppHelper.readFileBytes("data/pool/Cue.dat"));
                // Ids and codes must both be unique. A duplicate throws IllegalArgumentException,
                // and the cues read before it stay registered.
                for (JsonValue cueJson : root) {
                    Cue cue = new Cue(cueJson);
                    int id = cue.id;
                    if (Cue.cuesById.containsKey(id))
                        throw new IllegalArgumentException(Localizer.appendNumber("Duplicate cue id ", id));
                    String code = cue.code;
                    if (Cue.cuesByCode.containsKey(code))
                        throw new IllegalArgumentException(StringFormat.concat("Duplicate cue code ", code));
                    Cue.cuesById.put(id, cue);
                    Cue.cuesByCode.put(code, cue);
                }
                // Hidden cues stay in the id and code maps but are left out of the per-rarity
                // lists and playableCues. All these lists are trimmed once filling is done.
                for (Cue cue : Cue.cuesByCode.values()) {
                    if (cue.hidden)
                        continue;
                    Rarity rarity = cue.rarity;
                    ArrayList<Cue> list = Cue.cuesByRarity.get(rarity);
                    if (list == null) {
                        list = new ArrayList<>();
                        Cue.cuesByRarity.put(rarity, list);
                    }
                    list.add(cue);
                    Cue.playableCues.add(cue);
                }
                for (ArrayList<Cue> list : Cue.cuesByRarity.values())
                    list.trimToSize();
                Cue.playableCues.trimToSize();
                return;
            }
            case 16: {
                JsonValue scheduleRoot = AppHelper.parseJsonBytes(AppHelper.readFileBytes("data/pool/Schedule.dat"));
                for (JsonValue scheduleJson : scheduleRoot) {
                    Schedule schedule = null;
                    // Duration and delta are multiplied by 1000, and delta defaults to 0. For
                    // example, duration 3600 is stored as 3,600,000.
                    schedule = new Schedule(scheduleJson.name(), scheduleJson.getLong("duration") * 1000L, scheduleJson.getLong("delta", 0L) * 1000L);
                    Schedule.schedules.put(scheduleJson.name().toLowerCase(Locale.ENGLISH), schedule);
                }
                return;
            }
            case 17: {
                JsonValue towerRoot = AppHelper.parseJsonBytes(AppHelper.readFileBytes("data/pool/Tower.dat"));
                // Floors are appended in file order, so each floor's list index follows the order
                // of the floors array.
                for (JsonValue floorJson : towerRoot.get("floors")) {
                    TowerFloor floor = new TowerFloor(floorJson);
                    TowerFloor.floors.add(floor);
                }
                return;
            }
            case 18: {
                JsonValue trophyRoot = AppHelper.parseJsonBytes(AppHelper.readFileBytes("data/pool/TrophyReward.dat"));
                // Each trophy reward is given its position in the file, counting from 0.
                int i = 0;
                for (JsonValue rewardJson : trophyRoot) {
                    MilestoneReward reward = new MilestoneReward(i, rewardJson);
                    MilestoneReward.thresholds.add(reward);
                    i++;
                }
                return;
            }
            case 19:
                AppHelper.showConfirm(AppHelper.getText("SWITCH_DATA.CONFIRM"), "YES", "NO", new StartupAction(20));
                return;
            case 20:
                UiFactory.resetScreen();
                return;
            case 21:
                UiFactory.resetScreen();
                return;
            case 22: {
                GameApp app = (GameApp) AppHelper.game;
                app.startMatchTransition(null, null);
                return;
            }
            case 23: {
                JsonValue statistics = AppHelper.parseJsonBytes(AppHelper.readFileBytes("data/pool/Statistics.dat"));
                for (JsonValue statJson : statistics) {
                    // The type string picks the Statistic subclass. An unknown type throws
                    // IllegalArgumentException, and the statistics after it are not loaded.
                    String type = statJson.getString("type");
                    game.statistic.Statistic stat;
                    switch (type) {
                        case "stage-win":
                            stat = new game.statistic.StarStatistic(statJson);
                            break;
                        case "stage-finished":
                            stat = new game.statistic.CampaignFinishRule(statJson);
                            break;
                        case "stage-lost":
                            stat = new game.statistic.ZeroStatistic(statJson);
                            break;
                        case "stage-clear":
                            stat = new game.statistic.CampaignStageRule(statJson);
                            break;
                        case "shop-item-bought":
                            stat = new game.statistic.ShopPurchaseRule(statJson);
                            break;
                        case "resource-spend":
                            stat = new game.statistic.ResourceDebitRule(statJson);
                            break;
                        case "resource-earn":
                            stat = new game.statistic.ResourceRule(statJson);
                            break;
                        case "private-match-finished":
                            stat = new game.statistic.PrivateMatchRule(statJson);
                            break;
                        case "shot":
                            stat = new game.statistic.MatchRule(statJson);
                            break;
                        case "cue-level-up":
                            stat = new game.statistic.CueLevelStatistic(statJson);
                            break;
                        case "cue-level":
                            stat = new game.statistic.LevelStatistic(statJson);
                            break;
                        case "cue-max-level":
                            stat = new game.statistic.CueLevelCountStatistic(statJson);
                            break;
                        case "cue-unlocked":
                            stat = new game.statistic.CueUnlockedStatistic(statJson);
                            break;
                        case "cue-card-earn":
                            stat = new game.statistic.CardCountStatistic(statJson);
                            break;
                        case "rarity-cue-card-earn":
                            stat = new game.statistic.RarityRule(statJson);
                            break;
                        case "highest-level-cue":
                            stat = new game.statistic.MaxCueLevelStatistic(statJson);
                            break;
                        case "mission-completed":
                            stat = new game.statistic.ResetScheduleCountRule(statJson);
                            break;
                        case "campaign-finished":
                            stat = new game.statistic.CampaignFinishStatistic(statJson);
                            break;
                        case "pot-count":
                            stat = new game.statistic.MatchCountRule(statJson);
                            break;
                        case "highest-elo":
                            stat = new game.statistic.EloChangeStatistic(statJson);
                            break;
                        case "highest-win-streak":
                            stat = new game.statistic.StreakChangeRule(statJson);
                            break;
                        case "elo-level":
                            stat = new game.statistic.EloLevelChangeStatistic(statJson);
                            break;
                        case "tower-floor-win":
                            stat = new game.statistic.FloorWinStatistic(statJson);
                            break;
                        case "tower-floor-clear":
                            stat = new game.statistic.FloorChangeStatistic(statJson);
                            break;
                        case "arena-finished":
                            stat = new game.statistic.ArenaStatistic(statJson);
                            break;
                        case "arena-unlocked":
                            stat = new game.statistic.ArenaUnlockedStatistic(statJson);
                            break;
                        case "arena-clear":
                            stat = new game.statistic.ArenaClearStatistic(statJson);
                            break;
                        default:
                            throw new IllegalArgumentException(StringFormat.surround("Statistics ", type, " is not supported"));
                    }
                    // Keyed by the statistic's code lower-cased with the English locale.
                    game.statistic.Statistic.byCode.put(stat.code.toLowerCase(Locale.ENGLISH), stat);
                }
                return;
            }
            case 24:
                Gdx.app.exit();
                return;
            case 25:
                AppHelper.showDialog(new ChangePhotoDialog());
                return;
            // Any kind not matched above, such as 26 or a negative kind, opens the change-name
            // dialog, as kind 7 does.
            default:
                AppHelper.showDialog(new ChangeNameDialog());
                return;

        }
    }
}
