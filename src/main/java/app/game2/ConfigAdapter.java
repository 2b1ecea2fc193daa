/*
 * One adapter whose behavior is chosen by an integer kind. It serves as a map and collection
 * writer for JSON serialization, a JSON iteration handler, a value factory, an actor filter and an
 * extractor-constructor lookup. Each callback switches on kind, so the caller must build it with
 * the kind that matches the key and value types it passes; a mismatch ends in a
 * ClassCastException. Kinds not listed in a switch take that switch's default branch.
 */
package app.game2;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.JsonValue;
import com.google.firebase.datatransport.TransportRegistrar;
import app.components.ValueHandler;
import app.dispatch.ActorFilter;
import app.media.Extractor;
import app.messaging.JsonReader2;
import game.statistic.Statistic;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Map;

public final class ConfigAdapter implements JsonValue.MapAppender, JsonValue.CollectionAppender, JsonValue.IterateHandler, ValueHandler, ActorFilter {
    /**
     * Selects the branch in each switch, and each kind is tied to fixed key and value types; for
     * example, 0 writes ShopItem keys with Integer counts.
     */
    public final int kind;

    public ConfigAdapter(int kind) {
        this.kind = kind;
    }

    @Override // app.dispatch.ActorFilter
    public final boolean matches(Actor actor) {
        // Ignores kind: it matches an actor whose name is exactly "IM", and an actor with a null
        // name does not match.
        return "IM".equals(actor.getName());
    }

    @Override // com.badlogic.gdx.utils.JsonValue.MapAppender
    public final void append(JsonValue jsonValue, Object obj, Object obj2) {
        // Writes one map entry into jsonValue. The key comes from the key object's code, its name
        // or the string itself, and the value is cast to the type that kind implies.
        switch (this.kind) {
            case 0:
                jsonValue.add(((ShopItem) obj).code, (Integer) obj2);
                return;
            case 1:
                // The nested map of achievements is written with a kind 2 adapter, which keys each
                // inner entry by achievement code with a MilestoneProgress value.
                jsonValue.add(((AchievementGroup) obj).code, (Map) obj2, new ConfigAdapter(2));
                return;
            case 2:
                jsonValue.add(((Achievement) obj).code, (MilestoneProgress) obj2);
                return;
            case 3:
                jsonValue.add(((Achievement) obj).code, (Long) obj2);
                return;
            case 5:
                jsonValue.add(((Arena) obj).code, (ArenaData) obj2);
                return;
            case 7:
                jsonValue.add((String) obj, (Byte) obj2);
                return;
            case 8:
                jsonValue.add(((Cue) obj).code, (CueData) obj2);
                return;
            case 9:
                jsonValue.add(((Statistic) obj).code, (StatisticValue) obj2);
                return;
            case 11:
                jsonValue.add(((Schedule) obj).code, (Long) obj2);
                return;
            case 12:
                jsonValue.add((String) obj, (Long) obj2);
                return;
            case 13:
                jsonValue.add((String) obj, (Boolean) obj2);
                return;
            case 14:
                jsonValue.add((String) obj, (Integer) obj2);
                return;
            case 15:
                jsonValue.add(((ItemType) obj).name(), (Long) obj2);
                return;
            case 16:
                // Kind 16 drops the key and appends only the value.
                jsonValue.add((LootBoxSlot) obj2);
                return;
            case 18:
                jsonValue.add(((Schedule) obj).code, (MissionBatch) obj2);
                return;
            case 20:
                jsonValue.add(((Shop) obj).code, (PurchaseRecord) obj2);
                return;
            case 21:
                jsonValue.add(((Shop) obj).code, (TimedStock) obj2);
                return;
            default:
                // Every other kind, including unlisted numbers, drops the key and appends the
                // value as a WalletEntry.
                jsonValue.add((WalletEntry) obj2);
                return;
        }
    }

    /**
     * Returns the constructor of an optional media extractor class found by reflection; reflective
     * lookup failures reach the caller as the declared checked exceptions.
     */
    public final Constructor getExtractorConstructor() throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        Constructor constructor = null;
        switch (this.kind) {
            case 24:
                // Kind 24 returns the FLAC extractor's int-argument constructor only when
                // FlacLibrary.isAvailable() returns true; otherwise it returns null.
                if (Boolean.TRUE.equals(Class.forName("com.google.android.exoplayer2.ext.flac.FlacLibrary").getMethod("isAvailable", null).invoke(null, null))) {
                    return Class.forName("com.google.android.exoplayer2.ext.flac.FlacExtractor").asSubclass(Extractor.class).getConstructor(Integer.TYPE);
                }
                return constructor;
            default:
                // Every other kind looks up the MIDI extractor's no-argument constructor.
                return Class.forName("com.google.android.exoplayer2.decoder.midi.MidiExtractor").asSubclass(Extractor.class).getConstructor(null);
        }
    }

    @Override // app.components.ValueHandler
    public final Object create(JsonReader2 jsonReader2) {
        // Picks one of three TransportRegistrar factory methods by kind; any kind other than 26 or
        // 27 uses the third.
        switch (this.kind) {
            case 26:
                return TransportRegistrar.c(jsonReader2);
            case 27:
                return TransportRegistrar.b(jsonReader2);
            default:
                return TransportRegistrar.a(jsonReader2);
        }
    }

    @Override // com.badlogic.gdx.utils.JsonValue.IterateHandler
    public final void handle(JsonValue jsonValue) {
        // Ignores kind and adds a ChestReward built from each iterated node to
        // GameData.challengeRewards.
        GameData.challengeRewards.add(new ChestReward(null, jsonValue));
    }

    @Override // com.badlogic.gdx.utils.JsonValue.CollectionAppender
    public final void append(JsonValue jsonValue, Object obj) {
        // Appends one array element: kinds 4, 6 and 10 write a long, an int or a string, and kind
        // 17 writes a convertible object.
        switch (this.kind) {
            case 4:
                jsonValue.add(((Long) obj).longValue());
                return;
            case 6:
                jsonValue.add(((Integer) obj).intValue());
                return;
            case 10:
                jsonValue.add((String) obj);
                return;
            case 17:
                jsonValue.add((JsonValue.JsonConvertible) obj);
                return;
            default:
                // In the default branch, each StatisticGoal becomes an object with the statistic's
                // code under "statistics" and its goal under "goal".
                StatisticGoal statisticGoal = (StatisticGoal) obj;
                jsonValue.add(new JsonValue().add("statistics", statisticGoal.statistics.code).add("goal", statisticGoal.goal));
                return;
        }
    }
}
