/*
 * Stand-in for libGDX's Android backend class com.badlogic.gdx.backends.android.AndroidApplicationConfiguration
 * (gdx-backend-android, not usable here), part of the renderer stand-in. The game only creates one with
 * its defaults, so it has no settings; the window is set up by AndroidApplication.
 */
package com.badlogic.gdx.backends.android;

public class AndroidApplicationConfiguration {
}
