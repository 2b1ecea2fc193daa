/*
 * Creates one shared services instance lazily on first use, returns it as a service provider, and
 * initializes it with a context.
 */
package notification.onesignal

import android.content.Context

object ServiceLocator {
    val services: Lazy<InternalServices> = lazy { com.onesignal.internal.a_2() }

    @JvmStatic
    fun getServiceProvider(): app.services.ServiceLocator {
        return services.value as app.services.ServiceLocator
    }

    @JvmStatic
    fun initialize(context: Context): Boolean {
        return services.value.initWithContext(context, null)
    }
}
