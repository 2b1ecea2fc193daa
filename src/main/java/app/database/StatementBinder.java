/*
 * Closeable binder that sets statement parameters by index as double, text, long, blob or SQL
 * null.
 */
package app.database;

import java.io.Closeable;

public interface StatementBinder extends Closeable {
    void bindDouble(int index, double value);

    void bindString(int index, String value);

    void bindLong(int index, long value);

    void bindBlob(int index, byte[] value);

    void bindNull(int index);
}
