package ads.core

import kotlinx.coroutines.delay

suspend fun delayedDownloadStart(downloader: AdDownloader) {
    // Wait out whatever is left of the configured timeout since the start time
    var timeout: Long
    with (downloader.config) {
        // If the timeout has already passed, this is zero or negative and delay returns at once.
        // With a 5000 ms timeout started 2000 ms ago, it waits 3000 ms.
        timeout = timeoutMillis() - (System.currentTimeMillis() - startedAt)
    }

    delay(timeout)

    downloader.pendingStart = null

    try {
        AdUtils.sendMessage(downloader, null, false, 7)
    } catch (ex: IllegalStateException) {
        Logger.error("Cannot start download", ex)
    }
}
