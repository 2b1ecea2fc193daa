/*
 * Static service hub for a libGDX game: the screen, the queue, the listeners, the caches and the
 * text helpers all read the shared `game` instance, and most of them either bail out or fall back
 * to defaults when it is null. The static initializer reads the keyword list from an internal
 * file, so Gdx must be initialized before the class is first used. Screen changes, dialogs and
 * panels run through a single-slot action queue: `pendingQueue` and `priorityQueue` are drained by
 * `processQueue` one action at a time, gated by `pauseCount` and `activeCount`. Two listener
 * registries fan out events, one keyed by tag object and one keyed by int hash. Texture, atlas,
 * locale-name and avatar lookups are cached lazily on first use.
 */
package app.game;

import app.replay.ActionCallback2;
import app.replay.DispatchTask2;
import app.replay.ReplyAction;
import app.replay.StartupAction;

import app.ui.BaseDialog;
import app.ui.CachedAtlas;
import app.ui.CachedRegion;
import app.ui.EntityRegistry;
import app.ui.HorizontalRow;
import app.ui.ModalBackdrop;
import app.ui.PopupHandle;
import app.ui.TextureCache;
import app.ui.PopupScreen;
import app.ui.ScreenAction;
import app.ui.UrlLoadTask;

import app.ui4.FocusGroup;
import app.ui4.GameScreen;

import app.dispatch.ActorFilter;
import app.dispatch.AssetInputStream;
import app.dispatch.DisposableRegistry;
import app.dispatch.KeywordTable;
import app.dispatch.TextFormat;

import app.message2.ContentCallback;

import app.config.ConfigNode;
import app.config.ConfigParser;

import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonRenderer;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.SkeletonJson;

import app.common.CommonHelpers;

import app.progression.ClearDialogsAction;
import app.progression.MatchAction;
import app.progression.MatchDataRequest;
import app.progression.MultiAction;
import app.progression.NavigateAction;
import app.progression.NetworkAction;
import app.progression.OpenPlayerAction;
import app.progression.PlayerRuleAction;
import app.progression.RequestAction;
import app.progression.ServerAction;
import app.progression.StageStartAction;
import app.progression.StringResultCallback;
import app.progression.ThrowingConsumer;
import app.progression.ThrowingRunnable;
import app.progression.TransitionAction;

import app.game2.AchievementGroup;
import app.game2.Arena;
import app.game2.Cue;
import app.game2.Resource;
import app.game2.Schedule;
import app.game2.Shop;
import app.game2.ShopItem;
import app.game2.TutorialStage;

import app.error.StringUtil;

import app.text.StringFormat;
import packet.PacketReader;
import app.codec.ByteTransform;
import app.sort.IndexedComparator;
import app.locale.DurationUnit;
import app.locale.LocaleInfo;
import app.locale.SplitDuration;
import app.locale.UnitFormat;
import app.platform.UiRunnable;
import app.messaging.MessagingSessionHelper;

import ads.GameApplication;
import ads.ImagePicker;

import app.anim.AnimatedDrawable;

import android.os.Bundle;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.ParallelAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TiledDrawable;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.JsonWriter;
import com.badlogic.gdx.utils.Timer;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.kotcrab.vis.ui.VisUI;
import com.kotcrab.vis.ui.widget.VisDialog;
import com.kotcrab.vis.ui.widget.VisTextField;

import java.io.IOException;
import java.io.InputStream;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;

/**
 * Abstract, with only static members, so callers use it without creating an instance.
 */
public abstract class AppHelper {
    public static GameScreen currentScreen;
    public static GameScreen previousScreen;
    public static BaseApp2 game;
    public static HorizontalRow loadingOverlay;
    public static Timer.Task loadingTimerTask;
    /**
     * Incremented by changeScreen and showPanel and decremented by endBusy, always under the
     * AppHelper.class lock; isBusy reports any positive value.
     */
    public static int busyCount;
    public static final JsonValue.PrettyPrintSettings prettyPrintSettings;
    public static final Texture.TextureFilter minFilter;
    public static final Texture.TextureFilter magFilter;
    public static final SkeletonRenderer assetLoader;
    public static final HashMap countryNames;
    public static final HashMap localeNames;
    public static int loadingCounter;
    public static long sessionStart;
    /**
     * Maps each tag object to a LinkedHashSet of StringResultCallback; every access locks this
     * map.
     */
    public static final HashMap listenersByObject;
    /**
     * Maps an int hash to a LinkedHashSet of ContentCallback; an emptied set is removed from the
     * map.
     */
    public static final HashMap listenersById;
    /**
     * FIFO of ThrowingConsumer actions drained by processQueue; this list's monitor also guards
     * priorityQueue, activeCount and pauseCount.
     */
    public static final LinkedList pendingQueue;
    /**
     * Polled before pendingQueue, so any action placed here runs ahead of normal queued work.
     */
    public static final LinkedList priorityQueue;
    /**
     * Number of queue actions started but not yet finished; while it is above zero, processQueue
     * starts nothing new.
     */
    public static int activeCount;
    /**
     * Nesting depth of pauseTransitions calls; processing resumes only when resumeTransitions
     * brings it back to zero or below.
     */
    public static int pauseCount;
    /**
     * Holds one KeywordTable per thread, created by getThreadParser, so binary decoding never
     * shares a parser across threads.
     */
    public static final ThreadLocal threadLocalParser;
    /**
     * Keyword lines in file order; the LinkedHashSet drops repeated lines while keeping the order
     * of first appearance.
     */
    public static final LinkedHashSet keywords;
    public static final String avatarPrefix;
    /**
     * Filled on the first call to getRandomAvatar and kept for the life of the process.
     */
    public static final ArrayList avatarRegions;
    public static final String[] ballNames;

    static {
        // Compact single-line JSON output using the minimal output type, with sensitive values
        // hidden.
        JsonValue.PrettyPrintSettings settings = new JsonValue.PrettyPrintSettings();
        settings.outputType = JsonWriter.OutputType.minimal;
        settings.hideSensitive = true;
        settings.singleLine = true;
        settings.singleLineColumns = 0;
        prettyPrintSettings = settings;

        minFilter = Texture.TextureFilter.Linear;
        magFilter = minFilter;
        // One SkeletonRenderer shared by every AnimatedDrawable that createLoader builds.
        assetLoader = new SkeletonRenderer();
        countryNames = new HashMap();
        localeNames = new HashMap();
        loadingCounter = 0;
        sessionStart = 0L;
        listenersByObject = new HashMap();
        listenersById = new HashMap();
        pendingQueue = new LinkedList();
        priorityQueue = new LinkedList();
        activeCount = 0;
        pauseCount = 0;

        threadLocalParser = new ThreadLocal();
        LinkedHashSet keywordSet = new LinkedHashSet();
        keywords = keywordSet;
        // Runs at class load, so it fails if Gdx.files is not ready yet; the file is read in full
        // as UTF-8 and split on newlines.
        ArrayList keywordLines = TextFormat.split(
                Gdx.files.internal("data/keywords-14.txt").readString("UTF-8"),
                "\n"
        );
        for (int i = 0; i < keywordLines.size(); i++) {
            String line = (String) keywordLines.get(i);
            // Lines beginning with "# " are comment lines and are skipped; a line such as "#x"
            // without the space is still kept as a keyword.
            if (!line.startsWith("# ")) {
                keywordSet.add(line);
            }
        }

        avatarPrefix = "avatar@";
        avatarRegions = new ArrayList();
        ballNames = new String[]{"eightBall", "nineBall"};
    }


    public static void goHome() {
        // Gdx.app.postRunnable runs the ReplyAction on the render thread at the next frame, not
        // within this call.
        postToMain(new ReplyAction(22));
    }

    public static boolean isInactive() {
        // True both when there is no game and when the game is in landscape mode.
        return game == null || game.landscape;
    }

    public static Group getTopDialog() {
        // Walks the stage root's children from last to first, so the topmost VisDialog or
        // PopupScreen is returned, or null if none exists; game must not be null.
        Array children = game.stage.getRoot().getChildren();
        for (int i = children.size - 1; i >= 0; i--) {
            Actor child = (Actor) children.get(i);
            if (child instanceof VisDialog) {
                return (Group) child;
            }
            if (child instanceof PopupScreen) {
                return (Group) child;
            }
        }
        return null;
    }

    public static void setButtonEnabled(Button button, boolean enabled) {
        if (button == null) {
            return;
        }
        // Both steps are needed: Touchable.disabled stops input events, while setDisabled switches
        // the button to its disabled look; a null button is ignored.
        button.setTouchable(enabled ? Touchable.enabled : Touchable.disabled);
        button.setDisabled(!enabled);
    }

    public static GameApiConnection getApi() {
        // Built lazily on first use from the host URL plus "/api/" and the keyword set, then
        // reused for later calls.
        if (game.api == null) {
            game.api = new GameApiConnection(
                    StringUtil.concat(((GameApp) game).getHostUrl(), "/api/"),
                    keywords
            );
        }
        return game.api;
    }

    public static void handleError(boolean errorToConsole, Throwable error) {
        if (game != null) {
            game.handleException(errorToConsole, error);
        }
    }

    public static void showResourceAlert(String resourceType) {
        if (game != null) {
            // For the card resource, the "$cue$" placeholder is stripped from the localized name
            // before the name is lowercased and put into the RESOURCE_RUN_OUT text.
            Resource resource = Resource.valueOf(resourceType);
            String resourceName = resource.getLocalizedName();
            if (resource == Resource.card) {
                resourceName = TextFormat.replace(resourceName, "$cue$", "");
            }
            String message = getText("RESOURCE_RUN_OUT");
            message = TextFormat.replace(
                    message,
                    "$resource$",
                    resourceName.toLowerCase(Locale.ENGLISH)
            );
            showDialog(new RechargeDialog(getText("ALERT"), message, resource));
        }
    }

    public static void checkGame() {
        // Calling getClass on a null game throws NullPointerException, so this works as a guard
        // that game is set.
        game.getClass();
    }

    public static boolean isBusy() {
        return busyCount > 0;
    }

    /**
     * Registers a content callback keyed by an integer hash.
     */
    public static void addListenerById(int hashKey, ContentCallback listener) {
        // The set for a key is created on the first add; as a LinkedHashSet, it keeps registration
        // order and ignores a listener already present.
        synchronized (listenersById) {
            Set listeners = (Set) listenersById.get(hashKey);
            if (listeners == null) {
                listeners = new LinkedHashSet();
                listenersById.put(hashKey, listeners);
            }
            listeners.add(listener);
        }
    }

    public static boolean isGameMissing() {
        return game == null;
    }

    /**
     * Removes a content callback keyed by an integer hash.
     */
    public static void removeListenerById(int hashKey, ContentCallback listener) {
        synchronized (listenersById) {
            Set listeners = (Set) listenersById.get(hashKey);
            if (listeners == null) {
                return;
            }
            listeners.remove(listener);
            // Dropping the empty set keeps keys that no longer have listeners out of the map.
            if (listeners.isEmpty()) {
                listenersById.remove(hashKey);
            }
        }
    }

    /**
     * Dispatches a listener event to all callbacks registered for the object.
     */
    public static void notifyListeners(Object tags, Object payload, Object source, String eventType) {
        Set callbacks;
        LinkedList snapshot;
        // The set is copied while the lock is held, and callbacks run after the lock is released,
        // so a callback can add or remove listeners without a ConcurrentModificationException and
        // without holding the lock.
        synchronized (listenersByObject) {
            callbacks = (Set) listenersByObject.get(tags);
            if (callbacks == null) {
                return;
            }
            snapshot = new LinkedList(callbacks);
        }
        Iterator iterator = snapshot.iterator();
        while (iterator.hasNext()) {
            StringResultCallback callback = (StringResultCallback) iterator.next();
            // Each callback receives the tag, the payload and the event type but not the source; a
            // throwing callback is reported, and the rest still run.
            try {
                callback.onResult(tags, payload, eventType);
            } catch (Exception error) {
                handleError(false, error);
            }
        }
    }

    /**
     * Registers a multi-result callback keyed by a tag object.
     */
    public static void addListener(Object tags, StringResultCallback listener) {
        synchronized (listenersByObject) {
            Set callbacks = (Set) listenersByObject.get(tags);
            if (callbacks == null) {
                callbacks = new LinkedHashSet();
                listenersByObject.put(tags, callbacks);
            }
            callbacks.add(listener);
        }
    }

    /**
     * Removes a multi-result callback keyed by a tag object.
     */
    public static void removeListener(Object tags, StringResultCallback listener) {
        synchronized (listenersByObject) {
            Set callbacks = (Set) listenersByObject.get(tags);
            if (callbacks == null) {
                return;
            }
            // An emptied set stays in the map; notifyListeners then copies an empty set and calls
            // nothing.
            callbacks.remove(listener);
        }
    }

    public static void addClickAction(Actor actor, ThrowingRunnable callback, boolean stopPropagation) {
        // A null callback adds no listener at all; otherwise clicks go through
        // ThrottledClickListener, which receives the stopPropagation flag.
        if (callback == null) {
            return;
        }
        actor.addListener(new ThrottledClickListener(actor, callback, stopPropagation));
    }

    /**
     * Rewrites server-relative URLs into absolute URLs against the configured host.
     */
    public static String resolveUrl(String value) {
        if (!value.startsWith("/")) {
            return value;
        }
        return StringUtil.concat(game.getHostUrl(), value);
    }

    public static void postToMain(Runnable callback) {
        Gdx.app.postRunnable(callback);
    }

    public static void enqueueAction(ThrowingConsumer action) {
        // The add happens under the queue lock, because processQueue may poll from another thread;
        // the ReplyAction is then posted to the render thread.
        synchronized (pendingQueue) {
            pendingQueue.add(action);
        }
        postToMain(new ReplyAction(21));
    }

    public static InputStream wrapInputStream(InputStream inputStream, String extension) {
        if (game == null) {
            return inputStream;
        }
        // With a game present, every extension except mp3 and properties (case-insensitive) is
        // wrapped in an AssetInputStream with a ByteTransform; without a game, the raw stream is
        // returned.
        if (!extension.equalsIgnoreCase("mp3") && !extension.equalsIgnoreCase("properties")) {
            return new AssetInputStream(inputStream, new ByteTransform(6));
        }
        return inputStream;
    }

    /**
     * Invokes the callback safely, forwarding any failure to the shared error handler.
     */
    public static void callSafely(ThrowingRunnable callback, boolean showDialog) {
        if (callback == null) {
            return;
        }
        // Only Exception is caught, so Errors still propagate; the boolean is passed on to
        // game.handleException, and nothing happens if no game exists.
        try {
            callback.call();
        } catch (Exception error) {
            handleError(showDialog, error);
        }
    }

    public static void invokeSafely(ThrowingConsumer callback, Object arg, boolean showDialog) {
        if (callback == null) {
            return;
        }
        try {
            callback.accept(arg);
        } catch (Exception error) {
            handleError(showDialog, error);
        }
    }

    /**
     * Needs at least one ASCII letter and one ASCII digit; other characters neither count nor
     * disqualify. For example, "abc123" passes, while "abcdef" and "" fail. The password must be
     * non-null.
     */
    public static boolean isValidPassword(String password) {
        int letterCount = 0;
        int digitCount = 0;
        char[] chars = password.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            char c = chars[i];
            if (c >= 'a' && c <= 'z') {
                letterCount++;
            } else if (c >= 'A' && c <= 'Z') {
                letterCount++;
            } else if (c >= '0' && c <= '9') {
                digitCount++;
            }
        }
        return letterCount > 0 && digitCount > 0;
    }

    public static boolean isValidEmail(String email) {
        if (email == null) {
            return false;
        }
        String trimmed = email.trim().toLowerCase(Locale.ENGLISH);
        if (trimmed.isEmpty()) {
            return false;
        }
        // The pattern is compiled on every call; the top-level part must be 2 to 7 letters after
        // at least one dotted label.
        Pattern emailPattern = Pattern.compile(
                "^[a-zA-Z0-9_!#$%&’*+/=?`{|}~^.-]+@(?:[a-zA-Z0-9-]+\\.)+[a-zA-Z]{2,7}$"
        );
        return emailPattern.matcher(trimmed).matches();
    }

    public static void pauseTransitions() {
        // Uses the queue lock, the same monitor as processQueue and resumeTransitions, so pause
        // and resume cannot interleave with choosing an action.
        synchronized (pendingQueue) {
            pauseCount++;
        }
    }

    public static void endBusy() {
        // Uses the class lock, the same monitor changeScreen and showPanel use to increment
        // busyCount.
        synchronized (AppHelper.class) {
            busyCount--;
        }
    }

    public static void processQueue() {
        synchronized (pendingQueue) {
            // Starts nothing while paused or while another action is active, so at most one queued
            // action runs at a time.
            if (pauseCount > 0 || activeCount > 0) {
                return;
            }
            // The priority queue is checked first; pendingQueue is polled only when the priority
            // queue is empty.
            ThrowingConsumer action = (ThrowingConsumer) priorityQueue.pollFirst();
            if (action == null) {
                action = (ThrowingConsumer) pendingQueue.pollFirst();
            }
            if (action != null) {
                // activeCount is raised before the action runs and is not lowered here on success,
                // so later calls keep returning early until the count is lowered elsewhere.
                activeCount++;
                try {
                    action.accept(new ReplyAction(20));
                } catch (Exception error) {
                    handleError(true, error);
                    activeCount--; // the failed action never reports its end (ReplyAction 20)
                    processQueue();
                }
            }
        }
    }

    public static void resumeTransitions() {
        boolean shouldProcess = false;
        synchronized (pendingQueue) {
            // Pauses nest: after two pauseTransitions and one resume, the count is 1 and nothing
            // is processed.
            pauseCount--;
            if (pauseCount <= 0) {
                shouldProcess = true;
            }
        }
        // processQueue runs outside this block and takes the same lock again itself.
        if (shouldProcess) {
            processQueue();
        }
    }

    public static void startIdleTimer(float delaySeconds) {
        synchronized (AppHelper.class) {
            // A pending timer is cancelled first, so repeated calls restart the countdown instead
            // of stacking tasks.
            if (loadingTimerTask != null) {
                cancelTask(loadingTimerTask);
                loadingTimerTask = null;
            }
            loadingCounter++;
            // The spinner is created and added to the stage root only if no overlay currently
            // exists.
            if (loadingOverlay == null) {
                loadingOverlay = CommonHelpers.createLoadingSpinner();
                game.stage.getRoot().addActor(loadingOverlay);
            }
            // The ReplyAction runs on the libGDX Timer after delaySeconds unless a later call
            // cancels it.
            loadingTimerTask = scheduleDelayed(new ReplyAction(23), delaySeconds);
        }
    }

    public static void resetIdleTimer() {
        // Shared five-second default used before dialogs, panels and screen changes.
        startIdleTimer(5.0F);
    }

    public static Timer.Task scheduleDelayed(Runnable callback, float delaySeconds) {
        // Wraps the Runnable in a RunnableTask because Timer.schedule takes a Timer.Task.
        return Timer.schedule(new RunnableTask(callback), delaySeconds);
    }

    public static void cancelTask(Object task) {
        ((Timer.Task) task).cancel();
    }

    public static void closeTopDialog() {
        // The onscreen keyboard is hidden first, so a dialog's text field does not leave it open.
        if (game != null && game.stage != null) {
            Gdx.input.setOnscreenKeyboardVisible(false);
        }
        // Only the single topmost dialog or popup is closed: a VisDialog fades out, and a
        // PopupScreen is hidden.
        Group dialog = getTopDialog();
        if (dialog instanceof VisDialog) {
            ((VisDialog) dialog).fadeOut();
            return;
        }
        if (dialog instanceof PopupScreen) {
            ((PopupScreen) dialog).hide();
        }
    }

    public static void handleDeepLink(String deepLink) {
        if (game == null) {
            return;
        }
        GameApp app = (GameApp) game;
        if (!deepLink.startsWith("vh://")) {
            Gdx.net.openURI(deepLink);
            return;
        }
        String target = deepLink.substring("vh://".length());
        String[] params = null;
        int slashIndex = target.indexOf("/");
        if (slashIndex >= 0) {
            ArrayList parts = TextFormat.split(target.substring(slashIndex + 1), ",");
            params = new String[parts.size()];
            int i = 0;
            Iterator iterator = parts.iterator();
            while (iterator.hasNext()) {
                params[i++] = (String) iterator.next();
            }
            target = target.substring(0, slashIndex);
        }
        ThrowingRunnable action = null;
        // Targets match case-insensitively; an unrecognised target leaves action null, so nothing
        // runs.
        if (target.equalsIgnoreCase("Menu")) {
            action = new NavigateAction(2);
        } else if (target.equalsIgnoreCase("ArenaPlay")) {
            action = new NetworkAction(
                    params != null && params.length > 0 ? Arena.getByCode(params[0]) : null,
                    currentScreen,
                    null,
                    0
            );
        } else if (target.equalsIgnoreCase("BuyShopItem")) {
            // The argument count is checked before params is indexed, for targets that need
            // positional arguments.
            GameApp.requireArguments(target, params, 2);
            ShopItem item = Shop.getByCode(params[0]).getItem(app.player, params[1]);
            action = new MatchAction(0, app.player, item);
        } else if (target.equalsIgnoreCase("ChangeCue")) {
            GameApp.requireArguments(target, params, 1);
            action = new NetworkAction(app.player.cueStates, Cue.getByCode(params[0]), null, 1);
        } else if (target.equalsIgnoreCase("ChangeLocale")) {
            GameApp.requireArguments(target, params, 1);
            action = new ClearDialogsAction(params[0]);
        } else if (target.equalsIgnoreCase("ChangeRule")) {
            GameApp.requireArguments(target, params, 1);
            action = new ServerAction(params[0], 0);
        } else if (target.equalsIgnoreCase("CreatePrivateRoom")) {
            GameApp.requireArguments(target, params, 3);
            action = new RequestAction(
                    params[0],
                    StringFormat.parseMode(params[1]),
                    StringFormat.parseLimit(params[2])
            );
        } else if (target.equalsIgnoreCase("EnterPrivateRoom")) {
            GameApp.requireArguments(target, params, 1);
            action = new ServerAction(params[0], 1);
        } else if (target.equalsIgnoreCase("GiftCode")) {
            action = new NavigateAction(1);
        } else if (target.equalsIgnoreCase("ManageCue")) {
            // The argument is optional here; null is passed when none is given.
            action = new ServerAction(params != null && params.length > 0 ? params[0] : null, 2);
        } else if (target.equalsIgnoreCase("MatchHistory")) {
            // Without an argument, this defaults to the current player's own id; a non-numeric
            // argument makes Long.parseLong throw before callSafely is reached.
            long playerId = params == null || params.length <= 0
                    ? app.player.getUserId().longValue()
                    : Long.parseLong(params[0]);
            action = new OpenPlayerAction(playerId);
        } else if (target.equalsIgnoreCase("OpenArena")) {
            action = new TransitionAction(currentScreen, 0);
        } else if (target.equalsIgnoreCase("OpenCampaign")) {
            action = new TransitionAction(currentScreen, 1);
        } else if (target.equalsIgnoreCase("OpenDailyBonus")) {
            action = new StageStartAction(app.player.dailyBonus, 0);
        } else if (target.equalsIgnoreCase("OpenInGamePlayerProfile")) {
            GameApp.requireArguments(target, params, 2);
            action = new PlayerRuleAction(Long.parseLong(params[0]), params[1]);
        } else if (target.equalsIgnoreCase("OpenInventory")) {
            action = new NavigateAction(3);
        } else if (target.equalsIgnoreCase("OpenPlayerProfile")) {
            Long playerId = params == null || params.length <= 0
                    ? app.player.getUserId().longValue()
                    : Long.parseLong(params[0]);
            action = new MultiAction(playerId, 2);
        } else if (target.equalsIgnoreCase("OpenPrivateLobby")) {
            action = new TransitionAction(currentScreen, 2);
        } else if (target.equalsIgnoreCase("OpenRanking")) {
            GameApp.requireArguments(target, params, 2);
            action = new MatchAction(1, params[0], params[1]);
        } else if (target.equalsIgnoreCase("OpenTower")) {
            action = new TransitionAction(currentScreen, 3);
        } else if (target.equalsIgnoreCase("Replay")) {
            GameApp.requireArguments(target, params, 2);
            action = new MatchDataRequest(Long.parseLong(params[0]), Long.parseLong(params[1]));
        } else if (target.equalsIgnoreCase("ShowAchievement")) {
            // The code is tried as an AchievementGroup first; if that lookup throws, it is looked
            // up as a Schedule instead.
            Object scheduleKey = null;
            if (params != null && params.length > 0) {
                try {
                    scheduleKey = AchievementGroup.getByCode(params[0]);
                } catch (Exception error) {
                    scheduleKey = Schedule.getByCode(params[0]);
                }
            }
            action = new MultiAction(scheduleKey, 3);
        } else if (target.equalsIgnoreCase("ShowShop")) {
            action = new MultiAction();
        } else if (target.equalsIgnoreCase("ShowTutorial")) {
            GameApp.requireArguments(target, params, 1);
            TutorialStage stage = TutorialStage.getByCode(params[0]);
            action = new MatchAction(stage);
        } else if (target.equalsIgnoreCase("showIM")) {
            action = new StartupAction(8);
        } else if (target.equalsIgnoreCase("Register")) {
            action = new StartupAction(3);
        } else if (target.equalsIgnoreCase("RefineProfile")) {
            action = new StartupAction(4);
        } else if (target.equalsIgnoreCase("ChangePassword")) {
            action = new StartupAction(5);
        } else if (target.equalsIgnoreCase("ChangePhoto")) {
            action = new StartupAction(6);
        } else if (target.equalsIgnoreCase("ChangeName")) {
            action = new StartupAction(7);
        } else if (target.equalsIgnoreCase("openWebView")) {
            GameApp.requireArguments(target, params, 1);
            // The params are rejoined with commas, because the earlier split on "," would
            // otherwise cut a URL that contains commas; the web view is opened on the Android UI
            // thread.
            String url = TextFormat.join(",", (List) Arrays.asList(params));
            BaseApp2 currentGame = game;
            if (currentGame != null) {
                GameApplication application = (GameApplication) currentGame;
                application.launcher.runOnUiThread(new UiRunnable(7, application, url));
            }
        }
        // The action runs through callSafely with the flag set to true, so a failing handler goes
        // to game.handleException.
        if (action != null) {
            callSafely(action, true);
        }
    }

    public static void playSound(String key) {
        if (game == null || game == null) {
            return;
        }
        SoundCache manager = game.dataStore;
        // Muted volume skips the lookup entirely; a missing sound key also plays nothing.
        if (manager.soundVolume <= 0.0F) {
            return;
        }
        Sound sound = manager.getSound(key);
        if (sound != null) {
            sound.play(manager.soundVolume);
        }
    }

    public static String getLocaleName(String locale) {
        HashMap hashMap = localeNames;
        synchronized (hashMap) {
            // The file is loaded only while the map is empty; if reading fails, the map stays
            // empty, and the next call tries again.
            if (hashMap.isEmpty()) {
                try (InputStream inputStream = Gdx.files.internal("locales/locale.txt").read()) {
                    for (ConfigNode node : (ArrayList<ConfigNode>) new ConfigParser(inputStream).getChildren()) {
                        localeNames.put(node.key, node.getValue(node));
                    }
                } catch (IOException error) {
                    error.printStackTrace();
                }
            }
            // Keys are looked up in upper case, so "en" finds the "EN" entry; locale must not be
            // null.
            return (String) localeNames.get(locale.toUpperCase(Locale.ENGLISH));
        }
    }

    public static String getCountryName(String countryCode) {
        HashMap hashMap = countryNames;
        synchronized (hashMap) {
            // Same lazy-loading rule as getLocaleName, applied to the country file.
            if (hashMap.isEmpty()) {
                try (InputStream inputStream = Gdx.files.internal("locales/country.txt").read()) {
                    for (ConfigNode node : (ArrayList<ConfigNode>) new ConfigParser(inputStream).getChildren()) {
                        countryNames.put(node.key, node.getValue(node));
                    }
                } catch (IOException error) {
                    error.printStackTrace();
                }
            }
            return (String) countryNames.get(countryCode.toUpperCase(Locale.ENGLISH));
        }
    }

    public static TextureAtlas getAtlas2() {
        // game.getClass() throws when no game is set; the atlas itself comes from the VisUI skin.
        game.getClass();
        return VisUI.getSkin().getAtlas();
    }

    public static TextureAtlas.AtlasRegion getRegion(String regionName) {
        return getAtlas2().findRegion(regionName);
    }

    public static TextureAtlas.AtlasRegion findRegion2(String regionName) {
        return getRegion(regionName);
    }

    public static boolean isLandscape() {
        return game.landscape;
    }

    /**
     * Picks a random avatar region, collecting the avatar regions of the skin atlas on first use.
     */
    public static TextureAtlas.AtlasRegion getRandomAvatar() {
        // The list is filled once, under its own lock, with every skin region whose name starts
        // with avatarPrefix, then trimmed.
        synchronized (avatarRegions) {
            if (avatarRegions.isEmpty()) {
                Iterator iterator = getAtlas2().getRegions().iterator();
                while (iterator.hasNext()) {
                    TextureAtlas.AtlasRegion region = (TextureAtlas.AtlasRegion) iterator.next();
                    if (region.name.startsWith(avatarPrefix)) {
                        avatarRegions.add(region);
                    }
                }
                avatarRegions.trimToSize();
            }
        }
        // MathUtils.random(n) includes n, so random(size - 1) picks any index from 0 to size - 1.
        return (TextureAtlas.AtlasRegion) avatarRegions.get(MathUtils.random(avatarRegions.size() - 1));
    }

    public static long getServerTime() {
        BaseApp2 currentGame = game;
        if (currentGame == null) {
            return System.currentTimeMillis();
        }
        // Local clock plus game.lastSyncTime; without a game, the plain local time is returned.
        return System.currentTimeMillis() + currentGame.lastSyncTime;
    }

    public static ImagePicker getBoard() {
        BaseApp2 currentGame = game;
        return currentGame == null ? null : ((GameApplication) currentGame).imagePicker;
    }

    public static MessagingSessionHelper getAudioManager() {
        BaseApp2 currentGame = game;
        return currentGame == null ? null : ((BaseApp) currentGame).executor;
    }

    public static SoundCache getSoundManager() {
        BaseApp2 currentGame = game;
        return currentGame == null ? null : currentGame.dataStore;
    }

    public static void runInBackground(Runnable callback) {
        // Without a game, the callback runs synchronously on the caller's thread; otherwise, each
        // call starts a new thread.
        if (game == null) {
            callback.run();
            return;
        }
        Thread thread = new Thread(callback);
        thread.start();
    }


    /**
     * Reads the stored entry data and removes it from the preferences.
     */
    public static JsonValue takeEntryData() {
        Preferences prefs = Gdx.app.getPreferences("setting");
        String rawData = prefs.getString("entryData");
        // The entry is removed and flushed as soon as it is read, so the data is handed out at
        // most once.
        if (rawData != null && !rawData.isEmpty()) {
            prefs.remove("entryData");
            prefs.flush();
        }
        // Preferences.getString returns an empty string for a missing key, and the empty case ends
        // with null.
        if (rawData == null || rawData.isEmpty()) {
            return null;
        }
        return new JsonReader().parse(rawData);
    }

    public static LinkedList getRegionNames() {
        LinkedList names = new LinkedList();
        for (Iterator iterator = game.getFlagAtlas().getRegions().iterator(); iterator.hasNext();) {
            TextureAtlas.AtlasRegion region = (TextureAtlas.AtlasRegion) iterator.next();
            // Region names starting with "locale_" and the "unknown" placeholder are excluded; the
            // rest are returned in upper case in atlas order.
            if (!region.name.startsWith("locale_") && !region.name.equalsIgnoreCase("unknown")) {
                names.add(region.name.toUpperCase(Locale.ENGLISH));
            }
        }
        return names;
    }

    public static Drawable tintDrawable(Drawable source, Color color) {
        // The tint call returns a new drawable for each of the three supported types; any other
        // drawable, or null, comes back untinted.
        if (source instanceof TiledDrawable) {
            return ((TiledDrawable) source).tint(color);
        }
        if (source instanceof NinePatchDrawable) {
            return ((NinePatchDrawable) source).tint(color);
        }
        if (source instanceof TextureRegionDrawable) {
            return ((TextureRegionDrawable) source).tint(color);
        }
        return source;
    }

    public static BitmapFont getFont2(String fontName) {
        if (game == null) {
            return null;
        }
        return VisUI.getSkin().getFont(fontName);
    }


    public static TextureRegion loadRegion(String assetPath, DisposableRegistry cache) {
        return game == null ? null : game.overlay.loadRegion(assetPath, cache);
    }

    public static TextureAtlas loadAtlas(String assetPath, DisposableRegistry cache) {
        TextureAtlas result = null;
        if (game != null) {
            ExternalDataLoader textureCache = game.overlay;
            textureCache.getClass();
            // Atlas keys are prefixed with "A", so they cannot collide with the "E" keys that
            // loadTextureAsync uses in the same loader.
            String key = "A".concat(assetPath);
            synchronized (textureCache) {
                // The caller's registry is checked first; if it already holds this atlas, it is
                // returned without taking another lease.
                if (cache != null) {
                    result = (TextureAtlas) cache.disposables.get(key);
                }
                // On a registry miss, the loader's shared map is checked and the atlas is created
                // there if absent, so two owners loading the same path share one TextureAtlas; the
                // nested lock is the same monitor and is reentrant.
                if (result == null) {
                    CachedAtlas cached;
                    synchronized (textureCache) {
                        cached = (CachedAtlas) textureCache.atlases.get(key);
                        result = cached;
                        if (result == null) {
                            cached = new CachedAtlas(textureCache, key, new TextureAtlas(assetPath));
                            result = cached;
                            textureCache.atlases.put(key, result);
                        }
                    }
                    // Each owner that receives the atlas from the shared map leases it once and
                    // registers it under its key.
                    cached.lease();
                    if (cache != null) {
                        cache.register(key, result);
                    }
                }
            }
        }
        return result;
    }

    public static TextureRegionDrawable loadRegionDrawable(String assetPath, DisposableRegistry cache) {
        TextureRegionDrawable result = null;
        if (game != null) {
            result = new TextureRegionDrawable(game.overlay.loadRegion(assetPath, cache));
        }
        return result;
    }

    public static void loadTextureAsync(String assetPath, ThrowingConsumer callback, DisposableRegistry cache, int priority, int maxSize, boolean highQuality) {
        ExternalDataLoader textureCache = game.overlay;
        ResultForwarder forwarder = new ResultForwarder(callback, 0);
        textureCache.getClass();
        // A null or empty path, or a path whose key is marked as failed, delivers the skin's
        // "error" region through the callback right away.
        if (assetPath == null || assetPath.isEmpty()) {
            invokeSafely(forwarder, getRegion("error"), true);
            return;
        }
        // Cache key combines quality flag, priority and path.
        String qualityPrefix = highQuality ? "C" : "";
        // For example, path "img/a.png" with priority 2 and highQuality set gives the key
        // "EC2img/a.png"; the same path at another priority or quality is cached separately.
        String key = "E" + qualityPrefix + priority + assetPath;
        boolean firstRequest;
        synchronized (textureCache) {
            if (textureCache.failedPaths.contains(key)) {
                invokeSafely(forwarder, getRegion("error"), true);
                return;
            }
            TextureRegion region;
            if (cache == null) {
                region = null;
            } else {
                // A hit in the caller's own registry is delivered without a new lease.
                region = (TextureRegion) cache.disposables.get(key);
            }
            if (region != null) {
                invokeSafely(forwarder, region, true);
                return;
            }
            CachedRegion cached = textureCache.regions.get(key);
            // A hit in the shared cache is leased once for this owner, registered with it and
            // delivered synchronously on the calling thread.
            if (cached != null) {
                cached.lease();
                if (cache != null) {
                    cache.register(key, cached);
                }
                invokeSafely(forwarder, cached, true);
                return;
            }
            // On a miss, the request joins the list of waiters for this key; the PopupHandle keeps
            // both the callback and the owner's registry.
            List pending = (List) textureCache.pendingLoads.get(key);
            if (pending == null) {
                pending = new LinkedList();
                textureCache.pendingLoads.put(key, pending);
            }
            // Only the request that found the list empty starts a background load; later requests
            // for the same key only wait on the list.
            firstRequest = pending.isEmpty();
            pending.add(new PopupHandle(forwarder, cache));
        }
        if (firstRequest) {
            runInBackground(new UrlLoadTask(textureCache, assetPath, key, priority, maxSize, highQuality));
        }
    }


    public static Drawable getDrawable2(String drawableName) {
        Drawable result = null;
        // Null or empty names, or a missing game, return null without touching the skin.
        if (game != null && drawableName != null && !drawableName.isEmpty()) {
            result = VisUI.getSkin().getDrawable(drawableName);
        }
        return result;
    }

    /**
     * Retrieves a drawable from the shared skin and applies a transient tint color.
     */
    public static Drawable getTintedDrawable(int rgbaColor, String drawableName) {
        Drawable drawable = getDrawable2(drawableName);
        // The int is read as an RGBA8888 value by the Color constructor, and a new tinted drawable
        // is built on every call.
        return tintDrawable(drawable, new Color(rgbaColor));
    }

    public static Drawable tintNamedDrawable(String drawableName, Color color) {
        return tintDrawable(getDrawable2(drawableName), color);
    }

    public static TextureRegionDrawable getRegionDrawable(String regionName) {
        if (game == null) {
            return null;
        }
        // Null or empty names fall back to "unknown"; lookup uses the lower-cased name, and a
        // missing region also falls back to the "unknown" flag.
        if (regionName == null || regionName.isEmpty()) {
            regionName = "unknown";
        }
        TextureAtlas atlas = game.getFlagAtlas();
        TextureAtlas.AtlasRegion region = atlas.findRegion(regionName.toLowerCase(Locale.ENGLISH));
        if (region == null) {
            region = game.getFlagAtlas().findRegion("unknown");
        }
        TextureRegionDrawable drawable = new TextureRegionDrawable(region);
        return drawable;
    }

    public static TiledDrawable getTiledDrawable2(String drawableName) {
        if (game != null && !drawableName.isEmpty()) {
            return VisUI.getSkin().getTiledDrawable(drawableName);
        }
        return null;
    }

    /**
     * Switches to a new screen, animating the previous one out.
     */
    public static void changeScreen(GameScreen newScreen, String style, ThrowingRunnable onComplete) {
        // previousScreen holds the screen being replaced, because this method sets both fields to
        // the new screen below.
        GameScreen oldScreen = previousScreen;
        if (oldScreen != null && oldScreen.stage != null) {
            // The outgoing stage is flagged as abandoned before anything else changes.
            oldScreen.stage.abandoned = true;
        }
        // The busy counter and the queue pause are raised here and are not lowered in this method.
        synchronized (AppHelper.class) {
            busyCount++;
        }
        pauseTransitions();
        // All windows, popups and backdrops are closed before the new screen becomes current.
        AppHelper.closeAllPanels(null);
        currentScreen = newScreen;
        previousScreen = newScreen;
        BaseApp2 currentGame = game;
        if (currentGame != null) {
            String placePath = newScreen.getPath();
            long now = System.currentTimeMillis();
            // The time spent on the previous path is logged to Firebase as "pathStay" with its
            // duration in milliseconds; the replace leaves the name unchanged, since it has no
            // dot.
            if (currentGame.pendingText != null) {
                long elapsed = now - currentGame.lastTime;
                HashMap<String, String> params = new HashMap<>();
                params.put("path", currentGame.pendingText);
                HashMap<String, Long> extras = new HashMap<>();
                extras.put("duration", elapsed);
                GameApplication application = (GameApplication) currentGame;
                Bundle bundle = new Bundle();
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    bundle.putString(entry.getKey(), entry.getValue());
                }
                for (Map.Entry<String, Long> entry : extras.entrySet()) {
                    bundle.putLong(entry.getKey(), entry.getValue());
                }
                FirebaseAnalytics analytics = application.analytics;
                String eventName = TextFormat.replace("pathStay", ".", "_");
                analytics.logEvent(eventName, bundle);
            }
            // The new path and the current time are stored, so the next screen change can measure
            // how long this screen stayed.
            currentGame.pendingText = placePath;
            currentGame.lastTime = now;
            Gdx.app.log("APP", "Place changed to " + placePath);
            // Listeners registered under the game object get the "placeChanged" event, with the
            // new screen as payload.
            AppHelper.notifyListeners(currentGame, newScreen, oldScreen, "placeChanged");
        }

        // Non-fade styles show the new screen at once while the old one slides out; with "fade",
        // the new screen is shown only after the old one finishes fading, unless there is no old
        // screen.
        boolean isFade = "fade".equals(style);
        boolean reverse = !isFade;
        if (oldScreen != null) {
            resetIdleTimer();
        }
        DialogAction showCallback = new DialogAction(newScreen, oldScreen, style, onComplete, 4);
        if (!isFade || oldScreen == null) {
            callSafely(showCallback, true);
        }
        // The old screen gets onBeforeClose first; a screen without a stage is cleared at once,
        // while one with a stage animates out, and SessionCallback receives the reverse flag and
        // the show callback.
        if (oldScreen != null) {
            oldScreen.onBeforeClose();
            FocusGroup oldStage = oldScreen.stage;
            if (oldStage == null) {
                oldScreen.clearViews();
                if (isFade) {
                    callSafely(showCallback, true);
                }
            } else {
                animateTransition(oldStage, style, false, new SessionCallback(oldScreen, reverse, showCallback));
            }
        }
    }

    public static void showWaitDialog() {
        ImagePicker board = getBoard();
        if (board == null) {
            return;
        }
        // Does nothing when there is no ImagePicker, which is the case whenever no game is set.
        postToMain(new ReplyAction(24));
    }

    public static int getCenterY() {
        BaseApp2 currentGame = game;
        // Without a game, these defaults describe a 1400 x 810 world, with the center at half of
        // each size.
        return currentGame == null ? 405 : currentGame.centerY;
    }

    public static int getCenterX() {
        BaseApp2 currentGame = game;
        return currentGame == null ? 700 : currentGame.centerX;
    }

    public static int getWorldHeight() {
        BaseApp2 currentGame = game;
        return currentGame == null ? 810 : currentGame.worldHeight;
    }

    public static int getWorldWidth() {
        BaseApp2 currentGame = game;
        return currentGame == null ? 1400 : currentGame.worldWidth;
    }

    public static AlertDialog createAlert(int alertType, String message) {
        GameApp app = (GameApp) game;
        app.getClass();
        AlertDialog dialog = new AlertDialog(app, getText("ALERT"), message, alertType);
        // The alert is not shown here: it is wrapped in an ActionCallback2 and put on the pending
        // queue, and the dialog is returned straight away.
        enqueueAction(new ActionCallback2(dialog, 12));
        return dialog;
    }



    public static JsonValue parseJsonBytes(byte[] bytes) {
        JsonValue result = null;
        int offset = 0;
        int length = bytes.length;
        // An empty array returns null; the first byte picks the decoder.
        if (bytes.length > 0) {
            // Text payloads start with '{' or '['; anything else is the binary encoding.
            if (bytes.length > 0 && (bytes[0] == '{' || bytes[0] == '[')) {
                try {
                    result = new JsonReader().parse(new String(bytes, offset, length, "utf-8"));
                } catch (Exception error) {
                    error.printStackTrace();
                }
            } else if (bytes[0] == (byte) 0xFF) {
                PacketReader reader = new PacketReader(bytes, length);
                reader.readByte();
                reader.readHeader();
                result = getThreadParser().valueCodec.read(reader);
            } else {
                PacketReader reader = new PacketReader(bytes, length);
                result = getThreadParser().valueCodec.read(reader);
            }
        }
        return result;
    }

    public static synchronized KeywordTable getThreadParser() {
        // Each thread gets its own KeywordTable built from the shared keyword set on first use.
        KeywordTable parser = (KeywordTable) threadLocalParser.get();
        if (parser == null) {
            parser = new KeywordTable(keywords);
            threadLocalParser.set(parser);
        }
        return parser;
    }

    public static String formatDuration(long seconds) {
        // 90061 s gives 1 day plus 3661 s, so "1d, " followed by formatTime(3661); exactly 86400 s
        // gives "1 day" from the DAY text; anything under a day uses formatTime only.
        long days = seconds / 86400L;
        if (days == 0L) {
            return TextFormat.formatTime(seconds, false);
        }
        long remainder = seconds - 86400L * days;
        if (remainder <= 0L) {
            return days + " " + getText("DAY").toLowerCase(Locale.ENGLISH);
        }
        String readableTime = TextFormat.formatTime(remainder, false);
        return days + "d, " + readableTime;
    }

    /**
     * Closes the windows, popups and backdrops on the stage that the filter accepts.
     */
    public static void closeAllPanels(ActorFilter filter) {
        // The keyboard is hidden only when a game and stage exist; the stage itself must exist for
        // the scan below.
        if (game != null && game.stage != null) {
            Gdx.input.setOnscreenKeyboardVisible(false);
        }
        Iterator iterator = new ArrayList(EntityRegistry.entries.values()).iterator();
        if (iterator.hasNext()) {
            iterator.next().getClass();
            throw new ClassCastException();
        }
        // Actors are collected first and closed afterwards, because removing or hiding while
        // iterating the stage's child array would change it mid-loop.
        LinkedList windows = new LinkedList();
        LinkedList panels = new LinkedList();
        LinkedList backdrops = new LinkedList();
        Iterator actionIterator = game.stage.getRoot().getChildren().iterator();
        while (actionIterator.hasNext()) {
            Actor actor = (Actor) actionIterator.next();
            // A null filter selects every window, popup screen and modal backdrop among the root's
            // children.
            if (filter == null || filter.matches(actor)) {
                if (actor instanceof Window) {
                    windows.add((Window) actor);
                } else if (actor instanceof PopupScreen) {
                    panels.add((PopupScreen) actor);
                } else if (actor instanceof ModalBackdrop) {
                    backdrops.add((ModalBackdrop) actor);
                }
            }
        }
        Iterator windowIterator = windows.iterator();
        while (windowIterator.hasNext()) {
            Window window = (Window) windowIterator.next();
            // VisDialogs fade out, while other windows are removed at once; popups are hidden, and
            // backdrops removed, afterwards.
            if (window instanceof VisDialog) {
                ((VisDialog) window).fadeOut();
            } else {
                window.remove();
            }
        }
        Iterator panelIterator = panels.iterator();
        while (panelIterator.hasNext()) {
            ((PopupScreen) panelIterator.next()).hide();
        }
        Iterator backdropIterator = backdrops.iterator();
        while (backdropIterator.hasNext()) {
            ((ModalBackdrop) backdropIterator.next()).remove();
        }
    }

    public static String formatRatio(double firstValue, double secondValue) {
        // Both values are truncated to long before formatting, so 1234.9 and 5000 give
        // "1,234/5,000".
        String firstText = TextFormat.formatNumber((long) firstValue, "#,###");
        String secondText = TextFormat.formatNumber((long) secondValue, "#,###");
        return StringUtil.join(firstText, "/", secondText);
    }

    public static String formatCurrency(long value) {
        // Without locale info, this falls back to TextFormat.formatSeconds.
        LocaleInfo localeInfo = game.localeInfo;
        if (localeInfo != null) {
            long value2 = Math.abs(value);
            if (localeInfo.c == null) {
                // The unit keys are sorted once with IndexedComparator(24) and stored back on the
                // locale info as an unmodifiable list, so later calls skip the sort.
                ArrayList list = new ArrayList(((AbstractMap) localeInfo.b).keySet());
                Collections.sort(list, new IndexedComparator(24));
                localeInfo.c = Collections.unmodifiableList(list);
            }
            List sortedUnits = localeInfo.c;
            SplitDuration split = new SplitDuration();
            // Walks the sorted units and stops at the first one whose factor times count exceeds
            // the absolute value, or at the last unit.
            for (int i = 0; i < sortedUnits.size(); i++) {
                DurationUnit unit = (DurationUnit) sortedUnits.get(i);
                long unitFactor = Math.abs(unit.c);
                long unitValue = Math.abs(unit.b);
                boolean isLastUnit = i == sortedUnits.size() - 1;
                // A unit with a zero count takes the ratio of the next unit's factor to its own.
                if (0L == unitValue && !isLastUnit) {
                    DurationUnit nextUnit = (DurationUnit) sortedUnits.get(i + 1);
                    unitValue = nextUnit.c / unit.c;
                }
                if (unitValue * unitFactor <= value2 && !isLastUnit) {
                    continue;
                }
                split.c = unit;
                // When the chosen unit's factor is larger than the value, the result keeps only
                // the sign, as ±1 with a remainder of 0; otherwise, it holds the whole multiple
                // and the remainder.
                if (unitFactor > value2) {
                    split.a = 0L > value ? -1L : 1L;
                    split.b = 0L;
                } else {
                    long wholeValue = value / unitFactor;
                    split.a = wholeValue;
                    split.b = value - wholeValue * unitFactor;
                }
                break;
            }
            UnitFormat formatRule;
            if (split.c == null) {
                formatRule = null;
            } else {
                ConcurrentHashMap units = localeInfo.b;
                if (units.get(split.c) != null) {
                    formatRule = (UnitFormat) units.get(split.c);
                } else {
                    // If no format is mapped directly to the chosen unit, a map keyed by each
                    // unit's a() result is built, and the lookup is repeated through it.
                    ConcurrentHashMap formatMap = new ConcurrentHashMap();
                    Iterator keyIterator = ((AbstractMap) units).keySet().iterator();
                    while (keyIterator.hasNext()) {
                        DurationUnit unit = (DurationUnit) keyIterator.next();
                        formatMap.put(unit.a(), (UnitFormat) units.get(unit));
                    }
                    formatRule = (UnitFormat) formatMap.get(split.c.a());
                }
            }
            return formatRule.a(split, formatRule.c(split));
        }
        return TextFormat.formatSeconds(value);
    }

    public static String getText(String key) {
        // Returns "" without a game, null when the locale bundle is missing, and "" for a null key
        // or a key that is not found.
        if (game == null) {
            return "";
        }
        ConfigNode bundle = game.localeBundle;
        if (bundle == null) {
            return null;
        }
        if (key == null) {
            return "";
        }
        ConfigNode match = bundle.findNode(key);
        return match != null ? match.getValue(match) : "";
    }

    public static String getLengthViolationText(String value) {
        if (game == null) {
            return "";
        }
        ConfigNode bundle = game.localeBundle;
        if (bundle == null) {
            return null;
        }
        // The two indexed placeholders in LENGTH_VIOLATED are filled with the given value and the
        // fixed limit 30.
        String[] args = new String[2];
        args[0] = value;
        args[1] = "30";
        String message = "";
        ConfigNode messageNode = bundle.findNode("LENGTH_VIOLATED");
        if (messageNode != null) {
            message = messageNode.getValue(messageNode);
        }
        for (int i = 0; i < 2; i++) {
            String token = StringFormat.wrapIndex(i, "<%p", ">");
            message = TextFormat.replace(message, token, args[i]);
        }
        return message;
    }

    public static void showDialog(BaseDialog dialog) {
        // The idle timer is restarted first, then the dialog is shown on the render thread at the
        // next frame.
        resetIdleTimer();
        postToMain(new DialogShowAction(dialog, 0));
    }

    public static void showPanel(PopupScreen panel) {
        // Unlike showDialog, this also raises busyCount before posting the panel.
        synchronized (AppHelper.class) {
            busyCount++;
        }
        resetIdleTimer();
        postToMain(new ScreenAction(panel, 1));
    }

    public static void showDigitsInput(String title, String initialValue, ThrowingConsumer callback) {
        ((GameApp) game).getClass();
        VisTextField inputField = new VisTextField(initialValue);
        // The field accepts digits only, the title also serves as its placeholder text, and the
        // dialog is 450 wide.
        inputField.setTextFieldFilter(new VisTextField.TextFieldFilter.DigitsOnlyFilter());
        Float dialogWidth = 450.0F;
        inputField.setMessageText(title);
        showDialog(new TextFieldDialog(title, inputField, dialogWidth, callback));
    }

    public static void showConfirm(String title, String message, String cancelCaption, ThrowingRunnable okAction) {
        game.getClass();
        // The dialog title is the CONFIRM text; the given title is passed as the last constructor
        // argument.
        showDialog(new ConfirmDialog(getText("CONFIRM"), message, okAction, cancelCaption, title));
    }


    public static AnimatedDrawable loadBitmapFont(TextureAtlas atlasParam, String path) {
        // Reads Spine skeleton JSON from an internal file with the given atlas and wraps it via
        // createLoader.
        return createLoader(new SkeletonJson(atlasParam).readSkeletonData(Gdx.files.internal(path)));
    }

    public static AnimatedDrawable createLoader(SkeletonData callback) {
        // Each call builds a new Skeleton and an AnimationState with its own state data, while
        // sharing the one static renderer.
        Skeleton observer = new Skeleton(callback);
        AnimationState delegate = new AnimationState(new AnimationStateData(callback));
        SkeletonRenderer loader = assetLoader;
        return new AnimatedDrawable(loader, observer, delegate);
    }

    public static Actor findActorByClass(Class actorClass) {
        Iterator iterator = game.stage.getRoot().getChildren().iterator();
        while (iterator.hasNext()) {
            Actor actor = (Actor) iterator.next();
            // Only exact class matches among the root's direct children count; subclasses and
            // nested actors are not found.
            if (actor.getClass() == actorClass) {
                return actor;
            }
        }
        return null;
    }

    /**
     * Creates a small thumbnail and forwards it back through the provided callback.
     */
    public static void createThumbnail(byte[] data, ThrowingConsumer callback) {
        ((BaseApp) game).getClass();
        Pixmap source = new Pixmap(data, 0, data.length);
        // Images at most 128 in both dimensions are passed on unchanged, together with the
        // original bytes.
        if (source.getWidth() <= 128 && source.getHeight() <= 128) {
            PixmapData result = new PixmapData(source, data);
            invokeSafely(callback, result, true);
            return;
        }
        int width;
        int height;
        // The shorter side is scaled to 128 and the longer side overflows, centered: a 256x512
        // source is drawn 128 wide and 256 tall at y = -64, so the 128x128 output is a centered
        // crop.
        if (source.getWidth() < source.getHeight()) {
            height = 128;
            width = source.getHeight() * 128 / source.getWidth();
        } else {
            width = 128;
            height = source.getWidth() * 128 / source.getHeight();
        }
        Pixmap scaled = new Pixmap(128, 128, Pixmap.Format.RGBA8888);
        scaled.drawPixmap(source, 0, 0, source.getWidth(), source.getHeight(), (128 - height) / 2, (128 - width) / 2, height, width);
        callSafely(new DispatchTask2(8, scaled, callback), true);
        // The source pixmap is disposed only after the scaled one has been handed to
        // DispatchTask2.
        source.dispose();
    }

    public static void animateTransition(FocusGroup target, String style, boolean preAnimate, ThrowingRunnable onComplete) {
        // libGDX's SequenceAction extends ParallelAction, but it runs its children in order, so
        // the callback runs only after the fade or slide ends.
        ParallelAction action = new SequenceAction();
        if (style.equals("fade")) {
            Color color = target.getColor();
            // When preAnimate is set, the target starts transparent and fades in; otherwise, it
            // starts opaque and fades out over 0.5 s.
            color.a = preAnimate ? 0.0F : 1.0F;
            target.setColor(color.r, color.g, color.b, color.a);
            action.addAction(Actions.alpha(1.0F - color.a, 0.5F));
            action.addAction(Actions.run(new DelayedCallback(onComplete, 3)));
            target.addAction(action);
            return;
        }
        Vector2 start = new Vector2(0.0F, 0.0F);
        Vector2 end = new Vector2(0.0F, 0.0F);
        // An unknown style keeps the sentinel value, so both start and end stay at the origin: the
        // target is placed at 0,0 and the callback still runs after 0.5 s.
        char c = '\uffff';
        switch (style) {
            case "bottom":
                c = 0;
                break;
            case "top":
                c = 1;
                break;
            case "left":
                c = 2;
                break;
            case "right":
                c = 3;
                break;
        }
        // When preAnimate is set, the target enters from an offset to 0,0; otherwise, it leaves
        // from 0,0 to an offset. For "bottom" with the default height, entering starts at y =
        // -810, while leaving ends at y = 810.
        switch (c) {
            case 0:
                if (preAnimate) {
                    start.y = -(float) AppHelper.getWorldHeight();
                } else {
                    end.y = AppHelper.getWorldHeight();
                }
                break;
            case 1:
                if (preAnimate) {
                    start.y = (float) AppHelper.getWorldHeight();
                } else {
                    end.y = -(float) AppHelper.getWorldHeight();
                }
                break;
            case 2:
                if (preAnimate) {
                    start.x = (float) AppHelper.getWorldWidth();
                } else {
                    end.x = -(float) AppHelper.getWorldWidth();
                }
                break;
            case 3:
                if (preAnimate) {
                    start.x = -(float) AppHelper.getWorldWidth();
                } else {
                    end.x = AppHelper.getWorldWidth();
                }
                break;
            default:
                break;
        }
        target.setPosition(start.x, start.y);
        action.addAction(Actions.moveTo(end.x, end.y, 0.5F, Interpolation.sineIn));
        action.addAction(Actions.run(new DelayedCallback(onComplete, 4)));
        target.addAction(action);
    }

    public static void applyViewport(com.badlogic.gdx.graphics.glutils.FrameBuffer buffer) {
        // The ratio of back-buffer height to logical height converts world units to pixels; scale
        // 1 with 2160/1080 gives 2, so a 1400-wide world becomes a 2800-pixel viewport.
        float scaleY = (game == null ? 1.0F : game.scale) * Gdx.graphics.getBackBufferHeight() / Gdx.graphics.getHeight();
        int offsetX = Math.round((game == null ? 0.0F : game.offsetX) * scaleY);
        int offsetY = Math.round((game != null ? game.offsetY : 0.0F) * scaleY);
        int regionWidth = Math.round(getWorldWidth() * scaleY);
        int regionHeight = Math.round(getWorldHeight() * scaleY);
        // FrameBuffer.end with explicit bounds unbinds the buffer and restores the viewport to the
        // letterboxed game area.
        buffer.end(offsetX, offsetY, regionWidth, regionHeight);
    }

    public static void setStyleName(String mapPath) {
        if (game == null || mapPath == null) {
            return;
        }
        MusicPlayer player = game.musicPlayer;
        // The same path does not restart playback; a new path is stored, the state is set to 1 and
        // playback is started.
        if (mapPath.equals(player.currentPath)) {
            return;
        }
        player.currentPath = mapPath;
        player.state = 1;
        player.play();
    }

    public static byte[] readFileBytes(String path) {
        // Reads the whole internal file into memory at once.
        return Gdx.files.internal(path).readBytes();
    }
}
