package app.persistence;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Base64;

import app.scheduling.DatabaseFunction;
import app.time.Clock;
import app.transport.EncodingName;
import app.transport.TransportContext;

import java.util.function.Supplier;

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
            database.setTransactionSuccessful();
            return result;
        } finally {
            database.endTransaction();
        }
    }

    /**
     * The row id of context in transport_contexts, or null when it has none.
     */
    public static Long findContextId(SQLiteDatabase database, TransportContext context) {
        StringBuilder selection = new StringBuilder("backend_name = ? and priority = ?");
        String[] args;
        if (context.extras != null) {
            selection.append(" and extras = ?");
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
}
