/*
 * Base application that wires process-wide hooks and build configuration before the shared startup
 * runs. create() installs static TextFormat and PlatformHooks callbacks, reads buildNumber from
 * version.properties into BaseApp2.configKeyA, sets configKeyB, runs super.create() and queues a
 * startup action. dispose() clears the same hooks. getEnvironments() fills a map of named
 * environments on first use.
 */
package app.game;

import app.replay.StartupAction;
import app.messaging.MessagingSessionHelper;
import app.dispatch.TextFormat;
import app.platform.PlatformHooks;
import ads.GameApplication;

import com.badlogic.gdx.Gdx;

import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Properties;

public abstract class BaseApp extends GameApp {

	public final LinkedHashMap environments;
	public final MessagingSessionHelper executor;

	public BaseApp() {
		assetsLoaded = false;
		this.environments = new LinkedHashMap<>();
		this.executor = new MessagingSessionHelper(1);
	}


	@Override
	public void create() {
		TextFormat.primaryCallback = new com.facebook.TextFormatHook(28);
		TextFormat.eventLogger = new com.facebook.internal.DefaultHook(0);
		TextFormat.secondaryCallback = new com.facebook.TextFormatHook(29);
		PlatformHooks.handler = new PlatformHandler(0);
		overlay = new ExternalDataLoader();

		// A missing or unreadable version.properties is passed to AppHelper.handleError with false
		// and creation continues; an absent buildNumber key makes getProperty return null.
		try (final InputStream input = Gdx.files.internal("version.properties").read()) {
			Properties props = new Properties();
			props.load(input);
			BaseApp2.configKeyA = props.getProperty("buildNumber");
		} catch (final Exception e) {
			AppHelper.handleError(false, e);
		}
		BaseApp2.configKeyB = "1";
		// The hooks and config values are set before super.create(), so code reached from it
		// already sees them.
		super.create();

		AppHelper.callSafely(new StartupAction(11), false);
	}


	@Override
	public final void dispose() {
		// The hooks are cleared only after super.dispose() returns, so they are still set while
		// the superclass tears down.
		super.dispose();
		TextFormat.primaryCallback = null;
		TextFormat.eventLogger = null;
		TextFormat.secondaryCallback = null;
		PlatformHooks.handler = null;
	}


	/**
	 * Synchronized and filled only while empty, so concurrent first calls add the three entries
	 * once; the LinkedHashMap iterates them in LOCAL, SERVER, DEVICE order.
	 */
	@Override
	public synchronized LinkedHashMap getEnvironments() {
		if (environments.isEmpty()) {
			environments.put("LOCAL", new ConnectionHandler((GameApplication) this, 0));
			environments.put("SERVER", new LoginFlow());
			environments.put("DEVICE", new AdapterFactory());
		}
		return environments;
	}
}
