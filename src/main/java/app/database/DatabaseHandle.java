/*
 * Closeable handle exposing a writable Android SQLite database and a write-ahead-logging switch.
 */
package app.database;

import java.io.Closeable;

public interface DatabaseHandle extends Closeable {
    android.database.sqlite.SQLiteDatabase getWritableDatabase();

    void setWriteAheadLoggingEnabled(boolean enabled);
}
