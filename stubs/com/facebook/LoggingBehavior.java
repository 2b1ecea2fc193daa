// Stand-in for the Facebook SDK's com.facebook.LoggingBehavior (facebook-core): the kinds of SDK log output. Constants the code names only.
package com.facebook;

public enum LoggingBehavior {
    APP_EVENTS,
    DEVELOPER_ERRORS
}
