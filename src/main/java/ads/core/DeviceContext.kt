/*
 * Groups a nullable Android context with display and device data.
 */
package ads.core

import android.content.Context

class DeviceContext(
        val context: Context?,
        val displayMeasurement: CueAttribute,
        val deviceFieldsWrapper: DeviceFieldsWrapper
)
