/*
 * Static helpers for the ad SDK. They bucket playback progress, read the app's version name, build
 * and query JSON, map display rotation and view bounds to an Orientation, and check arguments and
 * AdSession state. initSdk does the one-time process setup. It creates the CountdownDisplay,
 * registers lifecycle callbacks and screen and HDMI broadcast receivers, and fills shared holders
 * such as WindowHolder, AppContextStore and WeakAppContext. The initState flag makes repeated
 * initSdk calls return without repeating that setup.
 */
package ads.core;

import android.app.ActivityManager;
import android.app.Application;
import android.app.UiModeManager;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import app.compat.PackageFlags;
import app.dispatch.TaggedBoolean;
import app.work.KeyValue;

import com.chartboost.sdk.view.CBImpressionActivity;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class AdUtils {

    public static int logLevel = 2;
    /**
     * Set to true by the first initSdk call; while its value is true, initSdk does nothing.
     */
    public static final TaggedBoolean initState;

    static {
        TaggedBoolean atomicBoolean = new TaggedBoolean(3);

        initState = atomicBoolean;
    }

    /**
     * Exactly 0 gives bucket 0, then there is one bucket per quarter, so 0.1 gives 1, 0.3 gives 2,
     * 0.8 gives 4, and 1.0 or more gives 5. Negative values land in 1, and NaN fails every
     * comparison and lands in 5.
     */
    public static final int progressBucket(float progress) {
        int i;
        if (progress == 0.0F) {
            i = 0;
        } else {
            float p = progress;

            if (p < 0.25) {
                i = 1;
            } else if (p < 0.5) {
                i = 2;
            } else if (p < 0.75) {
                i = 3;
            } else if (p < 1.0) {
                i = 4;
            } else {
                i = 5;
            }
        }

        return i;
    }

    /**
     * Gets the Context from CookieHandlerHolder, preferring the weakly held one and falling back
     * to the strong field, and caches the result in AppInfo.versionName. With no Context, no
     * package name or an unknown package, the previously cached value is returned, which may be
     * null.
     */
    public static String getAppVersionName() {
        try {
            Reference refCtx = CookieHandlerHolder.contextRef;
            Context con = null;
            if (refCtx != null) {
                con = (Context) refCtx.get();
            }
            if (con == null) {
                con = CookieHandlerHolder.context;
            }

            PackageManager packageManager = null;
            if (con != null) {
                packageManager = con.getPackageManager();
            }
            Reference refCtx2 = CookieHandlerHolder.contextRef;
            Context con2 = (refCtx2 == null) ? null : (Context) refCtx2.get();
            if (con2 == null) {
                con2 = CookieHandlerHolder.context;
            }
            String packageName = null;
            if (con2 != null) {
                packageName = con2.getPackageName();
            }
            PackageInfo packageInfo = null;

            if (packageManager != null && packageName != null) {
                // From API 33 the flags come from PackageFlags.getMatchFlags; older releases pass
                // plain 0.
                if (Build.VERSION.SDK_INT >= 33) {
                    packageInfo = packageManager.getPackageInfo(packageName, PackageFlags.getMatchFlags());
                } else {
                    packageInfo = packageManager.getPackageInfo(packageName, 0);
                }
                if (packageInfo != null) {
                    AppInfo.versionName = packageInfo.versionName;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            // Only NameNotFoundException is caught; it is logged without the throwable and the
            // cached name is still returned.
            String msg = "Exception raised while retrieving appVersionName: " + e.getMessage();
            Logger.error(msg, (Throwable) null);
        }

        return AppInfo.versionName;
    }

    /**
     * Treats the keys as a path of nested objects and returns null as soon as a key is missing or
     * not an object; with no keys it returns root. For {"a":{"b":{}}}, keys a, b give the empty
     * object and a, x give null.
     */
    public static JSONObject optNestedObject(JSONObject root, String... keys) {
        JSONObject current = root;
        for (String key : keys) {
            if (current == null) {
                break;
            }

            current = current.optJSONObject(key);
        }

        return current;
    }

    /**
     * Each pair goes through putSafe in order, so a pair that fails is logged and skipped, and a
     * repeated key keeps the later value.
     */
    public static JSONObject buildJson(KeyValue... pairs) {
        JSONObject obj = new JSONObject();
        for (KeyValue elem : pairs) {
            putSafe(obj, (String) elem.key, elem.value);
        }

        return obj;
    }

    /**
     * The shape of the clip's bounds decides portrait at rotations 0 and 2 and is inverted at 1
     * and 3; rotation is 0 when no display is available. For example, bounds 1080x1920 at rotation
     * 1 give PORTRAIT_LEFT, and 1920x1080 at rotation 1 give LANDSCAPE_LEFT. Any exception, such
     * as a null clip or bounds, is logged and yields LANDSCAPE.
     */
    public static final Orientation getScreenOrientation(Context context, CueAttribute clip) {
        Orientation defaultOrientation = Orientation.LANDSCAPE;
        Orientation portraitOrientation = Orientation.PORTRAIT;

        try {
            LootBox bounds = clip.getBounds();

            WindowManager wm = (WindowManager) context.getSystemService("window");
            Display display = wm != null ? wm.getDefaultDisplay() : null;
            int rotation = display != null ? display.getRotation() : 0;
            // Square bounds fall back to the configuration's orientation
            boolean isPortrait = bounds.width == bounds.height
                    ? context.getResources().getConfiguration().orientation != 2
                    : bounds.width < bounds.height;
            // In the square case, configuration orientation 2 is ORIENTATION_LANDSCAPE, so a
            // square view counts as portrait unless the device reports landscape.
            boolean portraitBased = rotation == 0 || rotation == 2 ? isPortrait : !isPortrait;
            if (portraitBased) {
                if (rotation != 0) {
                    if (rotation == 1) {
                        return Orientation.LANDSCAPE_LEFT;
                    }

                    if (rotation == 2) {
                        return Orientation.PORTRAIT_REVERSE;
                    }

                    if (rotation == 3) {
                        return Orientation.LANDSCAPE_RIGHT;
                    }
                }

                return portraitOrientation;
            } else if (rotation != 0) {
                if (rotation == 1) {
                    return Orientation.PORTRAIT_LEFT;
                }

                if (rotation == 2) {
                    return Orientation.LANDSCAPE_REVERSE;
                }

                if (rotation == 3) {
                    return Orientation.PORTRAIT_RIGHT;
                }
            }

            return defaultOrientation;
        } catch (Exception e) {
            Logger.error("Cannot getOrientation", e);
            return defaultOrientation;
        }
    }


    /**
     * new Handler() binds to the calling thread's Looper, so this must be called on a thread that
     * has one; everything else is wired to the application context rather than ctx.
     */
    public static void initSdk(Context ctx) {
        TaggedBoolean initFlag = initState;
        Context applicationContext = ctx.getApplicationContext();


        checkNotNull(applicationContext, "Application Context cannot be null");

        // initState is checked and set before any setup, so only the first call registers
        // callbacks and receivers.
        if (!initFlag.value) {
            initFlag.value = true;
            SdkHolder instance = SdkHolder.getInstance();

            ConfirmRule settings1 = instance.confirmRule;

            ConfirmRule rule = new ConfirmRule();
            Object handler = new Handler();
            Context context = applicationContext;
            instance.countdownDisplay = new CountdownDisplay((Handler) handler, context, rule, instance);
            ActivityTracker instance2 = ActivityTracker.instance;
            // Lifecycle callbacks can be registered only when the application context is an
            // Application; otherwise ActivityTracker is not registered.
            if (applicationContext instanceof Application) {
                ((Application) applicationContext).registerActivityLifecycleCallbacks(instance2);
            }

            Object uiModeManager = applicationContext.getSystemService("uimode");
            Logger.uiModeManager = (UiModeManager) uiModeManager;
            WindowManager window = WindowHolder.window;

            Resources resources = applicationContext.getResources();
            DisplayMetrics displayMetrics = resources.getDisplayMetrics();
            WindowHolder.density = displayMetrics.density;
            WindowHolder.window = (WindowManager) applicationContext.getSystemService("window");

            IntentFilter audioPlugFilter = new IntentFilter("android.media.action.HDMI_AUDIO_PLUG");
            ArenaDetailsPanel hdmiReceiver = new ArenaDetailsPanel(0);
            applicationContext.registerReceiver(hdmiReceiver, audioPlugFilter);
            AppContextStore contextStore = AppContextStore.instance;
            contextStore.context = applicationContext.getApplicationContext();
            ProcessMonitor processMonitor = ProcessMonitor.instance;
            // Skipped when ProcessMonitor is already initialized, so its tracker is never
            // registered twice.
            if (!processMonitor.initialized) {
                ForegroundTracker tracker = processMonitor.foregroundTracker;

                if (applicationContext instanceof Application) {
                    ((Application) applicationContext).registerActivityLifecycleCallbacks(tracker);
                }

                tracker.processMonitor = processMonitor;
                tracker.enabled = true;
                // Seeds the foreground state from the current process importance. 100 is
                // RunningAppProcessInfo.IMPORTANCE_FOREGROUND, so any other importance starts as
                // background.
                ActivityManager.RunningAppProcessInfo processInfo = new ActivityManager.RunningAppProcessInfo();
                ActivityManager.getMyMemoryState(processInfo);
                int importance = processInfo.importance;
                tracker.foreground = (importance == 100);
                processMonitor.foreground = tracker.foreground;
                processMonitor.initialized = true;
            }

            WeakAppContext weakContext = WeakAppContext.instance;

            weakContext.ref = new WeakReference<>(applicationContext);
            IntentFilter screenFilter = new IntentFilter("android.intent.action.SCREEN_OFF");
            screenFilter.addAction("android.intent.action.SCREEN_ON");
            ArenaDetailsPanel screenReceiver = new ArenaDetailsPanel(1);
            applicationContext.registerReceiver(screenReceiver, screenFilter);
        }
    }

    public static void checkNotNull(Object ctx, String s) {
        if (ctx == null) {
            String msg = s;
            throw new IllegalArgumentException(msg);
        }

    }

    /**
     * Rejects both null and the empty string, since TextUtils.isEmpty treats both as empty.
     */
    public static void checkNotEmpty(String ctx, String s) {
        if (TextUtils.isEmpty(ctx)) {
            String msg = s;
            throw new IllegalArgumentException(msg);
        }

    }

    /**
     * JSONObject.put throws JSONException for a null key or a non-finite number; the error is
     * logged with the key and the object is left unchanged.
     */
    public static void putSafe(JSONObject ctx, String s, Object cl) {
        try {

            ctx.put(s, cl);
        } catch (JSONException e) {
            String msg = "put (" + s + ')';
            Throwable throwable = e;
            Logger.error(msg, throwable);
        }
    }

    /**
     * Launches the coroutine only when ctx.job is null and keeps the job there, so calls made
     * while it is set only log.
     */
    public static void startProgressUpdate2(ProgressState ctx) {
        Logger.info("startProgressUpdate()", (Throwable) null);
        if (ctx.job == null) {

            ctx.job = kotlinx.coroutines.BuildersKt.launch(kotlinx.coroutines.CoroutineScopeKt.CoroutineScope(ctx.context),
                    kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT,
                    new ProgressUpdater(500L, ctx, null));
        }

    }

    /**
     * Mask bit 1 replaces s with null and bit 4 replaces flag with false; send always gets 0 as
     * its second argument. For example, mask 5 sends (null, 0, false) whatever was passed.
     */
    public static void sendMessage(MessageSender ctx, String s, boolean flag, int mask) {
        if ((mask & 1) != 0) {
            s = (String) null;
        }

        if ((mask & 4) != 0) {
            flag = false;
        }

        ctx.send(s, 0, flag);
    }

    /**
     * started is checked before finished, so a session that was never started fails with the
     * not-started message.
     */
    public static void checkSessionStarted(final AdSession ctx) {
        if (!ctx.started) {
            throw new IllegalStateException("AdSession is not started");
        }

        checkSessionNotFinished(ctx);
    }

    /**
     * Returns true only on API 26 for apps targeting a later SDK, and then only when the decor
     * view's background is not fully opaque; a missing window, decor view or background counts as
     * not opaque.
     */
    public static final boolean isTranslucencyBug(CBImpressionActivity obj) {
        if (Build.VERSION.SDK_INT == 26 && obj.getApplicationInfo().targetSdkVersion > 26) {
            // A fully opaque window background means the activity is not translucent
            Window window = obj.getWindow();
            if (window != null) {
                View decorView = window.getDecorView();
                if (decorView != null) {
                    Drawable background = decorView.getBackground();
                    if (background != null && background.getAlpha() == 255) {
                        return false;
                    }
                }
            }

            return true;
        }
        return false;

    }

    public static void checkSessionNotFinished(final AdSession ctx) {
        if (ctx.finished) {
            throw new IllegalStateException("AdSession is finished");
        }
    }

}
