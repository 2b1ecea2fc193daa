/*
 * Bundles several unrelated callbacks into one class: the integer mode and three untyped slots
 * decide which job each interface method performs, and every method casts the slots to the types
 * its branch needs. For event storage, getValue logs, then runs a mode-5 instance inside a store
 * transaction, whose apply inserts the event rows, and only then schedules delivery. Mode 6 of
 * apply turns event cursor rows back into stored events, and its default branch builds storage
 * statistics from dropped-event counts. handle processes one JSON child per call for friend lists,
 * shop counts, ball rows or live-match avatars. The Task callbacks cover the review flow, result
 * forwarding and saving a messaging token.
 */
package app.replay;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.util.Base64;
import android.util.Log;

import com.applovin.impl.d2_2;
import com.applovin.impl.j2;
import com.applovin.impl.k2_2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.JsonValue;
import com.google.android.gms.tasks.CancellationTokenSource;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;
import com.google.android.play.core.common.PlayCoreDialogWrapperActivity;
import com.google.firebase.messaging.FcmBroadcastProcessor;
import com.google.firebase.messaging.FirebaseMessaging;
import com.kotcrab.vis.ui.widget.VisLabel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import app.api.ValueProvider;
import app.game.AppHelper;
import app.game.UiFactory;
import app.game2.GameSession;
import app.game2.PurchaseRecord;
import app.game2.ShopItem;
import app.game2.StageGroup;
import app.dispatch.IntBox;
import app.messaging.MessagingSessionHelper;
import app.messaging.TokenEntry;
import app.messaging.TokenStorage;
import app.progression.ActionRunnable;
import app.progression.MultiAction;
import app.scheduling.CallbackDispatcher;
import app.ui.AvatarWidget;
import app.ui.CountdownBar;
import app.ui4.BallSelectPanel;
import app.ui4.LiveMatchPanel;
import app.ui4.RankEloRow;
import app.work.KeyValue;
import ads.GameApplication;
import metrics.DropReason;
import metrics.DroppedEventCount;
import metrics.LogGroup;
import metrics.PageLimits;
import metrics.PageStats;
import metrics.StorageMetrics;
import metrics.StorageStats;

/**
 * Several interfaces are implemented at once so that one object can be passed wherever any of
 * these callback types is expected. Methods with more than one branch switch on mode, so a caller
 * must build the instance with the mode and slot contents that the called method's branch casts
 * to.
 */
final public class FriendsCallback implements JsonValue.IterateHandler, SuccessContinuation, k2_2.a_2, ValueProvider, app.scheduling.DatabaseFunction, Continuation, OnCompleteListener {
    /**
     * Branch selector, fixed at construction; the values tested in this class are 0, 2, 5, 6, 11
     * and 12, and every other value falls into each method's default branch.
     */
    public final int mode;
    /**
     * The types of primary, secondary and tertiary depend on mode and are only known at the cast
     * sites; a wrong combination fails with ClassCastException when used.
     */
    public final Object primary;
    public final Object secondary;
    public final Object tertiary;

    /**
     * Unlike the four-argument constructor, this one keeps field order and fixes mode 6, the
     * branch of apply that appends stored events to the list in secondary and tags each with the
     * context in tertiary.
     */
    public FriendsCallback(app.persistence.SQLiteEventStore store, ArrayList events, app.transport.TransportContext context) {
        this.mode = 6;
        this.primary = store;
        this.secondary = events;
        this.tertiary = context;
    }

    @Override
    public Object getValue() {
        // primary is read as a helper that owns both the event store and the scheduler, so one
        // object drives the insert and the follow-up schedule.
        app.scheduling.DatabaseHelper holder = (app.scheduling.DatabaseHelper) this.primary;
        app.persistence.SQLiteEventStore store = (app.persistence.SQLiteEventStore) holder.eventStore;
        store.getClass();
        app.transport.TransportContext transportContext = (app.transport.TransportContext) this.tertiary;
        app.transport.EventInternal eventInternal = (app.transport.EventInternal) this.secondary;
        String tag = android.support.v4.media.session.a_2.q("SQLiteEventStore");
        // Level 3 is Log.DEBUG, so the message string is only built when debug logging is enabled
        // for this tag.
        if (Log.isLoggable(tag, 3)) {
            Log.d(tag, "Storing event with priority=" + transportContext.priority + ", name=" + eventInternal.transportName + " for destination " + transportContext.backendName);
        }
        ((Long) store.inTransaction(new FriendsCallback(store, eventInternal, transportContext, 5))).getClass();
        // Runs after the insert transaction has returned, so scheduling follows the write; the
        // returned row id is not used here.
        holder.scheduler.schedule(transportContext, 1, false);
        return null;
    }

    /**
     * Mode 2 hands primary, tertiary and secondary to one static method, while every other mode
     * passes primary, tertiary and secondary to a different one with the second and third slots
     * swapped in meaning; result and error are forwarded unchanged.
     */
    @Override  // k2_2.a_2
    public void a(d2_2 result, j2 error) {
        switch (this.mode) {
            case 2:
                com.applovin.impl.n_2.a((com.applovin.impl.n_2) this.primary, (com.applovin.impl.sdk.j_2) this.tertiary, (com.applovin.impl.l_2) this.secondary, result, error);
                break;
            default:
                com.applovin.impl.o_2.a((com.applovin.impl.o_2) this.primary, (List) this.tertiary, (com.applovin.impl.sdk.j_2) this.secondary, result, error);
        }
    }

    @Override
    public Object apply(Object obj) {
        // CACHE_FULL serves twice: mode 5 records it when storage is full, and the default branch
        // maps stored reason code 2 to it.
        DropReason dropReason = DropReason.CACHE_FULL;
        Object second = this.secondary;
        Object third = this.tertiary;
        Object first = this.primary;
        switch (this.mode) {
            // Mode 5 gets the transaction's database as obj; primary is the store, secondary the
            // transport context and tertiary the event, as set by the four-argument constructor.
            case 5:
                SQLiteDatabase database = (SQLiteDatabase) obj;
                app.persistence.SQLiteEventStore insertStore = (app.persistence.SQLiteEventStore) first;
                // Database size in bytes is page_count times page_size; for example 1000 pages of
                // 4096 bytes give 4,096,000 bytes.
                long usedBytes = insertStore.getDatabase().compileStatement("PRAGMA page_count").simpleQueryForLong() * insertStore.getDatabase().compileStatement("PRAGMA page_size").simpleQueryForLong();
                app.persistence.StoreLimits storeLimits = insertStore.limits;
                long maxBytes = storeLimits.maxStorageBytes;
                app.transport.EventInternal eventInternal = (app.transport.EventInternal) third;
                String transportName = eventInternal.transportName;
                // Reaching the limit exactly already counts as full: one drop is recorded for this
                // transport name and -1 is returned with no rows written.
                if (usedBytes >= maxBytes) {
                    insertStore.recordDrop(1, dropReason, transportName);
                    return -1L;
                }
                app.transport.TransportContext transportContext = (app.transport.TransportContext) second;
                // An existing transport_contexts row for this context is reused; only when none is
                // found is a new one inserted, starting with next_request_ms of 0.
                Long existingId = app.persistence.SQLiteEventStore.findContextId(database, transportContext);
                long contextId;
                if (existingId != null) {
                    contextId = existingId.longValue();
                } else {
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("backend_name", transportContext.backendName);
                    // Priority is stored by enum ordinal, so the stored numbers stay meaningful
                    // only while the enum order is unchanged.
                    contentValues.put("priority", Integer.valueOf(transportContext.priority.ordinal()));
                    contentValues.put("next_request_ms", 0);
                    byte[] extras = transportContext.extras;
                    if (extras != null) {
                        // Flag 0 is Base64.DEFAULT; extras are stored as text and the column is
                        // left out when there are none.
                        contentValues.put("extras", Base64.encodeToString(extras, 0));
                    }
                    contextId = database.insert("transport_contexts", (String) null, contentValues);
                }
                app.transport.EncodedPayload encodedPayload = eventInternal.payload;
                byte[] payloadBytes = encodedPayload.bytes;
                int length = payloadBytes.length;
                int maxBlobSize = storeLimits.maxBlobBytes;
                // A payload whose length equals maxBlobBytes still fits inline; only strictly
                // larger payloads are split into chunks.
                boolean inline = length <= maxBlobSize;
                ContentValues eventValues = new ContentValues();
                eventValues.put("context_id", Long.valueOf(contextId));
                eventValues.put("transport_name", transportName);
                eventValues.put("timestamp_ms", Long.valueOf(eventInternal.eventMillis));
                eventValues.put("uptime_ms", Long.valueOf(eventInternal.uptimeMillis));
                eventValues.put("payload_encoding", encodedPayload.encoding.name);
                eventValues.put("code", eventInternal.code);
                eventValues.put("num_attempts", 0);
                eventValues.put("inline", Boolean.valueOf(inline));
                // For chunked events the payload column holds an empty array, and the bytes live
                // only in event_payloads under this event's id.
                eventValues.put("payload", inline ? payloadBytes : new byte[0]);
                eventValues.put("product_id", eventInternal.productId);
                eventValues.put("pseudonymous_id", eventInternal.pseudonymousId);
                eventValues.put("experiment_ids_clear_blob", eventInternal.experimentIdsClear);
                eventValues.put("experiment_ids_encrypted_blob", eventInternal.experimentIdsEncrypted);
                // The new row id becomes the event_id of every chunk and metadata row and is also
                // the value returned.
                long insert = database.insert("events", (String) null, eventValues);
                if (!inline) {
                    // Payloads larger than the blob limit are stored in numbered chunks
                    int chunkCount = (int) Math.ceil(((double) payloadBytes.length) / ((double) maxBlobSize));
                    // Sequence numbers start at 1. For a 2500-byte payload with a 1000-byte limit,
                    // ceil(2.5) gives 3 chunks covering bytes 0 to 1000, 1000 to 2000 and 2000 to
                    // 2500, the last one shorter.
                    for (int seq = 1; seq <= chunkCount; seq++) {
                        byte[] chunk = Arrays.copyOfRange(payloadBytes, (seq - 1) * maxBlobSize, Math.min(seq * maxBlobSize, payloadBytes.length));
                        ContentValues chunkValues = new ContentValues();
                        chunkValues.put("event_id", Long.valueOf(insert));
                        chunkValues.put("sequence_num", Integer.valueOf(seq));
                        chunkValues.put("bytes", chunk);
                        database.insert("event_payloads", (String) null, chunkValues);
                    }
                }
                // Each metadata entry becomes its own name/value row; an empty map adds no rows.
                for (Map.Entry entry : (java.util.Set<Map.Entry>) (java.util.Set) Collections.unmodifiableMap(eventInternal.metadata).entrySet()) {
                    ContentValues metadataValues = new ContentValues();
                    metadataValues.put("event_id", Long.valueOf(insert));
                    metadataValues.put("name", (String) entry.getKey());
                    metadataValues.put("value", (String) entry.getValue());
                    database.insert("event_metadata", (String) null, metadataValues);
                }
                return Long.valueOf(insert);
            // Mode 6 reads each row by position: 0 row id, 1 transport name, 2 and 3 the two
            // timestamps, 4 encoding, 5 inline payload, 6 code, 7 inline flag, 8 product id, 9
            // pseudonymous id, 10 and 11 the experiment id blobs.
            case 6:
                Cursor cursor = (Cursor) obj;
                app.persistence.SQLiteEventStore loadStore = (app.persistence.SQLiteEventStore) first;
                loadStore.getClass();
                while (cursor.moveToNext()) {
                    long rowId = cursor.getLong(0);
                    boolean isInline = cursor.getInt(7) != 0;
                    app.transport.EventInternalBuilder eventInternalBuilder = new app.transport.EventInternalBuilder();
                    // The metadata map starts empty and this loop never fills it.
                    eventInternalBuilder.metadata = new HashMap();
                    String name = cursor.getString(1);
                    if (name != null) {
                        eventInternalBuilder.transportName = name;
                        eventInternalBuilder.eventMillis = cursor.getLong(2);
                        eventInternalBuilder.uptimeMillis = cursor.getLong(3);
                        if (isInline) {
                            String encodingValue = cursor.getString(4);
                            // A NULL encoding column falls back to the store's default encoding
                            // instead of failing.
                            app.transport.EncodingName encodingName = encodingValue == null ? app.persistence.SQLiteEventStore.DEFAULT_ENCODING : new app.transport.EncodingName(encodingValue);
                            byte[] blob = cursor.getBlob(5);
                            eventInternalBuilder.payload = new app.transport.EncodedPayload(encodingName, blob);
                        } else {
                            String encodingValue = cursor.getString(4);
                            app.transport.EncodingName encodingName = encodingValue == null ? app.persistence.SQLiteEventStore.DEFAULT_ENCODING : new app.transport.EncodingName(encodingValue);
                            // Ordering by sequence_num rebuilds the chunks in the order mode 5
                            // wrote them.
                            Cursor payloadCursor = loadStore.getDatabase().query("event_payloads", new String[]{"bytes"}, "event_id = ?", new String[]{String.valueOf(rowId)}, (String) null, (String) null, "sequence_num");
                            try {
                                ArrayList chunks = new ArrayList();
                                // The first pass sums the chunk sizes so the joined array is
                                // allocated once; chunks of 1000, 1000 and 500 bytes give a
                                // 2500-byte array filled at offsets 0, 1000 and 2000.
                                int totalSize = 0;
                                while (payloadCursor.moveToNext()) {
                                    byte[] part = payloadCursor.getBlob(0);
                                    chunks.add(part);
                                    totalSize += part.length;
                                }
                                byte[] joined = new byte[totalSize];
                                int offset = 0;
                                for (int k = 0; k < chunks.size(); k++) {
                                    byte[] chunk = (byte[]) chunks.get(k);
                                    System.arraycopy(chunk, 0, joined, offset, chunk.length);
                                    offset += chunk.length;
                                }
                                payloadCursor.close();
                                eventInternalBuilder.payload = new app.transport.EncodedPayload(encodingName, joined);
                            } catch (Throwable th) {
                                // The chunk cursor is closed on both the normal and the failure
                                // path, and the error is rethrown.
                                payloadCursor.close();
                                throw th;
                            }
                        }
                        // Optional columns are copied only when not NULL, so NULL leaves the
                        // builder's own default in place.
                        if (!cursor.isNull(6)) {
                            eventInternalBuilder.code = Integer.valueOf(cursor.getInt(6));
                        }
                        if (!cursor.isNull(8)) {
                            eventInternalBuilder.productId = Integer.valueOf(cursor.getInt(8));
                        }
                        if (!cursor.isNull(9)) {
                            eventInternalBuilder.pseudonymousId = cursor.getString(9);
                        }
                        if (!cursor.isNull(10)) {
                            eventInternalBuilder.experimentIdsClear = cursor.getBlob(10);
                        }
                        if (!cursor.isNull(11)) {
                            eventInternalBuilder.experimentIdsEncrypted = cursor.getBlob(11);
                        }
                        app.transport.EventInternal built = eventInternalBuilder.build();
                        // Every event from this cursor gets the same context from tertiary;
                        // results accumulate in the secondary list, which is why null is returned.
                        Object storedEvent = new app.persistence.StoredEvent(rowId, (app.transport.TransportContext) third, built);
                        ((ArrayList) second).add(storedEvent);
                    } else {
                        // A NULL transport name stops the whole loop, so events already added stay
                        // in the list and later rows are not read.
                        throw new NullPointerException("Null transportName");
                    }
                }
                return null;
            default:
                // The default branch reads dropped-event rows with log source in column 0, reason
                // code in column 1 and count in column 2; tertiary groups them and secondary
                // collects the pieces of the result.
                Cursor droppedCursor = (Cursor) obj;
                app.persistence.SQLiteEventStore metricsStore = (app.persistence.SQLiteEventStore) first;
                metricsStore.getClass();
                HashMap hashMap = (HashMap) third;
                MessagingSessionHelper messagingSessionHelper = (MessagingSessionHelper) second;
                while (droppedCursor.moveToNext()) {
                    String logSource = droppedCursor.getString(0);
                    int reasonCode = droppedCursor.getInt(1);
                    DropReason reason = DropReason.REASON_UNKNOWN;
                    // Codes map as 0 unknown, 1 too old, 2 cache full, 3 too big, 4 max retries, 5
                    // invalid payload and 6 server error; any other code is logged and treated as
                    // unknown.
                    if (reasonCode != 0) {
                        if (reasonCode == 1) {
                            reason = DropReason.MESSAGE_TOO_OLD;
                        } else if (reasonCode == 2) {
                            reason = dropReason;
                        } else if (reasonCode == 3) {
                            reason = DropReason.PAYLOAD_TOO_BIG;
                        } else if (reasonCode == 4) {
                            reason = DropReason.MAX_RETRIES_REACHED;
                        } else if (reasonCode == 5) {
                            reason = DropReason.INVALID_PAYLOD;
                        } else if (reasonCode != 6) {
                            android.support.v4.media.session.a_2.l("SQLiteEventStore", "%n is not valid. No matched LogEventDropped-Reason found. Treated it as REASON_UNKNOWN", reasonCode);
                        } else {
                            reason = DropReason.SERVER_ERROR;
                        }
                    }
                    long droppedCount = droppedCursor.getLong(2);
                    // Rows are grouped per log source in a HashMap, so the order of groups in the
                    // result follows hash order, not cursor order.
                    if (!hashMap.containsKey(logSource)) {
                        hashMap.put(logSource, new ArrayList());
                    }
                    ((List) hashMap.get(logSource)).add(new DroppedEventCount(droppedCount, reason));
                }
                Iterator groups = hashMap.entrySet().iterator();
                while (groups.hasNext()) {
                    Map.Entry group = (Map.Entry) groups.next();
                    new ArrayList();
                    String groupName = (String) group.getKey();
                    List unmodifiableList = Collections.unmodifiableList((List) group.getValue());
                    LogGroup logGroup = new LogGroup(groupName, unmodifiableList);
                    ((ArrayList) messagingSessionHelper.state).add(logGroup);
                }
                // The helper acts as a builder: the group list, the metrics from a transaction
                // stamped with the clock's current time, the page stats and the name are each
                // stored in a field, then read back into the result.
                messagingSessionHelper.config = (StorageMetrics) metricsStore.inTransaction(new app.persistence.StorageMetricsQuery(metricsStore.clock.getTime()));
                long totalBytes = metricsStore.getDatabase().compileStatement("PRAGMA page_count").simpleQueryForLong() * metricsStore.getDatabase().compileStatement("PRAGMA page_size").simpleQueryForLong();
                // The reported limit comes from the default limits, while mode 5 compares against
                // the store's own limits.
                long storageLimit = app.persistence.StoreLimits.DEFAULT.maxStorageBytes;
                messagingSessionHelper.handler = new PageStats(new PageLimits(totalBytes, storageLimit));
                messagingSessionHelper.primary = (String) metricsStore.nameProvider.get();
                return new StorageStats((StorageMetrics) messagingSessionHelper.config, Collections.unmodifiableList((ArrayList) messagingSessionHelper.state), (PageStats) messagingSessionHelper.handler, (String) messagingSessionHelper.primary);
        }
    }

    @Override
    public void handle(JsonValue friend) {
        // Called once per JSON child, so every branch works on a single entry and accumulates into
        // the objects held in the slots.
        switch (this.mode) {
            // Missing fields read as 0. A repeated player id overwrites its state in the primary
            // map, while the entry list in secondary keeps every entry id in arrival order.
            case 0:
                long playerId = friend.getLong("player_id", 0L);
                long entryId = friend.getLong("_id", 0L);
                Long playerKey = Long.valueOf(playerId);
                Byte state = friend.getByte("state", (byte) 0);
                ((LinkedHashMap) this.primary).put(playerKey, state);
                ((LinkedHashMap) this.tertiary).put(Long.valueOf(entryId), Long.valueOf(playerId));
                ((ArrayList) this.secondary).add(Long.valueOf(entryId));
                return;
            case 11:
                String str;
                StringBuilder sb;
                // The child's name is the item key and its value is the count; an unknown item
                // only prints a message and records nothing.
                PurchaseRecord purchaseRecord = (PurchaseRecord) this.primary;
                String itemName = friend.name;
                GameSession gameSession = (GameSession) this.secondary;
                StageGroup stageGroup = (StageGroup) this.tertiary;
                ShopItem shopItem = stageGroup.getItem(gameSession, itemName);
                if (shopItem == null) {
                    sb = new StringBuilder();
                    sb.append("ShopItem ");
                    str = friend.name;
                } else {
                    Integer count = friend.asInt();
                    purchaseRecord.counts.put(shopItem, count);
                    return;
                }

                sb.append(str);
                sb.append(" not available in ");
                sb.append(stageGroup);
                System.out.println(sb.toString());
                return;
            case 12:
                BallSelectPanel ballSelectPanel = (BallSelectPanel) this.primary;
                ballSelectPanel.getClass();
                // intBox.value is the row for this child; it is bumped at the end of each call, so
                // successive children fill successive rows. A ballType of 0 clears every indicator
                // in the row.
                int ballType = friend.getInt("ballType");
                IntBox intBox = (IntBox) this.tertiary;
                ArrayList slots = ballSelectPanel.slots;
                ArrayList rowGroups = ballSelectPanel.slots;
                if (ballType == 0) {
                    int row = intBox.value;
                    if (row >= 0 && row < rowGroups.size()) {
                        Iterator it = ((StarRow) slots.get(intBox.value)).getItems().iterator();
                        while (it.hasNext()) {
                            ((BallIndicator) ((Actor) it.next())).setBallNumber(null, null);
                        }
                    }

                } else {
                    JsonValue jsonValue = ((JsonValue) this.secondary).get("balls");
                    byte[] asByteArray = jsonValue == null ? null : jsonValue.asByteArray();
                    int found = 0;
                    // Balls 1-7 belong to type 1, balls 9-15 to type 2; the 8 ball is handled after the loop
                    nextBall:
                    for (int k = 1; k <= 15; k++) {
                        // For ballType 2 this visits balls 9 to 15. A ball listed in the "balls"
                        // array is highlighted and counted; any other ball is activated in the
                        // row, and only when that row index exists.
                        if ((k >= 9 ? 2 : 1) == ballType && k != 8) {
                            if (asByteArray != null) {
                                for (int j = 0; j < asByteArray.length; j++) {
                                    if (asByteArray[j] == k) {
                                        ballSelectPanel.highlightBall((byte) k, intBox.value);
                                        found++;
                                        continue nextBall;
                                    }
                                }
                            }
                            int row = intBox.value;
                            if (row >= 0 && row < rowGroups.size()) {
                                ((StarRow) slots.get(row)).activateItem((byte) k, null);
                            }
                        }
                    }
                    // The 8 ball is highlighted only when no ball of this type was found in the
                    // array; for example ballType 1 with balls [3] gives found 1, so ball 8 is
                    // activated instead.
                    if (found <= 0) {
                        ballSelectPanel.highlightBall((byte) 8, intBox.value);
                    } else {
                        int row = intBox.value;
                        if (row >= 0 && row < rowGroups.size()) {
                            ((StarRow) slots.get(row)).activateItem((byte) 8, null);
                        }
                    }
                }
                // Incremented on every path, including a ballType of 0 or an out-of-range row, so
                // rows stay aligned with the children.
                intBox.value++;
                return;
            default:
                // The default branch builds one player's widgets: the id goes to the tertiary list
                // and each widget is appended to a parallel panel list, so index i in every list
                // describes the same player. avatarFrames receives null to keep that alignment.
                LiveMatchPanel liveMatchPanel = (LiveMatchPanel) this.primary;
                long id = friend.getLong("_id");
                ((LinkedList) this.tertiary).add(Long.valueOf(id));
                AvatarWidget avatarWidget = new AvatarWidget(0);
                avatarWidget.setSize(96.0f, 96.0f);
                avatarWidget.setFrame(friend.getByte("photoFrame", (byte) 0));
                UiFactory.loadTextureInto(friend.getString("photo", ""), new ActionCallback2(avatarWidget, 28), liveMatchPanel.resources);
                AppHelper.addClickAction(avatarWidget, new MultiAction(Long.valueOf(id), 2), false);
                liveMatchPanel.avatars.add(avatarWidget);
                liveMatchPanel.avatarFrames.add(null);
                CountdownBar countdownBar = new CountdownBar(AppHelper.findRegion2("arena_turn_gauge"));
                countdownBar.setSize(134.0f, 134.0f);
                liveMatchPanel.badges.add(countdownBar);
                Image image = new Image(AppHelper.getRegionDrawable(friend.getString("nationality", (String) null)));
                // In libGDX, 1 is Align.center, so the flag icon is scaled to 0.75 around its
                // center; the labels below use the same value for centered text.
                image.setOrigin(1);
                image.setScale(0.75f, 0.75f);
                liveMatchPanel.rankIcons.add(image);
                RankEloRow rankEloRow = new RankEloRow((String) this.secondary);
                liveMatchPanel.infoTables.add(rankEloRow);
                VisLabel visLabel = new VisLabel(friend.getString("name", ""), "b-small");
                visLabel.setEllipsis(true);
                visLabel.setAlignment(1);
                visLabel.setWidth(192.0f);
                liveMatchPanel.nameLabels.add(visLabel);
                VisLabel visLabel2 = new VisLabel("", "b-large");
                visLabel2.setAlignment(1);
                visLabel2.setWidth(72.0f);
                liveMatchPanel.countLabels.add(visLabel2);
                liveMatchPanel.addActor(avatarWidget);
                liveMatchPanel.addActor(countdownBar);
                liveMatchPanel.addActor(image);
                liveMatchPanel.addActor(rankEloRow);
                liveMatchPanel.addActor(visLabel);
                liveMatchPanel.addActor(visLabel2);
        }
    }

    @Override
    public void onComplete(Task task) {
        // Nothing happens if the request task failed or produced no review info, and in that case
        // the callback in secondary is never run.
        GameApplication gameApplication = (GameApplication) this.primary;
        gameApplication.getClass();
        if (task.isSuccessful()) {
            com.google.android.play.core.review.ReviewInfo result = (com.google.android.play.core.review.ReviewInfo) task.getResult();
            if (result != null) {
                KeyValue keyValue = (KeyValue) this.tertiary;
                com.google.android.play.core.review.ReviewInfoData info = (com.google.android.play.core.review.ReviewInfoData) result;
                Task flowTask;
                // A no-op review info completes at once with null, so the secondary callback still
                // runs without any dialog.
                if (info.noOp) {
                    flowTask = Tasks.forResult(null);
                } else {
                    // Launch the review dialog and complete when its result comes back
                    Activity activity = gameApplication.launcher;
                    Intent intent = new Intent(activity, PlayCoreDialogWrapperActivity.class);
                    intent.putExtra("confirmation_intent", info.confirmationIntent);
                    intent.putExtra("window_flags", activity.getWindow().getDecorView().getWindowSystemUiVisibility());
                    TaskCompletionSource source = new TaskCompletionSource<>();
                    Handler handler = (Handler) keyValue.handler;
                    // The receiver posts on keyValue's handler and completes the source when the
                    // dialog activity reports back, which completes flowTask.
                    intent.putExtra("result_receiver", new com.google.android.play.core.review.ReviewResultReceiver(handler, source));
                    activity.startActivity(intent);
                    flowTask = source.getTask();
                }
                flowTask.addOnCompleteListener(new CallbackDispatcher((ActionRunnable) this.secondary, 8));
            }
        }
    }

    @Override
    public Object then(Task task) {
        // Success and failure results are forwarded with trySet, so a source that is already
        // complete ignores them. For a task with neither a result nor an exception, getAndSet
        // returns the old flag, so the first such call only sets it and the second cancels the
        // token. A completed null task is always returned.
        if (task.isSuccessful()) {
            ((TaskCompletionSource) this.primary).trySetResult(task.getResult());
        } else if (task.getException() != null) {
            ((TaskCompletionSource) this.primary).trySetException(task.getException());
        } else if (((AtomicBoolean) this.tertiary).getAndSet(true)) {
            ((CancellationTokenSource) this.secondary).cancel();
        }
        return Tasks.forResult((Object) null);
    }

    /**
     * Argument order differs from field order: obj2 goes to tertiary and obj3 to secondary.
     * Callers rely on this. In getValue(), store, event and context arrive in apply() mode 5 as
     * primary, tertiary and secondary.
     */
    public FriendsCallback(Object obj, Object obj2, Object obj3, int mode) {
        this.mode = mode;
        this.primary = obj;
        this.tertiary = obj2;
        this.secondary = obj3;
    }

    @Override
    public Task then(Object obj) {
        // tertiary holds the string placed in the storage key, and secondary the previously cached
        // token entry, which may be null.
        FirebaseMessaging firebaseMessaging = (FirebaseMessaging) this.primary;
        String str = (String) this.tertiary;
        TokenEntry cachedToken = (TokenEntry) this.secondary;
        String token = (String) obj;
        TokenStorage storage = FirebaseMessaging.c(firebaseMessaging.b);
        appcore.AppInstance firebaseApp = firebaseMessaging.a_5;
        firebaseApp.checkNotDeleted();
        // The default app uses an empty prefix, so its key reads "|T|" followed by the string and
        // "|*"; other apps are prefixed with their persistence key.
        String appKey = "[DEFAULT]".equals(firebaseApp.name) ? "" : firebaseApp.getPersistenceKey();
        String appVersion = firebaseMessaging.h.getAppVersion();
        // Encoding and commit happen under the storage lock, and commit writes synchronously; when
        // encode returns null, nothing is saved.
        synchronized (storage) {
            String encoded = TokenEntry.encode(token, System.currentTimeMillis(), appVersion);
            if (encoded != null) {
                SharedPreferences.Editor edit = storage.preferences.edit();
                edit.putString(appKey + "|T|" + str + "|*", encoded);
                edit.commit();
            }
        }
        // Returns early only when a cached entry exists and holds the same token; for example
        // cached "abc" and new "abc" stop here, while a null cache continues.
        if (!(cachedToken == null || !token.equals(cachedToken.token))) {
            return Tasks.forResult(token);
        }
        appcore.AppInstance firebaseApp2 = firebaseMessaging.a_5;
        firebaseApp2.checkNotDeleted();
        // Only the default app broadcasts the new token; other apps return after saving it.
        if (!"[DEFAULT]".equals(firebaseApp2.name)) {
            return Tasks.forResult(token);
        }
        
        if (Log.isLoggable("FirebaseMessaging", 3)) {
            firebaseApp2.checkNotDeleted();
            StringBuilder sb = new StringBuilder("Invoking onNewToken for app: ");
            sb.append(firebaseApp2.name);
            Log.d("FirebaseMessaging", sb.toString());
        }
        Intent intent = new Intent("com.google.firebase.messaging.NEW_TOKEN");
        intent.putExtra("token", token);

        // The NEW_TOKEN intent carries the token in its "token" extra, and the same token is
        // returned as the task result.
        new FcmBroadcastProcessor(firebaseMessaging.b).broadcast(intent);
        return Tasks.forResult(token);
    }
}
