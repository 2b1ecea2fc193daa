/*
 * Lists, from an SQLite event store, every transport context that has stored events, building one
 * TransportContext per row; the database arrives as an Object and is cast to SQLiteDatabase.
 */
package com.facebook;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Base64;

import app.events.Priority;
import app.scheduling.DatabaseFunction;
import app.transport.TransportContext;

import java.util.ArrayList;

/**
 * An event-store query picked by kind. Kind 27 lists the transport contexts that still have
 * stored events.
 */
public final class LabeledGroup implements DatabaseFunction {
    public final int kind;

    public LabeledGroup(int kind) {
        this.kind = kind;
    }

    @Override
    public Object apply(Object database) {
        ArrayList contexts = new ArrayList();
        // DISTINCT over the join gives one row per context with at least one event, however many
        // events it has.
        Cursor cursor = ((SQLiteDatabase) database).rawQuery("SELECT distinct t._id, t.backend_name, t.priority, t.extras FROM transport_contexts AS t, events AS e WHERE e.context_id = t._id", new String[0]);
        try {
            while (cursor.moveToNext()) {
                String extras = cursor.getString(3);
                // Extras are Base64 text decoded with default flags, and null stays null; priority
                // is a Priority ordinal, so a number outside its range throws.
                contexts.add(new TransportContext(cursor.getString(1), extras == null ? null : Base64.decode(extras, 0), Priority.values()[cursor.getInt(2)]));
            }
        } finally {
            // Closing in finally frees the cursor even when a row fails to convert.
            cursor.close();
        }
        return contexts;
    }
}
