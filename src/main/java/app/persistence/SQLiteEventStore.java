/*
 * Reads and writes pending events in an SQLite database reached through the helper's writable
 * connection. Events are grouped under a transport context row, which findContextId looks up by
 * backend name, priority and Base64 extras. loadEvents reads a context's events and joins back
 * payloads that were stored in chunks. recordDrop keeps a running count of dropped events per log
 * source and reason, writing through inTransaction, which commits only when its function returns.
 */
package app.persistence;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Base64;

import app.scheduling.DatabaseFunction;
import app.time.Clock;
import app.transport.EncodingName;
import app.transport.TransportContext;

import android.content.ContentValues;

import app.transport.EncodedPayload;
import app.transport.EventInternal;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.function.Supplier;

import metrics.DropReason;

/**
 * The store of events waiting to be sent, kept in an SQLite database (tables events,
 * transport_contexts, log_event_dropped, global_log_event_state).
 */
public final class SQLiteEventStore {
    public final SQLiteOpenHelper helper;
    public final Clock clock;
    /** The encoding of a stored payload that has none recorded. */
    public static final EncodingName DEFAULT_ENCODING = new EncodingName("proto");
    /** The store's limits. */
    public StoreLimits limits = StoreLimits.DEFAULT;
    /** Supplies the package name that the client metrics report. */
    public Supplier nameProvider = () -> "";

    public SQLiteEventStore(SQLiteOpenHelper helper, Clock clock) {
        this.helper = helper;
        this.clock = clock;
    }

    public SQLiteDatabase getDatabase() {
        // SQLiteOpenHelper returns its already open database after the first call, so the methods
        // here share one connection.
        return helper.getWritableDatabase();
    }

    /**
     * Runs function on the database in one transaction, which is kept only if it returns normally.
     */
    public Object inTransaction(DatabaseFunction function) {
        SQLiteDatabase database = getDatabase();
        database.beginTransaction();
        try {
            Object result = function.apply(database);
            // Success is marked only after apply returns, so an exception from function skips this
            // step and endTransaction rolls the work back.
            database.setTransactionSuccessful();
            return result;
        } finally {
            // Runs on both paths, committing or rolling back, so the database is not left inside a
            // transaction.
            database.endTransaction();
        }
    }

    /**
     * The row id of context in transport_contexts, or null when it has none.
     */
    public static Long findContextId(SQLiteDatabase database, TransportContext context) {
        StringBuilder selection = new StringBuilder("backend_name = ? and priority = ?");
        String[] args;
        // Null extras must be matched with "is null", because "= ?" never matches NULL in SQL.
        // Non-null extras are compared as Base64 text, so they match only if they were stored in
        // the same encoding.
        if (context.extras != null) {
            selection.append(" and extras = ?");
            // Priority is matched by its enum ordinal, so reordering that enum changes which
            // stored context a lookup finds.
            args = new String[]{context.backendName, String.valueOf(context.priority.ordinal()), Base64.encodeToString(context.extras, 0)};
        } else {
            selection.append(" and extras is null");
            args = new String[]{context.backendName, String.valueOf(context.priority.ordinal())};
        }
        Cursor cursor = database.query("transport_contexts", new String[]{"_id"}, selection.toString(), args, null, null, null);
        try {
            return cursor.moveToNext() ? Long.valueOf(cursor.getLong(0)) : null;
        } finally {
            cursor.close();
        }
    }

    /** The ids as an SQL list, for example "(1,2,3)". */
    public static String inClause(Iterable ids) {
        // For example, ids 4, 7 and 9 give "(4,7,9)", and an empty iterable gives "()".
        StringBuilder builder = new StringBuilder("(");
        Iterator iterator = ids.iterator();
        while (iterator.hasNext()) {
            builder.append(iterator.next());
            if (iterator.hasNext()) {
                builder.append(',');
            }
        }
        return builder.append(')').toString();
    }

    /** Adds count to the dropped events of logSource for reason. */
    public void recordDrop(long count, DropReason reason, String logSource) {
        inTransaction(database -> {
            SQLiteDatabase db = (SQLiteDatabase) database;
            String[] args = {logSource, Integer.toString(reason.number)};
            Cursor cursor = db.rawQuery("SELECT 1 FROM log_event_dropped WHERE log_source = ? AND reason = ?", args);
            boolean exists;
            try {
                // The SELECT decides between update and insert within one transaction, so repeated
                // drops for the same source and reason add up in a single row: 3 and then 2 leave
                // events_dropped_count at 5.
                exists = cursor.getCount() > 0;
            } finally {
                cursor.close();
            }
            if (exists) {
                db.execSQL("UPDATE log_event_dropped SET events_dropped_count = events_dropped_count + ? WHERE log_source = ? AND reason = ?",
                        new Object[]{count, logSource, reason.number});
            } else {
                ContentValues values = new ContentValues();
                values.put("log_source", logSource);
                values.put("reason", reason.number);
                values.put("events_dropped_count", count);
                db.insert("log_event_dropped", null, values);
            }
            return null;
        });
    }

    /**
     * Up to limit stored events of context, oldest row first, without their metadata (an empty
     * list when the context has none).
     */
    public ArrayList loadEvents(SQLiteDatabase database, TransportContext context, int limit) {
        ArrayList events = new ArrayList();
        Long contextId = findContextId(database, context);
        // A context that was never stored gives an empty list without a query on events.
        if (contextId == null) {
            return events;
        }
        // No orderBy is passed, and limit becomes the LIMIT clause text, so a limit of 50 returns
        // at most 50 rows.
        Cursor cursor = database.query("events",
                new String[]{"_id", "transport_name", "timestamp_ms", "uptime_ms", "payload_encoding", "payload", "code",
                        "inline", "product_id", "pseudonymous_id", "experiment_ids_clear_blob", "experiment_ids_encrypted_blob"},
                "context_id = ?", new String[]{contextId.toString()}, null, null, null, String.valueOf(limit));
        try {
            while (cursor.moveToNext()) {
                long id = cursor.getLong(0);
                // A non-zero inline column (index 7) means the payload is in the payload column
                // (index 5); otherwise the payload is joined from event_payloads by the event id.
                byte[] bytes = cursor.getInt(7) != 0 ? cursor.getBlob(5) : loadChunks(database, id);
                String encoding = cursor.getString(4);
                EncodedPayload payload = new EncodedPayload(encoding == null ? DEFAULT_ENCODING : new EncodingName(encoding), bytes);
                // Null code and product_id columns become null Integers rather than 0, and each
                // event starts with an empty metadata map.
                EventInternal event = new EventInternal(cursor.getString(1), cursor.isNull(6) ? null : Integer.valueOf(cursor.getInt(6)),
                        payload, cursor.getLong(2), cursor.getLong(3), new HashMap(),
                        cursor.isNull(8) ? null : Integer.valueOf(cursor.getInt(8)), cursor.getString(9), cursor.getBlob(10), cursor.getBlob(11));
                events.add(new StoredEvent(id, context, event));
            }
        } finally {
            cursor.close();
        }
        return events;
    }

    /** The payload of a non-inline event, put back together from its chunks in order. */
    private static byte[] loadChunks(SQLiteDatabase database, long eventId) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Cursor cursor = database.query("event_payloads", new String[]{"bytes"}, "event_id = ?",
                new String[]{Long.toString(eventId)}, null, null, "sequence_num");
        try {
            while (cursor.moveToNext()) {
                byte[] chunk = cursor.getBlob(0);
                out.write(chunk, 0, chunk.length);
            }
        } finally {
            cursor.close();
        }
        return out.toByteArray();
    }
}
