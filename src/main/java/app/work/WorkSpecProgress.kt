package app.work

import workdata.WorkData

/**
 * Pairs a work spec id with the progress data reported for it.
 */
class WorkSpecProgress(
    @JvmField val workSpecId: String,
    @JvmField val progress: WorkData,
)
