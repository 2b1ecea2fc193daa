/*
 * Applies default arguments for QueryTarget.query through one static entry. Callers pass every
 * argument plus a bit mask, and the helper forwards sql and callback unchanged while nulling the
 * masked optional ones.
 */
package app.query

abstract class QueryDefaults {
    companion object {
        // Each set bit of mask replaces the matching optional argument with null.
        @JvmStatic
        fun `query$default`(target: QueryTarget, sql: String, selectionArgs: Array<String?>?, groupBy: String?, having: Array<String?>?, orderBy: String?, limit: String?, offsetContinuation: String?, context: String?, callback: (Any?) -> Unit, mask: Int, superCall: Any?
        ) {
            // A non-null superCall is rejected, so this path serves only direct calls.
            if (superCall != null) {
                throw UnsupportedOperationException("Super calls with default arguments not supported in this target, function: query")
            }
            target.query(
                sql,
                if ((mask and 2) != 0) null else selectionArgs,
                if ((mask and 4) != 0) null else groupBy,
                if ((mask and 8) != 0) null else having,
                if ((mask and 0x10) != 0) null else orderBy,
                if ((mask and 0x20) != 0) null else limit,
                if ((mask and 0x40) != 0) null else offsetContinuation,
                if ((mask and 0x80) != 0) null else context,
                callback
            )
        }
    }
}
