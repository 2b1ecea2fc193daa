/*
 * A callback that fires an event and carries no data.
 */
package app.api2;

public interface ActionCallback {
    void onEvent();
}
