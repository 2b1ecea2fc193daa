package app.scheduling;

/**
 * A unit of work run on the event database (an SQLiteDatabase) inside one transaction.
 */
public interface DatabaseFunction {
    Object apply(Object database);
}
