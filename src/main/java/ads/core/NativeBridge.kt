/*
 * Answers calls from page JavaScript that arrive as an event name plus an optional JSON argument.
 * dispatchEvent resolves the name through NativeEvent.byEventName and then splits into two paths.
 * Getter events read the renderer's controller state on the calling thread and return it as a JSON
 * string. Every other event is wrapped in an action and handed to the UI poster, and a fixed
 * success string is returned. The getters depend on adView having been assigned beforehand.
 */
package ads.core

import org.json.JSONException
import org.json.JSONObject
import app.work.KeyValue

class NativeBridge(
    val uiPost: UiPoster,
    val urlParser: UrlParser
) {
    var density = 0f
    /**
     * While this is null, or has no renderer, every getter event returns an empty string instead
     * of JSON.
     */
    var adView: AdView2? = null
    var webViewClient: WebViewClient? = null


    /**
     * Returns one of three kinds of result. An unknown name gives "Function name not recognized.".
     * A getter event gives JSON text or "". Any other event gives the success string. For posted
     * events, that string is returned before the posted action has run. The json argument is
     * passed only to JsonEventAction, so it can be null.
     */
    fun dispatchEvent(json: JSONObject?, eventName: String?): String {
        val nativeEvent = NativeEvent.byEventName.get(eventName)

        if (nativeEvent == null) {
            Logger.warn("Native event unknown: $eventName")
            return "Function name not recognized."
        }

        // The logged name comes from the resolved enum entry rather than from the caller's string.
        val name = nativeEvent.eventName

        Logger.info("TEMPLATE EVENT: $name", null)

        when (nativeEvent) {
            NativeEvent.GET_ALL_VALUES -> {
                Logger.info("JavaScript to native $name callback triggered.", null)
                return adView?.renderer?.let { renderer ->
                    val valueStore = renderer.controller.valueStore
                    val jsonObject = AdUtils.buildJson()
                    // Each paired value becomes one string of the form first/second, so key "x"
                    // holding the pair (3, 5) is reported as "3/5".
                    val newMap = valueStore.pairedValues.map { (key, value) ->
                        key to "${value.first}/${value.second}"
                    }
                    val oldMap = valueStore.stringValues
                    // Paired values override plain values stored under the same key
                    val values = if (oldMap.isEmpty()) {
                        newMap.toMap()
                    } else {
                        // A copy is merged, so the store's own map is left unchanged. For example,
                        // plain {a=1, b=2} merged with paired {b=3/4} gives {a=1, b=3/4}.
                        oldMap.toMutableMap().apply {
                            putAll(newMap)
                        }
                    }
                    jsonObject.apply {
                        values.forEach { (key, value) ->
                            try {
                                put(key, value)
                            } catch (e: JSONException) {
                                Logger.error("put ($key)$e", null)
                            }
                        }
                    }.toString()
                } ?: ""
            }

            NativeEvent.GET_MAX_SIZE -> {
                Logger.info("JavaScript to native $name callback triggered.", null)
                return adView
                    ?.renderer
                    ?.let { renderer ->
                        val properties = renderer.controller.properties
                        // The object carries the controller's maximum width and height under the
                        // keys "width" and "height".
                        AdUtils.buildJson(
                            KeyValue(21, "width", properties.maxWidth),
                            KeyValue(21, "height", properties.maxHeight)
                        )
                    }
                    ?.toString() ?: ""
            }

            NativeEvent.GET_SCREEN_SIZE -> {
                Logger.info("JavaScript to native $name callback triggered.", null)
                return adView?.renderer?.let { renderer ->
                    val properties = renderer.controller.properties
                    AdUtils.buildJson(
                        KeyValue(21, "width", properties.screenWidth),
                        KeyValue(21, "height", properties.screenHeight)
                    )
                }?.toString() ?: ""
            }

            NativeEvent.GET_CLOSE_POSITION -> {
                Logger.info("JavaScript to native $name callback triggered.", null)
                return adView
                    ?.renderer
                    ?.let {
                        val properties = it.controller.properties
                        // This runs before the coordinates are read, so they are taken after any
                        // setup it performs. The string from positionJson is returned as is.
                        properties.initializeCloseButtonIfNeeded()
                        AdSize2.positionJson(
                            properties.currentX,
                            properties.currentY,
                            properties.currentWidth,
                            properties.currentHeight
                        )
                    } ?: ""
            }

            NativeEvent.GET_DEFAULT_POSITION -> {
                Logger.info("JavaScript to native $name callback triggered.", null)
                return adView
                    ?.renderer
                    ?.let {
                        val properties = it.controller.properties
                        // The same setup step as in GET_CLOSE_POSITION, here followed by reading
                        // the default rectangle rather than the current one.
                        properties.initializeCloseButtonIfNeeded()
                        AdSize2.positionJson(
                            properties.defaultX,
                            properties.defaultY,
                            properties.defaultWidth,
                            properties.defaultHeight
                        )
                    } ?: ""
            }

            NativeEvent.GET_ORIENTATION_PROPERTIES -> {
                Logger.info("JavaScript to native $name callback triggered.", null)
                return adView
                    ?.renderer
                    ?.let { renderer ->
                        val properties = renderer.controller.properties
                        val orientationString: String =
                            when (properties.forceOrientation) {
                                0 -> "landscape"
                                1 -> "portrait"
                                -1 -> "none"
                                else -> "error"
                            }
                        AdUtils.buildJson(
                            KeyValue(21, "allowOrientationChange", properties.allowOrientationChange),
                            KeyValue(21, "forceOrientation", orientationString)
                        )
                    }
                    ?.toString() ?: ""
            }

            // The remaining events are handed to the UI poster and report success right away
            NativeEvent.FORCE_CLOSE -> uiPost.post(JsonEventAction(this, json, 8))

            // EventAction and JsonEventAction number their codes separately. EventAction uses 0
            // through 15 and JsonEventAction uses 0 through 10, each code once, so the same number
            // selects different work in each class. Only JsonEventAction receives the JSON
            // argument.
            NativeEvent.GET_ASSET_MAX_SIZE -> uiPost.post(EventAction(this, 11))

            NativeEvent.GET_ASSET_SIZE -> uiPost.post(EventAction(this, 12))

            NativeEvent.GET_USE_CUSTOM_CLOSE -> uiPost.post(EventAction(this, 13))

            NativeEvent.SHOW_CLOSE_BUTTON_ASYNC -> uiPost.post(EventAction(this, 14))

            NativeEvent.CLOSE -> uiPost.post(EventAction(this, 15))

            // This event posts one shared action that holds no reference to this bridge.
            NativeEvent.REFIRE_ALL_PROPERTIES -> uiPost.post(StatelessAction.refireAllProperties)

            NativeEvent.LOG_INFO -> uiPost.post(JsonEventAction(this, json, 0))

            NativeEvent.LOG_ERROR -> uiPost.post(JsonEventAction(this, json, 1))

            NativeEvent.EXPAND -> uiPost.post(EventAction(this, 0))

            NativeEvent.LOG_WARN -> uiPost.post(JsonEventAction(this, json, 2))

            NativeEvent.LOG_DEBUG -> uiPost.post(JsonEventAction(this, json, 3))

            NativeEvent.OPEN_NO_EVENT -> uiPost.post(JsonEventAction(this, json, 4))

            NativeEvent.OPEN_VIA_WEBVIEW -> uiPost.post(JsonEventAction(this, json, 5))

            NativeEvent.OPEN_VIDEO -> uiPost.post(JsonEventAction(this, json, 6))

            NativeEvent.OPEN_CONSOLE_ERROR_ALERT -> uiPost.post(JsonEventAction(this, json, 7))

            NativeEvent.SET_DEFAULT_POSITION -> uiPost.post(EventAction(this, 1))

            NativeEvent.SET_EXPANDED_SIZE -> uiPost.post(EventAction(this, 2))

            NativeEvent.SET_LOAD_DONE -> uiPost.post(EventAction(this, 3))

            NativeEvent.SET_CLICK_VISIBLE_REGION -> uiPost.post(EventAction(this, 4))

            NativeEvent.SET_FORCE_ORIENTATION -> uiPost.post(EventAction(this, 5))

            NativeEvent.SET_MAX_SIZE -> uiPost.post(EventAction(this, 6))

            NativeEvent.SET_ORIENTATION_PROPERTIES -> uiPost.post(EventAction(this, 7))

            NativeEvent.SET_SIZE -> uiPost.post(JsonEventAction(this, json, 9))

            NativeEvent.RESIZE_TO_MAX -> uiPost.post(JsonEventAction(this, json, 10))

            NativeEvent.SET_DEFAULT_SIZE -> uiPost.post(EventAction(this, 8))

            NativeEvent.SET_MAX_DEFAULT_SIZE -> uiPost.post(EventAction(this, 9))

            NativeEvent.SHOW_CLOSE_BUTTON_IN_SEC -> uiPost.post(EventAction(this, 10))

            else -> {}
        }
        // Enum entries with no branch above reach this line too, so they report success even
        // though nothing was posted.
        return "Native function successfully called."
    }

    /**
     * Only writes log lines. When adView is set, an extra error line that repeats the message is
     * also logged.
     */
    fun handleJsWarning(json: JSONObject?) {
        Logger.info("Javascript warning occurred", null);
        try {
            // A null json gives the placeholder text. A json without a "message" string makes
            // getString throw, and that case is handled by the catch below.
            val message = json?.getString("message") ?: "Missing message argument"
            Logger.info("JS->Native Warning message: $message", null)

            if (adView != null) {
                Logger.error("WebView warning occurred closing the webview $message", null)
            }
        } catch (e: Exception) {
            if (adView != null) {
                Logger.error("WebView warning occurred closing the webview Warning message is empty", null)
            }
        }
    }

    companion object {
        /**
         * Exposed as a static method to Java callers. A json that lacks "message" throws
         * JSONException to the caller. A null json logs the header alone and returns "". For
         * example, header "JS: " with message "hi" logs "JS: hi" and returns "hi".
         */
        @JvmStatic
        @Throws(JSONException::class)
        fun logJsMessage(json: JSONObject?, logHeader: String): String {
            val message = json?.getString("message") ?: ""
            Logger.info("$logHeader$message", null)
            return message
        }
    }
}
