/*
 * Carries one ad request by id and location, with mutable fields filled in later plus two tracking
 * flags that both start false.
 */
package ads.core

data class AppRequest(
    val id: Int,
    val location: String,
    var bidResponse: String?,
    var bannerData: BannerData? = null,
    var adUnit: AdSettings? = null,
    var isTrackedCache: Boolean = false,
    var isTrackedShow: Boolean = false
)
