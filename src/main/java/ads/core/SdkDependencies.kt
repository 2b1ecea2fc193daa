/*
 * Holds the context, scheduled background executor, initializer and identity state handed to the
 * SDK.
 */
package ads.core

import android.content.Context
import java.util.concurrent.ScheduledExecutorService

class SdkDependencies(
    val context: Context?,
    val backgroundExecutor: ScheduledExecutorService,
    val sdkInitializer: SdkInitializer,
    tokenGenerator: Menu2,
    val identity: AppSetState2
)
