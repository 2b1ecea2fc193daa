package app.locale;

import app.dispatch.TextFormat;
import app.game.AppHelper;
import app.game2.ChestReward;
import app.game2.Cue;
import app.game2.CueHolder;
import app.game2.ItemReward;
import app.game2.Resource;
import app.game2.Reward;
import app.game2.RewardFilter;

import java.util.Map;

/**
 * Text helpers: localized texts looked up by a key prefix and a key, keys and messages built by
 * concatenation, and a parameter check; and searches through a reward and its chests.
 */
public final class Localizer {
    private Localizer() {
    }

    /** The localized text of prefix + key, e.g. ("RULE.", "nineBall") reads "RULE.nineBall". */
    public static String translate(String prefix, String key) {
        return AppHelper.getText(prefix + key);
    }

    public static String localize(String prefix, String key) {
        return translate(prefix, key);
    }

    public static String getLocalized(String prefix, String key) {
        return translate(prefix, key);
    }

    public static String getPrefixedText(String prefix, String key) {
        return translate(prefix, key);
    }

    public static String join(String prefix, String key) {
        return translate(prefix, key);
    }

    public static String compose(String prefix, String key) {
        return translate(prefix, key);
    }

    public static String get(String key) {
        return AppHelper.getText(key);
    }

    /** Plain concatenation, for keys such as "avatar_frame@3" and for messages. */
    public static String concat(String text, Object value) {
        return text + value;
    }

    public static String format(Object text, Object value) {
        return String.valueOf(text) + value;
    }

    /** Fills a localized pattern's $name$ placeholders from the map. */
    public static String format(String pattern, Map params) {
        return TextFormat.format(pattern, params);
    }

    public static String formatMessage(String text, Object value) {
        return text + value;
    }

    public static String appendNumber(String text, long value) {
        return text + value;
    }

    public static String indexed(String prefix, int index) {
        return prefix + index;
    }

    public static String indexedKey(String prefix, int index) {
        return prefix + index;
    }

    /** Sum of a cue's four attributes. */
    public static int totalPower(int power, int aim, int spin, int time) {
        return power + aim + spin + time;
    }

    /**
     * The first reward the filter accepts: the reward itself, else, for a chest, its children in
     * order, nested chests searched depth first. Null when none matches or the reward is null.
     */
    public static Reward find(Reward reward, RewardFilter filter) {
        if (reward == null) {
            return null;
        }
        if (filter.accepts(reward)) {
            return reward;
        }
        if (reward instanceof ChestReward) {
            for (Object child : ((ChestReward) reward).rewards) {
                Reward found = find((Reward) child, filter);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static Reward firstMatch(Reward reward, RewardFilter filter) {
        return find(reward, filter);
    }

    public static Reward firstMatching(Reward reward, RewardFilter filter) {
        return find(reward, filter);
    }

    public static Reward findFirst(Reward reward, RewardFilter filter) {
        return find(reward, filter);
    }

    public static Reward findReward(Reward reward, RewardFilter filter) {
        return find(reward, filter);
    }

    public static Reward findMatching(Reward reward, RewardFilter filter) {
        return find(reward, filter);
    }

    /** The part of the reward that is about the given cue (cards, unlock, lending), or null. */
    public static CueHolder find(Reward reward, final Cue cue) {
        return (CueHolder) find(reward, r -> r instanceof CueHolder && ((CueHolder) r).getCue() == cue);
    }

    public static CueHolder findCueHolder(Reward reward, Cue cue) {
        return find(reward, cue);
    }

    public static CueHolder findRewardCue(Reward reward, Cue cue) {
        return find(reward, cue);
    }

    /** The first wallet-resource amount in the reward, or null. */
    public static ItemReward primaryItem(Reward reward) {
        return (ItemReward) find(reward, r -> r instanceof ItemReward);
    }

    public static ItemReward findItemReward(Reward reward) {
        return primaryItem(reward);
    }

    public static ItemReward resolve(Reward reward) {
        return primaryItem(reward);
    }

    /** The total amount of the resource in the reward, nested chests included; 0 if none. */
    public static long amountOf(Reward reward, Resource resource) {
        if (reward instanceof ItemReward) {
            return ((ItemReward) reward).kind == resource ? ((ItemReward) reward).amount : 0L;
        }
        long total = 0L;
        if (reward instanceof ChestReward) {
            for (Object child : ((ChestReward) reward).rewards) {
                total += amountOf((Reward) child, resource);
            }
        }
        return total;
    }

    public static long getCount(Reward reward, Resource resource) {
        return amountOf(reward, resource);
    }

    /** Throws NullPointerException naming the parameter when value is null. */
    public static void checkParameter(Object value, String name) {
        if (value == null) {
            throw new NullPointerException("Parameter specified as non-null is null: " + name);
        }
    }
}
