// Stand-in for OneSignal's database interface (com.onesignal.core.internal.database.IDatabase): only the members that the code calls.
package app.query;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public interface QueryTarget {
    void query(String table, String[] columns, String whereClause, String[] whereArgs, String groupBy, String having,
            String orderBy, String limit, Function1<Object, Unit> action);
}
