/*
 * Exposes a request id and a URI string taken from the wrapped download object.
 */
package ads.core

import N3.d_2

data class DownloadWrapper(val download: d_2) {
    fun getRequestId(): String = download.a.a
    fun getUri(): String = download.a.b.toString()
}
