/*
 * Reads from the DatabaseHelper's event store for one transport context, with kind choosing the
 * query: 0 answers whether any event row exists for the context, and any other value returns the
 * store's Iterable from inTransaction with a TaskDispatcher of kind 14.
 */
package app.scheduling;

import app.api.ValueProvider;

import app.task.TaskDispatcher;

import app.persistence.SQLiteEventStore;
import app.transport.TransportContext;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public final class EventExistenceQuery implements ValueProvider {
    public final int kind;
    public final DatabaseHelper store;
    public final TransportContext contextKey;

    public EventExistenceQuery(DatabaseHelper databaseHelper, TransportContext transportContext, int kind) {
        this.kind = kind;
        this.store = databaseHelper;
        this.contextKey = transportContext;
    }

    @Override
    public final Object getValue() {
        switch (this.kind) {
            case 0:
                // Whether any event is stored for the context.
                TransportContext transportContext = this.contextKey;
                SQLiteEventStore eventStore = (SQLiteEventStore) this.store.eventStore;
                SQLiteDatabase database = eventStore.getDatabase();
                database.beginTransaction();
                try {
                    // No stored id for the context means no events, so FALSE is returned without
                    // touching the events table.
                    Long contextId = SQLiteEventStore.findContextId(database, transportContext);
                    Boolean noEvents = Boolean.FALSE;
                    Boolean hasEvents = noEvents;
                    if (contextId != null) {
                        // LIMIT 1 lets the query stop at the first row; moveToNext is true only
                        // when one exists, and the cursor is closed even if reading fails.
                        Cursor cursor = eventStore.getDatabase().rawQuery("SELECT 1 FROM events WHERE context_id = ? LIMIT 1", new String[]{contextId.toString()});
                        try {
                            hasEvents = Boolean.valueOf(cursor.moveToNext());
                        } finally {
                            cursor.close();
                        }
                    }
                    // Marking success before returning lets endTransaction commit; if the lookup
                    // throws, it rolls back instead.
                    database.setTransactionSuccessful();
                    return hasEvents;
                } finally {
                    database.endTransaction();
                }
            default:
                // The stored events for the context.
                SQLiteEventStore events = (SQLiteEventStore) this.store.eventStore;
                events.getClass();
                return (Iterable) events.inTransaction(new TaskDispatcher(14, events, this.contextKey));
        }
    }
}
