package app.persistence;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.scheduling.DatabaseFunction;

/**
 * Reads the time window of the client metrics: from the last metrics upload (kept in
 * global_log_event_state) to now.
 */
public final class StorageMetricsQuery implements DatabaseFunction {
    public final long now;

    public StorageMetricsQuery(long now) {
        this.now = now;
    }

    @Override
    public Object apply(Object database) {
        Cursor cursor = ((SQLiteDatabase) database).rawQuery("SELECT last_metrics_upload_ms FROM global_log_event_state LIMIT 1", new String[0]);
        try {
            cursor.moveToNext();
            return new metrics.StorageMetrics(cursor.getLong(0), now);
        } finally {
            cursor.close();
        }
    }
}
