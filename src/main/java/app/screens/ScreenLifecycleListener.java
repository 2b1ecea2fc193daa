/*
 * Callbacks for the stages of a screen's life: start, enter, transition, stop and exit. Some
 * stages also receive an ad adapter or an ad error.
 */
package app.screens;

import ads.AdAdapterAd;

import app.error.AdError2;

public interface ScreenLifecycleListener {
    void onStart();
    void onEnter(AdError2 error);
    void onTransition(AdAdapterAd adapter, AdError2 error);
    void onStop();
    void onExit(AdError2 error);
}
