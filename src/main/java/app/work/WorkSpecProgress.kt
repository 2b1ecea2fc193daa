/*
 * Immutable pair of a work spec id and its progress Data.
 */
package app.work

import androidx.work.Data

class WorkSpecProgress(
    @JvmField val workSpecId: String,
    @JvmField val progress: Data,
)
