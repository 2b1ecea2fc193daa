package ads.core

import admodel.LoadedAd
import app.error.AdError2
import com.google.ads.mediation.chartboost.k_2
import ads.AdAdapterAd
import kotlin.jvm.internal.Lambda

/** Reports a load result or an error for [ad] to [controller], depending on [eventType]. */
internal class AdEventHandler(
    private val controller: k_2,
    private val ad: LoadedAd,
    private val eventType: Int) : Lambda<Unit>(0), Function0<Unit>
{
    /**
     * Type 0 reports the loaded ad together with an error object; type 1 and every other value
     * report an error alone.
     */
    override fun invoke(): Unit = when (eventType) {
        0 -> controller.f(AdAdapterAd(ad), AdError2(5, 0))
        1 -> controller.a(AdError2(2, 2))
        else -> controller.a(AdError2(6, 2))
    }
}
