/*
 * Acts as the game controller for a local profile: player details are attributes on the profile
 * module, and invite and share posts are printed to standard output. Saved module files are
 * gathered into one JSON object. Saves are queued through a per-module sequence counter. Shop
 * stock and mission batches are drawn at random from game data, and each result is handed to its
 * callback through invokeSafely. Profile setters write an attribute, call afterLoad and then
 * notify listeners, so listeners read the new value.
 */
package app.game;

import app.game2.Cue;
import app.game2.ChestReward;
import app.game2.GameData;
import app.game2.ItemReward;
import app.game2.MissionBatch;
import app.game2.Resource;
import app.game2.Schedule;
import app.game2.ShopItem;
import app.game2.StatisticGoal;
import app.game2.TimedStock;
import app.game2.Branch;
import app.game2.CardItemFactory;
import app.game2.MissionConfig;
import app.game2.SaveableModule;
import app.game3.CampaignState;
import app.game3.GameController;
import app.game3.SnapshotResetter;
import app.dispatch.LongBox;
import app.dispatch.ResultDispatcher;
import app.dispatch.TextFormat;
import app.replay.ResultCallback;
import app.progression.ThrowingConsumer;
import app.ui4.ResultHandler;
import app.sort.IndexedComparator;
import game.statistic.Statistic;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.JsonValue;

import static app.game.AppHelper.invokeSafely;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public final class PlayerProfile extends GameController {

    /**
     * Per-module LongBox counters used by applyRewardEffect; read and written only inside
     * synchronized (this).
     */
    public final HashMap sequenceByRequest = new HashMap();

    /**
     * Builds one goal for the statistic with a chest of exactly two item rewards, appends it to
     * the given list and returns it so the caller can adjust it. Each attempt draws a value,
     * splits it over two random distinct resources, and starts over until both rewards can be
     * built.
     */
    public static StatisticGoal pickRewards(LinkedList rewards, Statistic statistic, long minValue, long maxValue) {
        // Each reward takes a random slice of 0.25 to 0.75 of the value still left (c * 0.5 to c *
        // 1.5).
        final float c = 1.0f / 2;
        long value;
        LinkedList rewardList;
        do {
            // Rounds the random value down to whole units of exchangeValue; for example 157 with
            // an exchangeValue of 10 gives value 15 and sum 150.
            value = (long) (MathUtils.random(minValue, maxValue) / statistic.exchangeValue);
            long sum = (long) (value * statistic.exchangeValue);
            rewardList = new LinkedList();
            ArrayList arrayList = Resource.pool;
            // Shuffles the shared pool under the list's own lock, so the first distinct entries
            // after it form a random pair.
            synchronized (arrayList) {
                Collections.shuffle(arrayList);
            }
            // Keeps at most two distinct resources from the shuffled pool.
            HashSet hashSet = new HashSet();
            for (Resource resource : (ArrayList<Resource>) arrayList) {
                hashSet.add(resource);
                if (hashSet.size() >= 2) {
                    break;
                }
            }
            for (Resource resource : (HashSet<Resource>) hashSet) {
                // For example, with sum 150 this slice k falls between 37 and 112.
                long k = (rewardList.size() >= 2) ? sum : (long) (MathUtils.random(c * 0.5f, c * 1.5f) * sum);
                ItemReward itemReward = null;
                if (resource == Resource.card) {
                    List cues = new LinkedList(Cue.cuesByName.values());
                    Collections.shuffle(cues);
                    for (Cue e : (List<Cue>) cues) {
                        if (e.hidden) {
                            continue;
                        }
                    }
                } else {
                    // why-do: đây là kiểu phần thưởng là 'item'
                    if (k >= resource.cooldown) {
                        // The amount is k divided by the resource's cooldown, so k 75 with
                        // cooldown 20 gives 3 items worth 60.
                        itemReward = new ItemReward(resource, (int) (k / resource.cooldown));
                    }
                }
                // Without a reward this attempt ends early, and the do-while condition sends it
                // round again with a fresh value.
                if (itemReward == null) {
                    break;
                }
                // Subtracts the value actually given, so 150 minus 60 leaves 90 for the second
                // slice.
                sum -= (itemReward.kind.cooldown * itemReward.amount);
                rewardList.add(itemReward);
            }
        } while (rewardList.size() < 2);
        StatisticGoal goal = new StatisticGoal(statistic, value, new ChestReward(rewardList));
        rewards.add(goal);
        return goal;
    }

    /**
     * Maps a storage key to a local JSON file, so "client/onlineDuration" becomes
     * user/default/client/onlineDuration.json.
     */
    public static FileHandle userFile(String key) {
        String path = "user/default/" + key + ".json";
        return Gdx.files.local(path);
    }

    /**
     * Stores the module's saved file under its storage key, or a null entry when the file does not
     * exist, so every module passed in gets a key.
     */
    public static void addUserFileToJson(SaveableModule module, JsonValue js) {
        String key = module.getStorageKey();
        String k = module.getStorageKey();
        FileHandle file = userFile(k);
        JsonValue content = null;
        if (file != null && file.exists()) {
            content = AppHelper.parseJsonBytes(file.readBytes());
        }
        js.add(key, content);
    }

    @Override
    public final boolean isReady() {
        return false;
    }

    @Override
    public final SnapshotResetter createProfile() {
        return new PhotoSetting(this);
    }

    @Override
    public final void logTransaction(String actionName, String name, HashMap property) {
        property.put("playerName", getName());
        System.out.println("INVITE " + actionName + "," + name + "," + property);
        System.out.println("- CTA: " + TextFormat.format(AppHelper.getText("POST_CONTENT." + actionName + ".CTA"), property));
        System.out.println("- TEXT: " + TextFormat.format(AppHelper.getText("POST_CONTENT." + actionName + ".TEXT"), property));
        System.out.println("- IMAGE: " + AppHelper.resolveUrl(TextFormat.format(AppHelper.getText("POST_CONTENT." + actionName + ".IMAGE"), property)));
        System.out.println("- FALLBACK IMAGE: " + AppHelper.resolveUrl(TextFormat.format(AppHelper.getText("POST_CONTENT." + actionName + ".FALLBACK_IMAGE"), property)));
    }

    @Override
    public final String getDeviceId() {
        return null;
    }

    @Override
    public final Long getCurrentTime() {
        return 0L;
    }

    @Override
    public final void trackEvent(String id, HashMap properties, JsonValue data) {
        properties.put("playerName", getName());
        System.out.println("SILENT SHARE " + id + "," + properties);
        System.out.println("- TITLE: " + TextFormat.format(AppHelper.getText("POST_CONTENT." + id), properties));
        System.out.println("- TEXT: " + TextFormat.format(AppHelper.getText("POST_CONTENT." + id + ".TEXT"), properties));
        System.out.println("- IMAGE: " + AppHelper.resolveUrl(TextFormat.format(AppHelper.getText("POST_CONTENT." + id + ".IMAGE"), properties)));
        System.out.println("- FALLBACK IMAGE: " + AppHelper.resolveUrl(TextFormat.format(AppHelper.getText("POST_CONTENT." + id + ".FALLBACK_IMAGE"), properties)));
        System.out.println("- DATA: " + data);
    }

    @Override
    public final void trackEventData(String id, HashMap properties, JsonValue dump) {
        // A missing map is replaced so the player name can still be filled into the templates.
        if (properties == null) {
            properties = new LinkedHashMap();
        }
        properties.put("playerName", getName());
        System.out.println("SHARE " + id + "," + properties);
        System.out.println("- TITLE: " + TextFormat.format(AppHelper.getText("POST_CONTENT." + id), properties));
        System.out.println("- TEXT: " + TextFormat.format(AppHelper.getText("POST_CONTENT." + id + ".TEXT"), properties));
        System.out.println("- IMAGE: " + AppHelper.resolveUrl(TextFormat.format(AppHelper.getText("POST_CONTENT." + id + ".IMAGE"), properties)));
        System.out.println("- FALLBACK IMAGE: " + AppHelper.resolveUrl(TextFormat.format(AppHelper.getText("POST_CONTENT." + id + ".FALLBACK_IMAGE"), properties)));
        System.out.println("- DATA: " + dump);
    }

    @Override
    public final void runRewardedAd(Runnable runnable, Runnable fallback, boolean attemptSipId) {
        // Runs the reward action at once when one is given.
        if (runnable != null) runnable.run();
    }

    @Override
    public final void showRewardedAd(ResultDispatcher loadingDialog, ThrowingConsumer callback) {
        // Collects each listed module's saved file into one JSON object keyed by storage key and
        // passes it to loadingDialog.
        JsonValue checkpoints = new JsonValue();
        addUserFileToJson(profile, checkpoints);
        addUserFileToJson(towerProgress, checkpoints);
        // One entry per campaign state, each under its own storage key.
        for (CampaignState e : (Collection<CampaignState>) starRewardStates.values()) {
            addUserFileToJson(e, checkpoints);
        }
        addUserFileToJson(wallet, checkpoints);
        addUserFileToJson(shop, checkpoints);
        addUserFileToJson(dailyBonus, checkpoints);
        addUserFileToJson(onlineBonus, checkpoints);
        addUserFileToJson(itemStore, checkpoints);
        addUserFileToJson(buildQueue, checkpoints);
        addUserFileToJson(cueStates, checkpoints);
        addUserFileToJson(missionState, checkpoints);
        addUserFileToJson(achievementState, checkpoints);

        invokeSafely(loadingDialog, checkpoints, true);
    }

    @Override
    public final void applyRewardEffect(SaveableModule module) {
        // Each call bumps the module's sequence number; the delayed task gets the value it was scheduled with.
        long sequence;
        // The lock makes concurrent calls for one module take distinct numbers; a new box starts
        // at 0, so the first call gets 1, and three quick calls get 1, 2 and 3.
        LongBox box;
        synchronized (this) {
            box = (LongBox) sequenceByRequest.get(module);
            if (box == null) {
                box = new LongBox();
                box.value = 0;
                sequenceByRequest.put(module, box);
            }
            sequence = ++box.value;
        }
        // The task gets the shared box along with the number taken by this call, and runs after a
        // delay of 0.5.
        InitTask call = new InitTask(this, sequence, box, module);
        AppHelper.scheduleDelayed(call, 0.5f);
    }

    @Override
    public final String getPlayerId() {
        // Returns the "locale" attribute, or an empty string when it is absent.
        String result = profile.getAttribute("locale");
        return result != null ? result.toString() : "";
    }

    @Override
    public final String getSessionToken() {
        // Reads back the text setLanguageCode writes to the same file; null when the file does not
        // exist.
        FileHandle file = userFile("client/onlineDuration");
        return file != null && file.exists() ? file.readString() : null;
    }

    @Override
    public final String getName() {
        String result = profile.getAttribute("name");
        return result != null ? result.toString() : "";
    }

    @Override
    public final void setName(String value) {
        // The attribute is set and afterLoad called before the notification, so listeners reading
        // getName see the new name.
        SnapshotResetter s = profile;
        s.setAttribute("name", value);
        s.afterLoad();
        notifyListeners(this, "name-changed", null, null);
    }

    @Override
    public final String getNickname() {
        // The nickname is kept under the "nationality" attribute, which setNickname writes.
        String result = profile.getAttribute("nationality");
        return result != null ? result.toString() : "";
    }

    @Override
    public final byte getAvatarIndex() {
        String result = profile.getAttribute("photoFrame");
        // A missing or empty attribute counts as frame 0; text that is not a number from -128 to
        // 127 makes parseByte throw NumberFormatException.
        String avatarF = result == null || result.equals("") ? "0" : result.toString();
        return Byte.parseByte(avatarF);
    }

    @Override
    public final String getPhotoId() {
        String result = profile.getAttribute("photo");
        return result != null ? result.toString() : "";
    }

    @Override
    public final void setNickname(String value) {
        SnapshotResetter profile = this.profile;
        profile.setAttribute("nationality", value);
        profile.afterLoad();
        notifyListeners(this, "nationality-changed", null, null);
    }

    @Override
    public final void setPhotoId(String value) {
        SnapshotResetter profile = this.profile;
        profile.setAttribute("photo", value);
        profile.afterLoad();
        notifyListeners(this, "photo-changed", null, null);
    }

    @Override
    public final void setAvatarIndex(byte value) {
        // Stored as decimal text so getAvatarIndex can parse it back.
        String valueOf = String.valueOf(value);
        SnapshotResetter profile = this.profile;
        profile.setAttribute("photoFrame", valueOf);
        profile.afterLoad();
        notifyListeners(this, "photo-frame-changed", null, null);
    }

    public final void saveAvatar(byte[] bytes, Byte index, Map cost) {
        String photoStorageId = null;
        if (bytes != null) {
            // why-do: lưu ảnh cá nhân
            FileHandle file = Gdx.files.local("avatar.png");
            if (file.exists()) {
                file.delete();
            }
            file.writeBytes(bytes, false);
            photoStorageId = "local://avatar.png";
        }
        applyProfileUpdate(photoStorageId, index, cost);
    }

    @Override
    public final void sendSecureMessage(byte[] bytes, Byte avatarIndex, ResultHandler callback) {
        // A change is made when new bytes are given or the frame index differs. With null bytes,
        // avatarIndex must be non-null or unboxing it throws.
        if ((bytes != null) || (avatarIndex.byteValue() != getAvatarIndex())) {
            Map cost = GameData.getActionCosts("change-photo");
            // A null or empty cost makes the change free. If spending fails, nothing is saved and
            // canAffordAll's not-enough alert is all that shows.
            if (cost != null && !cost.isEmpty() && !wallet.canAffordAll(cost, 1)) return;
            saveAvatar(bytes, avatarIndex, cost);
            // The callback gets TRUE only after the photo was saved.
            invokeSafely(callback, Boolean.TRUE, true);
            return;
        }
        // Nothing changed, so the callback gets FALSE.
        invokeSafely(callback, Boolean.FALSE, true);
    }

    @Override
    public final void openRewardDialog(RewardHandler callback) {
        invokeSafely(callback, AppHelper.takeEntryData(), true);
    }

    @Override
    public final void updateRemoteProfile(String nationality, String photoId, byte avatar, String name) {
        // Applies the details with no cost, notifies "base-info-changed", then sets
        // profileRefined, the flag isLoggedIn reads.
        applyProfileChanges(nationality, name, null);
        applyProfileUpdate(photoId, avatar, null);
        notifyListeners(this, "base-info-changed", null, null);

        SnapshotResetter profile = this.profile;
        profile.setAttribute("profileRefined", "true");
        profile.afterLoad();
    }

    @Override
    public final void uploadSaveData(String nationality, byte[] photoId, byte avatarIndex, String name) {
        applyProfileChanges(nationality, name, null);
        // Same as updateRemoteProfile, except the photo arrives as bytes and is written through
        // saveAvatar.
        saveAvatar(photoId, avatarIndex, null);
        notifyListeners(this, "base-info-changed", null, null);

        SnapshotResetter profile = this.profile;
        profile.setAttribute("profileRefined", "true");
        profile.afterLoad();
    }

    @Override
    public final void showDialog(ProductInfo callback) {
        System.out.println("CHALLENGE FRIEND " + callback.getName());
    }

    @Override
    public final void fetchRemoteData(String url, ThrowingConsumer callback) {
    }

    @Override
    public final boolean isLoggedIn() {
        // True only once updateRemoteProfile or uploadSaveData has stored "true" under
        // profileRefined.
        String result = profile.getAttribute("profileRefined");
        return result != null && result.equals("true");
    }

    @Override
    public final void purchase(Branch good, ThrowingConsumer callback) {
        Schedule President = good.owner;
        // Throws NullPointerException at once when the branch has no owner schedule.
        President.getClass();
        // The stock expires one full period after the schedule's next reset.
        long atTimeMs = President.getNextResetTime(AppHelper.getServerTime()) + President.period;
        TimedStock sale = new TimedStock(atTimeMs);
        LinkedList list = sale.items;
        LinkedList candidates = new LinkedList();
        for (CardItemFactory presidentCampaign : (LinkedList<CardItemFactory>) good.children) {
            presidentCampaign.getClass();
            LinkedList factoryItems = new LinkedList();
            Iterator<Cue> cueIterator = cueStates.listCuesByRarity(presidentCampaign.rarity).iterator();
            while (cueIterator.hasNext()) {
                Cue cue = cueIterator.next();
                factoryItems.add(presidentCampaign.createItem(cue, MathUtils.random(presidentCampaign.minQuantity, presidentCampaign.maxQuantity)));
            }
            Iterator<ShopItem> itemIterator = factoryItems.iterator();
            while (itemIterator.hasNext()) {
                candidates.add(itemIterator.next());
            }
        }
        Collections.shuffle(candidates);
        LinkedList picked = new LinkedList();
        for (ShopItem item : (LinkedList<ShopItem>) candidates) {
            // Each kept item is tied back to this branch. The size check runs after adding, so a
            // depth of 0 or less still keeps one item when any candidate exists.
            item.shop = good;
            picked.add(item);
            if (picked.size() >= good.depth) break;
        }
        list.addAll(picked);
        invokeSafely(callback, sale, true);
    }

    @Override
    public final void setLanguageCode(String code) {
        FileHandle file = userFile("client/onlineDuration");
        // Creates the parent folders on first use, then overwrites the file with the code.
        if (!file.parent().exists()) {
            file.parent().mkdirs();
        }
        file.writeString(code, false);
    }

    // bounty
    @Override
    public final void requestStage(Schedule schedule, ResultCallback callback) {
        // Builds a batch of random missions for the schedule: one statistic from each of several
        // shuffled categories, plus one completion goal when the schedule has "mission-completed"
        // statistics.
        schedule.getClass();
        long atTimeMs = schedule.getNextResetTime(AppHelper.getServerTime()) + schedule.period;
        MissionConfig presidentCampaign = (MissionConfig) GameData.scheduledMissions.get(schedule);
        LinkedList goals = new LinkedList();
        // Both bounds are inclusive; a count of 0 or less skips everything and yields an empty
        // batch.
        int nextInt = MathUtils.random(presidentCampaign.minNumberOfMissions, presidentCampaign.maxNumberOfMissions);
        int numOfMissionToCreate = nextInt;
        if (nextInt > 0) {
            HashMap byCategory = new HashMap();
            // Groups the schedule's statistics by category, so each chosen category adds at most
            // one mission.
            Iterator<Statistic> it = Statistic.listBySchedule(schedule).iterator();
            while (it.hasNext()) {
                Statistic structureSpawnStatistic = it.next();
                String category = structureSpawnStatistic.category;
                List group = (List) byCategory.get(category);
                if (group == null) {
                    group = new LinkedList();
                    byCategory.put(category, group);
                }
                group.add(structureSpawnStatistic);
            }
            LinkedList categories = new LinkedList(byCategory.keySet());
            Collections.shuffle(categories);

            // Sums the cooldowns of the first two resources in sorted order; fewer than two
            // spawnable resources makes get throw IndexOutOfBoundsException.
            ArrayList exchangeResources = new ArrayList(Resource.spawnable);
            Collections.sort(exchangeResources, new IndexedComparator(22));
            long smallestTotal = 0;
            for (int i = 0; i < 2; i++) {
                smallestTotal += ((Resource) exchangeResources.get(i)).cooldown;
            }

            long minRewardValue = presidentCampaign.minRewardValue;
            long maxRewardValue = presidentCampaign.maxRewardValue;
            // why-do: kiểm tra
            if (minRewardValue < smallestTotal) {
                System.out.println("min-reward-value must >= total of 2 smallest exchange value");
            }

            Iterator<String> categoryIterator = categories.iterator();
            while (categoryIterator.hasNext()) {
                String category = categoryIterator.next();
                // The "mission-completed" goal is added separately below.
                if (category.equals("mission-completed")) continue;
                // why-do: lấy 1 nhiệm vụ của category
                List group = (List) byCategory.get(category);
                // MathUtils.random(int) includes its bound, so any index from 0 to size - 1 can be
                // drawn.
                Statistic structureSpawnStatistic2 = (Statistic) group.get(MathUtils.random(group.size() - 1));
                pickRewards(goals, structureSpawnStatistic2, minRewardValue, maxRewardValue);
                // With 3 missions wanted and 5 categories, only the first 3 shuffled categories
                // are used.
                numOfMissionToCreate--;
                if (numOfMissionToCreate <= 0) {
                    break;
                }
            }
            List completed = (List) byCategory.get("mission-completed");
            if ((completed != null) && (!completed.isEmpty())) {
                // The completion goal draws from its own reward range, and its target is the
                // number of goals before it; after 3 regular goals it becomes the fourth, with
                // goal set to 3.
                StatisticGoal completeAllGoal = pickRewards(goals, (Statistic) completed.get(MathUtils.random(completed.size() - 1)), presidentCampaign.minCompleteAllRewardValue, presidentCampaign.maxCompleteAllRewardValue);
                completeAllGoal.goal = goals.size() - 1;
            }
        }
        // The batch expires one period after the schedule's next reset, like the shop stock.
        Object set = new MissionBatch(atTimeMs, goals);
        invokeSafely(callback, set, true);
    }

    /**
     * Wraps the callback in a ConfigLoadCallback bound to this profile before handing it to the
     * superclass.
     */
    @Override
    public final void playRewardedAd(ThrowingConsumer callback, ThrowingConsumer loadAdCallback) {
        // callback must be an app.game.ResultHandler, or the cast throws.
        super.playRewardedAd(new ConfigLoadCallback(this, (app.game.ResultHandler) callback), loadAdCallback);
    }

}
