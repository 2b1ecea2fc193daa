/*
 * When invoked, replaces the JVM-wide default cookie handler with a new manager that accepts
 * cookies only from the originating server.
 */
package ads.core

import java.net.CookieHandler
import java.net.CookieManager
import java.net.CookiePolicy

class CookieHandlerSetter : () -> Unit {
    override fun invoke() {
        val cookieManager = CookieManager()
        cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER)
        CookieHandler.setDefault(cookieManager)
    }

    companion object {
        val instance = CookieHandlerSetter()
    }
}
