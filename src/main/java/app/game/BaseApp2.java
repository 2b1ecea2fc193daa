/*
 * Holds the game's shared state: the locale, rule and input settings kept in the "setting"
 * preferences, the stage, asset manager and audio helpers, and a reference-counted cache of
 * skeleton animations. create registers the instance as AppHelper.game. The first resize with a
 * non-zero size then builds the stage, queues the skin atlases and sets input, and every later
 * resize recomputes the virtual world size and lays out screens and dialogs again. runWhenReady
 * queues work until a server time request made through fetchTimeFromHosts succeeds or fails.
 * dispose releases graphics and audio and sets disposed, so resize ignores calls until create runs
 * again.
 */
package app.game;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.glutils.HdpiUtils;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.viewport.FitViewport;
import com.kotcrab.vis.ui.VisUI;

import java.io.InputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Locale;
import java.util.Map;

import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonJson;
import app.config.ConfigNode;
import app.config.ConfigParser;
import app.dispatch.ResultDispatcher;
import app.dispatch.TextFormat;
import app.error.StringUtil;
import app.locale.LocaleInfo;
import app.tasks.AccountSwitchListener;
import app.progression.ThrowingConsumer;
import app.ui.ActorRegistry;
import app.ui.DialogRefresher;
import app.ui.EntityRegistry;
import app.ui4.GameScreen;
import app.ui4.LoadingScreen;
import app.text.StringFormat;
import ads.GameApplication;
import ads.ImagePicker;
import com.badlogic.gdx.utils.Align;

public abstract class BaseApp2 implements ApplicationListener {

    public String locale;
    public String loadedLocale;
    public ConfigParser localeBundle;
    public LocaleInfo localeInfo;
    public String ruleName;
    public String host;
    public AssetManager assets;
    public GameStage stage;
    public ShapeRenderer shapeRenderer;
    public SoundCache dataStore;
    public MusicPlayer musicPlayer;
    /**
     * Set by resize: true when the window is wider than tall. A change between calls makes resize
     * tell screens and dialogs that the orientation flipped.
     */
    public boolean landscape = true;
    /**
     * Virtual world size computed by resize. centerX and centerY are its rounded halves, and
     * viewHeight is the last raw window height.
     */
    public int worldWidth, worldHeight, centerX, centerY, viewHeight;
    /**
     * Half of the world extent cut off when the scaled size exceeds its cap; reset to zero on each
     * non-empty resize.
     */
    public float offsetX, offsetY;
    public float viewHeightFloat = 0;
    /**
     * Set by dispose and cleared by create; resize returns at once while it is true.
     */
    public boolean disposed = false;
    public ExternalDataLoader overlay;
    public boolean usePointerDevice;
    public boolean paused = false;

    /**
     * When true, runWhenReady runs its action at once instead of queuing it.
     */
    public boolean ready;

    public String pendingText;

    /**
     * Window pixels per world unit along the axis that resize keeps fixed.
     */
    public float scale;

    public Long lastTime;

    /**
     * Paired queues of success and failure actions waiting for the time request. Both are null
     * when no request is in flight, and runWhenReady adds to both, so each index holds the two
     * actions of one call.
     */
    public LinkedList pendingRuns;
    public LinkedList pendingFallbacks;
    public long lastSyncTime;

    public GameApiConnection api;
    public float timer;

    /**
     * Filled lazily by getFlagAtlas.
     */
    public TextureAtlas flagAtlas;
    /**
     * Maps a normalized skeleton name to its AtlasAnimState; every access synchronizes on the map
     * itself.
     */
    public final HashMap skeletonCache;


    public static String configKeyA;

    public static String configKeyB;


    /**
     * Sends a GET for url through libGDX networking and hands the response to responseHandler
     * through an HttpCallback. The method returns before the response arrives.
     */
    public static void requestUrl(String url, ThrowingConsumer responseHandler) {
        Gdx.app.log("APP", "Loading url " + url);
        Net.HttpRequest httpRequest = new Net.HttpRequest("GET");
        httpRequest.setUrl(url);
        Gdx.net.sendHttpRequest(httpRequest, new HttpCallback(responseHandler));
    }

    /**
     * ready starts false and both queues start null, so the first runWhenReady starts a time
     * request.
     */
    public BaseApp2() {
        this.host = null;
        this.lastSyncTime = 0;
        this.ready = false;
        this.pendingRuns = null;
        this.pendingFallbacks = null;
        this.skeletonCache = new HashMap();
        this.usePointerDevice = false;
    }

    /** The app's version name; empty unless the platform knows it. */
    public String getVersion() {
        return "";
    }

    public final String getHostUrl() {
        String domain = host == null ? (new String[]{System.getProperty("game.server", "time.server.example")})[0] : host;
        return StringFormat.prefixWith("https://", domain);
    }

    /**
     * Returns true only when a locale file was read. A null locale throws NullPointerException at
     * the first comparison. this.locale and the stored preference are updated before the file is
     * loaded, so they change even when the method then returns false.
     */
    public final boolean setLocale(String locale, boolean persist) {
        if (locale.equals(this.locale)) {
            return false;
        }

        this.locale = locale;

        if (persist) {
            Preferences prefs = Gdx.app.getPreferences("setting");
            if (!prefs.contains("locale") || !this.locale.equals(prefs.getString("locale"))) {
                prefs.putString("locale", this.locale);
                prefs.flush();
            }
        }

        // Codes outside this list, and the empty string, fall back to English. For example,
        // setLocale("ja", true) stores "ja" as the locale and the preference but loads en.txt.
        String availableLocale = "en";

        if (!locale.isEmpty()) {
            String[] locales = new String[]{"en", "es", "de", "vi", "ru", "tr", "pt", "fr", "id", };
            for (String l : locales) {
                if (l.equals(locale)) {
                    availableLocale = locale;
                    break;
                }
            }
        }

        ConfigParser parser = localeBundle;

        // Skips reloading when the resolved file is already loaded. For example, switching from
        // "ja" to "ko" after en was loaded returns false.
        if (parser != null && availableLocale.equals(loadedLocale)) {

            return false;
        }

        try {
            String file = "locales/" + availableLocale + ".txt";

            JsonValue.PrettyPrintSettings settings = AppHelper.prettyPrintSettings;

            // Works like try-with-resources: the stream is closed on both paths, and a close
            // failure after a load failure is attached as suppressed.
            try {
                InputStream fh = Gdx.files.internal(file).read();

                try {
                    localeBundle = new ConfigParser(fh);

                    loadedLocale = availableLocale;
                    localeInfo = new LocaleInfo(new Locale(loadedLocale));
                    parser = localeBundle;
                    String dayFormat;
                    if (parser == null) {
                        dayFormat = null;
                    } else {
                        // A TIME_FORMAT key that is missing from the file leaves its TextFormat
                        // field as an empty string.
                        ConfigNode dayNode = parser.findNode("TIME_FORMAT.DAY");
                        dayFormat = dayNode == null ? "" : dayNode.getValue(dayNode);
                    }

                    TextFormat.dayFormat = dayFormat;
                    parser = localeBundle;
                    String hourFormat;
                    if (parser == null) {
                        hourFormat = null;
                    } else {
                        ConfigNode hourNode = parser.findNode("TIME_FORMAT.HOUR");
                        hourFormat = hourNode == null ? "" : hourNode.getValue(hourNode);
                    }

                    TextFormat.hourFormat = hourFormat;
                    parser = localeBundle;
                    String minuteFormat;
                    if (parser == null) {
                        minuteFormat = null;
                    } else {
                        ConfigNode minuteNode = parser.findNode("TIME_FORMAT.MINUTE");
                        minuteFormat = minuteNode == null ? "" : minuteNode.getValue(minuteNode);
                    }

                    TextFormat.minuteFormat = minuteFormat;
                    parser = localeBundle;
                    String secondFormat;
                    if (parser == null) {
                        secondFormat = null;
                    } else {
                        ConfigNode secondNode = parser.findNode("TIME_FORMAT.SECOND");
                        secondFormat = secondNode == null ? "" : secondNode.getValue(secondNode);
                    }

                    TextFormat.secondFormat = secondFormat;
                } catch (Throwable failure) {
                    if (fh != null) {
                        try {
                            fh.close();
                        } catch (Throwable closeFailure) {
                            failure.addSuppressed(closeFailure);
                        }
                    }

                    throw failure;
                }

                if (fh != null) {
                    fh.close();
                }

                return true;
            } catch (Exception loadFailure) {
                loadFailure.printStackTrace();
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Does nothing when the value is unchanged. With persist, it writes only when the key is
     * missing or holds the other value.
     */
    public final void setUsePointerDevice(boolean usePointerDevice, boolean persist) {
        if (usePointerDevice == this.usePointerDevice) {
            return;
        }

        this.usePointerDevice = usePointerDevice;

        if (persist) {
            Preferences prefs = Gdx.app.getPreferences("setting");
            // !this.usePointerDevice == stored is true exactly when the stored flag differs from
            // the new one.
            if (!prefs.contains("usePointerDevice") || !this.usePointerDevice == prefs.getBoolean("usePointerDevice")) {
                prefs.putBoolean("usePointerDevice", this.usePointerDevice);
                prefs.flush();
            }
        }

    }

    /**
     * Resolves rule against AppHelper.ballNames and falls back to the first name for null, empty
     * or unknown input. Returns true only when the resolved name differs from the current one. For
     * example, with names {A, B}, setRule("C", true) resolves to A; if A is already current, it
     * returns false without persisting or notifying.
     */
    public final boolean setRule(String rule, boolean persist) {
        String selected = AppHelper.ballNames[0];

        String[] names;
        found:
        {
            if (rule != null && !rule.isEmpty()) {
                names = AppHelper.ballNames;
                int i = 0;

                for (int len = names.length; i < len; ++i) {
                    if (names[i].equals(rule)) {
                        selected = rule;
                        break found;
                    }
                }
            }

            // Reached only when no name matched, because the labelled break skips it on a match.
            selected = AppHelper.ballNames[0];
        }

        if (selected.equals(this.ruleName)) {
            return false;
        } else {
            String oldRule = this.ruleName;
            this.ruleName = selected;

            if (persist) {
                Preferences prefs = Gdx.app.getPreferences("setting");
                if (!prefs.contains("rule") || !this.ruleName.equals(prefs.getString("rule"))) {
                    prefs.putString("rule", this.ruleName);
                    prefs.flush();
                }
            }

            String newRule = this.ruleName;
            // Listeners receive the new and the previous rule; the previous one is null on the
            // first successful call.
            AppHelper.notifyListeners("GAME", newRule, oldRule, "rule");

            return true;
        }
    }

    @Override
    public void create() {
        disposed = false;
        AppHelper.game = this;
        // The cast requires this instance to be a GameApplication. An orientation is requested
        // only when a refresh task exists and the stored orientation setting is 2.
        AccountSwitchListener refreshTask = ((GameApplication) this).refreshTask;
        if (refreshTask != null && Gdx.app.getPreferences("setting").getInteger("orientation", 0) == 2) {
            // 6 is the sensor-landscape screen orientation
            ((GameApplication) refreshTask.owner).launcher.setRequestedOrientation(6);
        }
    }

    public abstract void onException(Throwable throwable);

    /**
     * Always logs and then calls onException. With print, it also shows an alert with the message;
     * a failure to show the alert is only printed, so onException still runs.
     */
    public final void handleException(boolean print, Throwable throwable) {
        Gdx.app.error("handleException", throwable.getMessage(), throwable);
        if (print) {
            try {
                AppHelper.createAlert(0, throwable.getMessage());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        onException(throwable);
    }

    /**
     * Negative sizes are clamped to zero. A zero width or height only records viewHeight and
     * leaves the world size and stage untouched.
     */
    @Override
    public final void resize(int width, int height) {
        if (width < 0) {
            width = 0;
        }

        if (height < 0) {
            height = 0;
        }

        if (disposed) {
            return;
        }

        // Kept so that screens and dialogs can be told whether the orientation flipped.
        boolean hadLandscape = landscape;
        viewHeight = height;
        float heightFloat = (float) height;
        viewHeightFloat = heightFloat;

        if (width != 0 && height != 0) {

            offsetY = 0.0F;
            offsetX = 0.0F;

            // Reference design is 1400x810, an aspect of about 1.728. The short side stays at its
            // reference length, and the long side is derived and clamped.
            float lowerWidth = 1400;
            float lowerHeight = 810;
            float aspectRatio = lowerWidth / lowerHeight;
            int scaledSize;
            if (width > height) {
                float widthFloat = (float) width;
                // Wide landscape: world height is fixed at 810, and the scaled width is clamped to
                // 1400..1920, with any excess halved into offsetX. For example, 2400x1080 gives
                // 2400*810/1080 = 1800 and a scale of 1.333; 3200x1080 gives 2400, which is capped
                // at 1920 with offsetX 240.
                if (widthFloat / heightFloat >= aspectRatio) {
                    worldHeight = 810;
                    scale = heightFloat / lowerHeight;
                    scaledSize = width * 810 / height;
                    worldWidth = scaledSize;
                    if (scaledSize < 1400) {
                        worldWidth = 1400;
                    } else if (scaledSize > 1920) {
                        offsetX = (scaledSize - 1920) / 2.0F;
                        worldWidth = 1920;
                    }
                } else if (width > 0) {
                    worldWidth = 1400;
                    scale = widthFloat / lowerWidth;
                    scaledSize = height * 1400 / width;
                    worldHeight = scaledSize;
                    if (scaledSize < 810) {
                        worldHeight = 810;
                    } else if (scaledSize > 972) {
                        offsetY = (scaledSize - 972) / 2.0F;
                        worldHeight = 972;
                    }
                }

                landscape = true;
            } else {
                float widthFloat = (float) width;
                if (heightFloat / widthFloat >= aspectRatio) {
                    worldWidth = 810;
                    scale = widthFloat / lowerHeight;
                    scaledSize = height * 810 / width;
                    worldHeight = scaledSize;
                    if (scaledSize < 1400) {
                        worldHeight = 1400;
                    } else if (scaledSize > 1920) {
                        offsetY = (scaledSize - 1920) / 2.0F;
                        worldHeight = 1920;
                    }
                } else if (height > 0) {
                    worldHeight = 1400;
                    scale = heightFloat / lowerWidth;
                    scaledSize = width * 1400 / height;
                    worldWidth = scaledSize;
                    if (scaledSize < 810) {
                        worldWidth = 810;
                    } else if (scaledSize > 972) {
                        offsetX = (scaledSize - 972) / 2.0F;
                        worldWidth = 972;
                    }
                }

                landscape = false;
            }

            this.centerX = MathUtils.round((float) this.worldWidth / 2.0F);
            this.centerY = MathUtils.round((float) this.worldHeight / 2.0F);
            // The first non-empty resize builds everything. The atlases are only queued here, so
            // code that calls assets.get must wait until the AssetManager has finished loading
            // them.
            if (stage == null) {
                PolygonSpriteBatch polygonBatch = new PolygonSpriteBatch();
                stage = new GameStage(this, new FitViewport(this.worldWidth, this.worldHeight), polygonBatch, polygonBatch);
                stage.setRoot(new TrackedGroup());
                new LoadingScreen(true).transitionTo("fade", null, false);
                assets = new AssetManager();

                LinkedHashMap atlases = new LinkedHashMap();
                atlases.put("skin/ui.atlas", TextureAtlas.class);
                atlases.put("skin/emoticon.atlas", TextureAtlas.class);
                atlases.put("skin/flag.atlas", TextureAtlas.class);
                atlases.put("skin/cue.atlas", TextureAtlas.class);

                for (Object entry : atlases.entrySet()) {
                    String path = (String) ((Map.Entry) entry).getKey();
                    Class type = (Class) ((Map.Entry) entry).getValue();
                    assets.load(path, type);
                }

                shapeRenderer = new ShapeRenderer();
                dataStore = new SoundCache();
                musicPlayer = new MusicPlayer();

                Gdx.input.setInputProcessor(stage);
                // Key code 4 is Input.Keys.BACK, so the back key is caught by the app.
                Gdx.input.setCatchKey(4, true);
            }

            if (stage != null) {
                Gdx.input.setOnscreenKeyboardVisible(false);
            }

            // Fits the world size into the window and centers it with integer halves. The GL
            // viewport and camera are then set to match, with the camera centered on centerX and
            // centerY.
            FitViewport viewport = (FitViewport) stage.getViewport();

            Camera camera = viewport.getCamera();

            viewport.setWorldSize(worldWidth, worldHeight);
            Vector2 scaling = viewport.getScaling().apply(viewport.getWorldWidth(), viewport.getWorldHeight(), (float) width, heightFloat);
            int scaledWidth = Math.round(scaling.x);
            int scaledHeight = Math.round(scaling.y);
            viewport.setScreenBounds((width - scaledWidth) / 2, (height - scaledHeight) / 2, scaledWidth, scaledHeight);

            HdpiUtils.glViewport(viewport.getScreenX(), viewport.getScreenY(), viewport.getScreenWidth(), viewport.getScreenHeight());
            camera.viewportWidth = viewport.getWorldWidth();
            camera.viewportHeight = viewport.getWorldHeight();
            camera.position.set((float) this.centerX, (float) this.centerY, 0.0F);
            camera.update();

            // Any registered entry fails the cast: a null one with a NullPointerException, others with a ClassCastException.
            Iterator registered = ActorRegistry.registry.iterator();
            if (registered.hasNext()) {
                registered.next().getClass();
                throw new ClassCastException();
            }

            try {
                // Layout errors are caught and passed to handleException with an alert.
                GameScreen screen = AppHelper.currentScreen;
                if (screen != null) {
                    screen.layout(hadLandscape != landscape);
                }

                Iterator children = stage.getRoot().getChildren().iterator();

                // Root children that are DialogRefresher rebuild with the orientation flag; every
                // other child is moved to the world center.
                while (children.hasNext()) {
                    Actor child = (Actor) children.next();
                    if (child instanceof DialogRefresher) {
                        ((DialogRefresher) child).rebuild(hadLandscape != landscape);
                        continue;
                    }
                    child.setPosition(AppHelper.getCenterX(), AppHelper.getCenterY(), Align.center);
                }
            } catch (Exception e) {
                this.handleException(true, e);
            }
        }
    }

    /**
     * Only the first call after a resume changes anything; repeated calls return early.
     */
    @Override
    public void pause() {
        if (paused) {
            return;
        }

        paused = true;
        JsonValue.PrettyPrintSettings settings = AppHelper.prettyPrintSettings;
    }

    @Override
    public void resume() {
        if (!paused) {
            return;
        }

        paused = false;
        JsonValue.PrettyPrintSettings settings = AppHelper.prettyPrintSettings;

        try {
            // Iterates over a copy of the registry values, and any exception goes to
            // handleException with an alert.
            Iterator entities = (new ArrayList(EntityRegistry.entries.values())).iterator();

            while (entities.hasNext()) {
                Object entity = entities.next();
                // Any non-null entry fails the cast.
                if (entity != null) {
                    throw new ClassCastException();
                }
            }
        } catch (Exception e) {
            handleException(true, e);
        }
    }

    /**
     * Releases the stage, overlay, audio helpers, shape renderer, VisUI skin and asset manager,
     * then sets disposed. The cast requires this instance to be a GameApp. stage and assets are
     * nulled, so the first non-empty resize after create builds them again.
     */
    @Override
    public void dispose() {
        if (stage != null) {
            stage.dispose();
            stage = null;
        }

        ExternalDataLoader ext = overlay;
        if (ext != null) {
            ext.dispose();
        }

        viewHeight = 0;

        if (dataStore != null) {
            dataStore.dispose();
        }

        if (musicPlayer != null) {
            musicPlayer.dispose();
        }

        if (shapeRenderer != null) {
            shapeRenderer.dispose();
        }

        GameApp game = (GameApp) this;

        if (VisUI.isLoaded()) {

            VisUI.dispose();
        }

        AssetManager assetManager = game.assets;
        if (assetManager != null) {
            assetManager.dispose();
            game.assets = null;

        }

        disposed = true;
    }


    /**
     * Synchronized so that the checks of ready and the queues cannot interleave with another
     * caller.
     */
    public final synchronized void runWhenReady(Runnable onReady, Runnable onFailure, boolean showWait) {
        ImagePicker board = AppHelper.getBoard();

        // An offline board fails at once and can show the wait dialog; the time request is not
        // attempted.
        if (board != null && !board.isOnline()) {
            onFailure.run();

            if (showWait) {
                AppHelper.showWaitDialog();
            }

        } else if (ready) {
            onReady.run();
        } else if (pendingRuns != null) {
            pendingRuns.add(onReady);
            pendingFallbacks.add(onFailure);
        } else {
            // First call: creates the queues and starts a time request to the one configured host,
            // with CallbackDrainer mode 0 as the success path and mode 1 as the failure path.
            pendingRuns = new LinkedList();
            pendingFallbacks = new LinkedList();
            pendingRuns.add(onReady);
            pendingFallbacks.add(onFailure);
            fetchTimeFromHosts(new String[]{System.getProperty("game.server", "time.server.example")}, 0, new CallbackDrainer(this, 0), new CallbackDrainer(this, 1));
        }
    }

    /**
     * Loads atlas and JSON on first use and adds one user per call. Each call should be matched by
     * releaseSkeletonData with the same name.
     */
    public final SkeletonData getSkeletonData(String name) {
        // The cache key and the atlas file use the normalized name, while the JSON path uses name
        // as passed.
        String key = StringUtil.normalizeName(name, "");
        SkeletonData data;
        synchronized (skeletonCache) {
            AtlasAnimState entry = (AtlasAnimState) skeletonCache.get(key);
            if (entry == null) {
                NamedAtlas atlas = new NamedAtlas(Gdx.files.internal("anim/" + key + ".atlas"), key);
                PrintStream out = System.out;
                out.println("Loading skeleton data " + key + ", count=" + skeletonCache.size());
                SkeletonData loaded = new SkeletonJson(atlas).readSkeletonData(Gdx.files.internal("anim/" + name + ".json"));
                entry = new AtlasAnimState(atlas, loaded);
                skeletonCache.put(key, entry);
                out.println("Loaded skeleton data " + key + ", count=" + skeletonCache.size());
            }
            // Counted on hits and misses alike, so a first load leaves refCount at 1.
            entry.refCount++;
            data = entry.animation;
        }
        return data;
    }

    /**
     * An unknown name is ignored. Each call lowers the count and increments version, so after a
     * later release, a task scheduled by an earlier release carries a smaller number than the
     * entry.
     */
    public final void releaseSkeletonData(String name) {
        String key = StringUtil.normalizeName(name, "");
        synchronized (skeletonCache) {
            AtlasAnimState entry = (AtlasAnimState) skeletonCache.get(key);
            if (entry != null) {
                entry.refCount--;
                int version = ++entry.version;
                // Checked again after 10 seconds with the version taken here.
                AppHelper.scheduleDelayed(new com.applovin.impl.SkeletonEvictionTask(this, version, entry, key), 10.0F);
            }
        }
    }

    /**
     * Fetches the atlas from the AssetManager once and caches it. The libGDX AssetManager.get
     * throws if skin/flag.atlas has not finished loading.
     */
    public final TextureAtlas getFlagAtlas() {
        TextureAtlas cached = flagAtlas;
        TextureAtlas atlas;
        if (cached != null) {
            atlas = cached;
        } else {
            AssetManager manager = assets;
            String path = "skin/flag.atlas";
            atlas = (TextureAtlas) manager.get(path, TextureAtlas.class);
            flagAtlas = atlas;
        }

        return atlas;
    }

    /**
     * An empty host list counts as success. Otherwise one request is sent to hosts[index], and its
     * result is handled by a DomainCheckCallback that receives the list, the index and both
     * callbacks.
     */
    public final void fetchTimeFromHosts(String[] hosts, int index, CallbackDrainer onSuccess, CallbackDrainer onFailure) {
        if (hosts.length == 0) {
            onSuccess.run();
        } else {
            String domain = hosts[index];
            String url = StringFormat.surround("https://", domain, "/time.jsp");
            ResultDispatcher dispatcher;
            try {
                DomainCheckCallback check = new DomainCheckCallback(this, domain, onSuccess, index, hosts, onFailure);
                dispatcher = new ResultDispatcher(1, check, url);
                requestUrl(url, dispatcher);
            } catch (Exception e) {
                // Only a synchronous failure while building or sending the request lands here. The
                // next host is then tried, and wrapping back to index 0 ends with onFailure. For
                // example, with three hosts a failure at index 2 wraps to 0 and runs onFailure;
                // with one host, any failure does.
                e.printStackTrace();

                if (1 + index >= hosts.length) {
                    index = 0;
                } else {
                    index = index + 1;
                }
                boolean wrapped;

                if (index != 0) {
                    wrapped = false;
                } else {
                    wrapped = true;
                }

                if (wrapped) {
                    onFailure.run();
                } else {
                    fetchTimeFromHosts(hosts, index, onSuccess, onFailure);
                }
            }
        }
    }
}
