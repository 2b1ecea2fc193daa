/*
 * Renderer stand-in for libGDX's Android backend class com.badlogic.gdx.backends.android.AndroidApplication
 * (gdx-backend-android is served only as an AAR and needs EGL, which the Android host here lacks).
 * An Activity whose initialize(listener, config) runs the listener in a libGDX LWJGL3 window
 * (gdx-backend-lwjgl3) on a thread of its own, as Android's GL thread would. Gdx.app, Gdx.graphics,
 * Gdx.files and the rest are then the LWJGL3 backend's (Gdx.net opens a link as an Android VIEW
 * intent, as the Android backend does), so what the game posts with
 * Gdx.app.postRunnable runs on that thread between frames, as in libGDX. When the window is closed
 * the activity finishes (on the main looper).
 */
package com.badlogic.gdx.backends.android;

import android.app.Activity;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

public class AndroidApplication extends Activity {
	/** Window size in pixels: a landscape phone screen. */
	static final int WIDTH = 1280, HEIGHT = 720;

	/** Starts the listener in its window on a new "GLThread"; returns when the window's application is Gdx.app. */
	public void initialize (final ApplicationListener listener, AndroidApplicationConfiguration config) {
		final Lwjgl3ApplicationConfiguration window = new Lwjgl3ApplicationConfiguration();
		window.setTitle(getClass().getSimpleName());
		window.setWindowedMode(WIDTH, HEIGHT);
		window.setForegroundFPS(60);
		// Preferences live in the game's local folder beside its saved files (Robolectric makes the
		// app's data folder anew for each start), so both stay across starts, as on a phone.
		window.setPreferencesConfig("prefs/", com.badlogic.gdx.Files.FileType.Local);
		Thread glThread = new Thread(new Runnable() {
			public void run () {
				try {
					new Lwjgl3Application(listener, window); // returns when the window has closed
				} finally {
					runOnUiThread(new Runnable() {
						public void run () {
							finish();
						}
					});
				}
			}
		}, "GLThread");
		com.badlogic.gdx.Gdx.app = null;
		com.badlogic.gdx.Gdx.net = null;
		glThread.start();
		// Gdx.app is this window's when initialize returns, as in libGDX's Android backend.
		while ((com.badlogic.gdx.Gdx.app == null || com.badlogic.gdx.Gdx.net == null) && glThread.isAlive()) java.util.concurrent.locks.LockSupport.parkNanos(1000000);
		// A link opens as the Android backend opens it: a VIEW intent from this activity.
		com.badlogic.gdx.Gdx.net = new com.badlogic.gdx.backends.lwjgl3.Lwjgl3Net(window) {
			public boolean openURI (final String uri) {
				runOnUiThread(new Runnable() {
					public void run () {
						startActivity(new android.content.Intent(android.content.Intent.ACTION_VIEW, android.net.Uri.parse(uri)));
					}
				});
				return true;
			}
		};
	}
}
