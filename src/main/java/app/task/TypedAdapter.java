/*
 * Implements many small callback interfaces in one class, with the kind fixed at construction
 * choosing the behaviour in append, fromBundle, then and create. The append methods write pocket
 * indexes, players, balls, contacts and positions into JsonValue arrays and objects. Kind 1 nests
 * a kind 3 adapter to turn lists of pocket indexes into pocket names. The other methods ignore
 * kind: reward, actor, character and evaluation filters, a payload encoder, a tracking switch and
 * a parameter check.
 */
package app.task;

import app.dispatch.ActorFilter;
import app.messaging.JsonCodec;
import app.messaging.JsonReader2;
import app.ui.LifecycleListener;

import handlers.ValueHandler;

import app.math.Angles;

import messages.DepositParams;
import app.source.PlayerListMessage;
import app.source.PlayerSetMessage;

import collections.EmptyCollections;

import items.ItemEntry;
import items.ItemList;

import app.tracking.TrackingFlags;

import tasks.TaskHandler;

import payload.Payload;

import components.AdHolder;
import components.ComponentSet;
import components.ComponentSource;

import app.convert.JsonHandler;

import report.ErrorReporter;

import android.os.Bundle;

import billiards.game.Ball;
import billiards.game.Contact;
import billiards.game.Player;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.JsonValue;
import com.facebook.internal.u_2;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.firebase.installations.FirebaseInstallationsRegistrar;
import com.google.firebase.sessions.FirebaseSessionsRegistrar;
import com.kotcrab.vis.ui.widget.VisTextField;

import bundles.Logger;

import geom.Position;
import geom.Vector32;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import app.media.BundleResult;
import app.media.StreamFormat;
import app.media.ResultListener;

import app.support.MultiHolder;

import app.game2.LendingReward;
import app.game2.Reward;
import app.game2.RewardFilter;


public final class TypedAdapter implements JsonValue.CollectionAppender, JsonValue.MapAppender, ValueHandler, RewardFilter, ActorFilter, VisTextField.TextFieldFilter, TaskHandler, Continuation, app.components.ValueHandler, JsonHandler, ResultListener, u_2 {
    /**
     * Read only by the switches in both append methods, fromBundle, then and create.
     */
    public final int kind;

    public TypedAdapter(int kind) {
        this.kind = kind;
    }

    /**
     * Kinds 0 and 3 write the pocket name at the Byte index, kind 2 the byte itself, and kinds 5,
     * 6 and 11 the object as given. Any other kind writes a Ball as {id, x, y} with rounded
     * coordinates.
     */
    @Override
    public void append(JsonValue arrayOut, Object value) {
        switch (kind) {
            case 0:
                arrayOut.add((String) PracticeMode.POCKET_NAMES.get(((Byte) value).byteValue()));
                break;
            case 5:
                arrayOut.add((Player) value);
                break;
            case 6:
                arrayOut.add((Ball) value);
                break;
            case 2:
                arrayOut.add(((Byte) value).byteValue());
                break;
            case 11:
                arrayOut.add((Contact) value);
                break;
            case 3: {
                arrayOut.add((String) PracticeMode.POCKET_NAMES.get(((Byte) value).byteValue()));
                break;
            }
            default:
                Ball o = (Ball) value;
                JsonValue j = new JsonValue()
                        .add("id", o.number);
                Vector32 p = o.position;
                arrayOut.add(j
                        .add("x", Angles.round(p.x))
                        .add("y", Angles.round(p.y)));
        }
    }

    /**
     * Keys must be Byte ball ids. Kind 4 maps the id string to the position vector. Kind 1 maps it
     * to an array of pocket names, the shape BallListHandler kind 1 reads. Other kinds append {id,
     * pos} objects.
     */
    @Override
    public void append(JsonValue objectOut, Object key, Object value) {
        Byte id = (Byte) key;
        switch (kind) {
            default:
                Position o = (Position) value;
                Vector32 p = new Vector32(o.x, o.y, 0.0);
                objectOut.add(new JsonValue()
                        .add("id", id)
                        .add("pos", Angles.vectorToJson(p)));
                break;
            case 4: {
                Position position2 = (Position) value;
                objectOut.add(String.valueOf(id), Angles.vectorToJson(new Vector32(position2.x, position2.y, 0.0)));
                break;
            }
            case 1: {
                List similarPositions = (List) value;
                objectOut
                        .add(String.valueOf(id), similarPositions, JsonValue.ValueType.array, new TypedAdapter(3));
                break;
            }
        }
    }

    /**
     * Throws NullPointerException when the parameters' value is null.
     */
    public void requireParams(Object params) {
        DepositParams rParams = (DepositParams) params;
        Objects.requireNonNull(rParams.value);
    }

    /**
     * Kind 26 builds a PlayerSetMessage, with no request list giving an empty one and a missing id
     * giving "". Kind 27 builds a PlayerListMessage. Other kinds build an ItemList, with missing
     * keys defaulting to 0, Long.MIN_VALUE + 1 and 0.
     */
    @Override
    public BundleResult fromBundle(Bundle b) {
        switch (kind) {
            case 26: {
                List requests;
                ArrayList<Bundle> list = b.getParcelableArrayList(PlayerSetMessage.KEY_REQUESTS);
                if (list == null) {
                    requests = EmptyCollections.EMPTY;
                } else {
                    requests = Logger.fromBundles(StreamFormat.CREATOR, list);
                }
                String playerId = b.getString(PlayerSetMessage.KEY_PLAYER_ID, "");
                return new PlayerSetMessage(playerId, (StreamFormat[]) requests.toArray(new StreamFormat[0]));
            }
            case 27: {
                ArrayList<Bundle> list = b.getParcelableArrayList(PlayerListMessage.KEY_PLAYERS);
                return list == null ? new PlayerListMessage() : new PlayerListMessage((PlayerSetMessage[]) Logger.fromBundles(PlayerSetMessage.CREATOR, list).toArray(new PlayerSetMessage[0]));
            }
            default: {
                ItemEntry[] requests;
                ArrayList<Bundle> list = b.getParcelableArrayList(ItemList.KEY_ENTRIES);
                if (list == null) {
                    requests = new ItemEntry[0];
                } else {
                    requests = new ItemEntry[list.size()];
                    for (int i = 0; i < list.size(); i++) {
                        Bundle x = list.get(i);
                        requests[i] = (ItemEntry) ItemEntry.CREATOR.fromBundle(x);
                    }
                }
                long playerId = b.getLong(ItemList.KEY_PLAYER_ID, 0);
                long limit = b.getLong(ItemList.KEY_LIMIT, Long.MIN_VALUE + 1);
                int playerIndex = b.getInt(ItemList.KEY_PLAYER_INDEX, 0);
                return new ItemList(requests, playerId, limit, playerIndex);
            }
        }
    }

    /**
     * The task is not read. Kind 17 yields 403 and every other kind yields -1.
     */
    @Override
    public Object then(Task r) {
        switch (kind) {
            case 17:
                return 403;
            default:
                return -1;
        }
    }

    @Override
    public boolean accepts(Reward reward) {
        return reward instanceof LendingReward;
    }

    /**
     * Encodes the payload into a byte array. An IOException is ignored, and whatever bytes were
     * written are returned.
     */
    @Override
    public Object apply(Object input) {
        Payload p = (Payload) input;
        MultiHolder d = JsonCodec.encoder;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            d.encodeTo(p, out);
        } catch (IOException e) { }
        return out.toByteArray();
    }

    /**
     * Accepts every actor except LifecycleListener instances.
     */
    @Override
    public boolean matches(Actor a) {
        return !(a instanceof LifecycleListener);
    }

    /**
     * Lets only the ASCII digits 0 to 9 into the field.
     */
    @Override
    public boolean acceptChar(VisTextField textField, char c) {
        return c >= '0' && c <= '9';
    }

    /**
     * Rejects every input regardless of its arguments.
     */
    @Override
    public boolean evaluate(int index, int state, int paramIndex, int paramState, int endIndex) {
        return false;
    }

    /**
     * Sets TrackingFlags.enabled to the flag unless ErrorReporter reports the class as crashing.
     * Any Throwable from the set is reported instead of propagated.
     */
    @Override
    public void g(boolean flag) {
        if (flag) {
            if (!ErrorReporter.isCrashing(TrackingFlags.class)) {
                try {
                    TrackingFlags.enabled.set(true);
                } catch (Throwable e) {
                    ErrorReporter.report(TrackingFlags.class, e);
                }
            }
        } else {
            if (!ErrorReporter.isCrashing(TrackingFlags.class)) {
                try {
                    TrackingFlags.enabled.set(false);
                } catch (Throwable e) {
                    ErrorReporter.report(TrackingFlags.class, e);
                }
            }
        }
    }

    /**
     * Kinds 8, 23 and the default delegate to the registrars. Kind 21 builds a ComponentSet from
     * all registered ComponentSource values and the shared AdHolder.
     */
    @Override
    public Object create(JsonReader2 deserializer) {
        switch (kind) {
            case 8:
                return FirebaseInstallationsRegistrar.a(deserializer);
            case 21: {
                Set<ComponentSource> sources =
                        deserializer.getAll(ComponentSource.class);
                AdHolder adHolder = AdHolder.instance;
                // The second read inside the class lock ensures racing threads create a single
                // AdHolder.
                if (adHolder == null) {
                    synchronized (AdHolder.class) {
                        adHolder = AdHolder.instance;
                        if (adHolder == null) {
                            adHolder = new AdHolder(0);
                            AdHolder.instance = adHolder;
                        }
                    }
                }
                return new ComponentSet(sources, adHolder);
            }
            case 23:
                return FirebaseSessionsRegistrar.b(deserializer);
            default:
                return FirebaseSessionsRegistrar.a(deserializer);
        }
    }
}
