// Stand-in for the Chartboost SDK's template-to-native event names (decompiled here as ads.core.NativeEvent): only the members that the code calls.
package ads.core;

import java.util.HashMap;
import java.util.Map;

public enum NativeEvent {
    GET_ALL_VALUES,
    GET_MAX_SIZE,
    GET_SCREEN_SIZE,
    GET_CLOSE_POSITION,
    GET_DEFAULT_POSITION,
    GET_ORIENTATION_PROPERTIES,
    FORCE_CLOSE,
    GET_ASSET_MAX_SIZE,
    GET_ASSET_SIZE,
    GET_USE_CUSTOM_CLOSE,
    SHOW_CLOSE_BUTTON_ASYNC,
    CLOSE,
    REFIRE_ALL_PROPERTIES,
    LOG_INFO,
    LOG_ERROR,
    EXPAND,
    LOG_WARN,
    LOG_DEBUG,
    OPEN_NO_EVENT,
    OPEN_VIA_WEBVIEW,
    OPEN_VIDEO,
    OPEN_CONSOLE_ERROR_ALERT,
    SET_DEFAULT_POSITION,
    SET_EXPANDED_SIZE,
    SET_LOAD_DONE,
    SET_CLICK_VISIBLE_REGION,
    SET_FORCE_ORIENTATION,
    SET_MAX_SIZE,
    SET_ORIENTATION_PROPERTIES,
    SET_SIZE,
    RESIZE_TO_MAX,
    SET_DEFAULT_SIZE,
    SET_MAX_DEFAULT_SIZE,
    SHOW_CLOSE_BUTTON_IN_SEC;

    /** Events by name; here an event's name is its constant name. */
    public static final Map<String, NativeEvent> byEventName = new HashMap<>();

    static {
        for (NativeEvent event : values()) {
            byEventName.put(event.eventName, event);
        }
    }

    public final String eventName = name();
}
