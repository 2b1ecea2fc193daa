/*
 * Outcome of loading an AppRequest: optional settings, a possible error, and two timing values
 * that default to 0.
 */
package ads.core

import errors.AdError

data class LoadResult(val appRequest: AppRequest, val adUnit: AdSettings? = null, val error: AdError?, val requestResponseCodeNs: Long = 0L, val readDataNs: Long = 0L)
