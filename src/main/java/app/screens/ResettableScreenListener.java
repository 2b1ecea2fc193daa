/*
 * A screen lifecycle listener that can also be told to reset.
 */
package app.screens;

public interface ResettableScreenListener extends ScreenLifecycleListener {
    void onReset();
}
