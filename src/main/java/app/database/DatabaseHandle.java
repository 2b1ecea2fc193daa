package app.database;

import java.io.Closeable;

/**
 * Extends Closeable, so callers must close it when finished.
 */
public interface DatabaseHandle extends Closeable {
    x0.c_2 getWritableDatabase();

    void setWriteAheadLoggingEnabled(boolean enabled);
}
