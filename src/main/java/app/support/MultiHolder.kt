/*
 * MultiHolder is one class whose behavior is chosen by the integer kind that its constructor
 * fixes. Every method reads the untyped slots owner, source and extra by casting them to the types
 * that its kind put there. Kinds 6, 7 and the default branch build an "obtain card" text from an
 * achievement, a shop item or an arena, and onDone opens the matching page or screen. Kind 5 pairs
 * a one-thread executor with a queue of tasks, and kind 1 wraps a Context and a TypedArray to
 * resolve colors, drawables and fonts. Methods must only be called on holders of the matching
 * kind, since each cast throws otherwise.
 */
package app.support

import app.callback.ListSerializer
import app.dispatch.JsonSerializable
import app.game.AppHelper
import app.game2.Achievement
import app.game2.Arena
import app.game2.Cue
import app.game2.CueHolder
import app.game2.NamedRewardList
import app.game2.Reward
import app.game2.Shop
import app.game2.ShopItem
import app.game2.UserAchievementData
import app.tasks.DeferredTask
import app.tasks.FontParser
import app.tasks.ThreadLocalHolder
import app.dispatch.TextFormat
import app.ui4.AchievementPage
import app.ui4.ArenaScreen
import app.ui4.ItemDescriber
import app.ui4.ShopPanel3
import app.ui4.ShopScreen
import ads.core.AdsTask
import ads.core.BufferConfig
import ads.core.DownloadManager
import ads.core.DependencyContainer
import android.content.Context
import android.content.res.ColorStateList
import android.content.res.Resources
import android.content.res.TypedArray
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.util.Log
import android.util.TypedValue
import com.badlogic.gdx.Gdx
import compat.ResourceCompat
import download.DownloadWrapper
import drawable.DrawableCache
import encoderconfig.EncoderOptions
import encoderimpl.EncoderContext
import encoders.EncoderException
import encoders.ObjectEncoder
import fonts.FontCache
import app.locale.Localizer
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.util.ArrayDeque
import java.util.HashMap
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import org.xmlpull.v1.XmlPullParserException

class MultiHolder : ItemDescriber {
    /**
     * Picks the branch in describe and onDone: 6 is an achievement, 7 is a shop, and any other
     * value is an arena. The constructors set it to 0, 1, 3, 4 or 5, or to the value passed in.
     */
    val kind: Int
    /**
     * Holds the main object of the current kind, for example a Context, an Achievement, a Shop, an
     * Arena, a thread pool or an encoder map.
     */
    val owner: Any?
    @JvmField val source: Any?
    @JvmField var extra: Any? = null

    /**
     * Stores all three slots unchanged; this is the shape encodeTo reads, with an encoder map in
     * owner, a second map in source and optional EncoderOptions in extra.
     */
    constructor(owner: Map<*, *>?, source: Any?, extra: Any?, kind: Int) {
        this.kind = kind
        this.owner = owner
        this.source = source
        this.extra = extra
    }

    /**
     * Kind 3 wraps the shared DownloadManager from DependencyContainer and keeps the application
     * context, which lives for the whole process, instead of the context that was passed in.
     */
    constructor(context: Context) {
        kind = 3
        val value = DependencyContainer.instance.dependencies.get().downloadManager.value as DownloadManager
        this.owner = DownloadWrapper(value, 16)
        this.source = BufferConfig.DEFAULT
        val applicationContext = context.applicationContext
        this.extra = applicationContext
    }

    /**
     * Kind 5 uses a pool with core and maximum size 1 and a one-second idle timeout, fed by an
     * unbounded queue, plus an ArrayDeque that executeNextTask drains.
     */
    constructor() {
        kind = 5
        source = ArrayDeque<Any?>()
        extra = null
        val queue = LinkedBlockingQueue<Runnable>()
        owner = ThreadPoolExecutor(1, 1, 1L, TimeUnit.SECONDS, queue)
    }

    /**
     * Kind 1 serves the attribute getters and loadFont; extra stays null until loadFont first
     * stores a TypedValue there.
     */
    constructor(context: Context, typedArray: TypedArray) {
        kind = 1
        this.owner = context
        this.source = typedArray
    }

    /**
     * The ShopPanel3 goes into extra so that describe can reach its controller when it formats
     * reward amounts.
     */
    constructor(panel: ShopPanel3, owner: Any?, source: JsonSerializable, kind: Int) {
        this.kind = kind
        this.extra = panel
        this.owner = owner
        this.source = source
    }

    /**
     * Fills a placeholder map and formats the template from AppHelper.getText with it; "amount" is
     * added only when a reward matching the cue is found, so a template may be formatted without
     * it.
     */
    override fun describe(cue: Cue): String {
        when (kind) {
            6 -> {
                val ach = this.owner as Achievement
                val data = this.source as UserAchievementData
                // Takes the user's first unclaimed step: its key is cast to Long as the step id,
                // and its value, a NamedRewardList, gives the step label.
                val firstEntry = ach.findFirstUnclaimed(data)
                val map = HashMap<String, Any?>()
                map.put(
                    "achievementGroup",
                    AppHelper.getText("ACHIEVEMENT_GROUP_NAME." + ach.group.code)
                )
                map.put("achievement", ach.getStepName(firstEntry.key as Long, firstEntry.value as NamedRewardList))
                map.put("step", (firstEntry.value as NamedRewardList).label)
                // Repeats the same lookup for the reward; if the data reports that step as
                // claimed, reward stays null and "amount" is left out.
                val rewardEntry = ach.findFirstUnclaimed(data)
                val reward =
                    if (data.isClaimed(ach, rewardEntry.key as Long)) null else Localizer.findRewardCue(rewardEntry.value as Reward, cue)
                if (reward != null) {
                    map.put(
                        "amount",
                        reward.describe((this.extra as ShopPanel3).controller, 1.0f)
                    )
                }
                return TextFormat.format(AppHelper.getText("OBTAIN_CARD.FROM_ACHIEVEMENT"), map)
            }

            7 -> {
                val map = HashMap<String, Any?>()
                map.put("shop", (this.owner as Shop).getDisplayName())
                val shopItem = (this.source as ShopItem)
                map.put("item", shopItem.getDisplayName())
                // The amount appears only when the item's reward holds something that matches the
                // cue.
                val reward = Localizer.findRewardCue(shopItem.reward, cue)
                if (reward != null) {
                    map.put(
                        "amount",
                        reward.describe((this.extra as ShopPanel3).controller, 1.0f)
                    )
                }
                return TextFormat.format(AppHelper.getText("OBTAIN_CARD.FROM_SHOP"), map)
            }

            else -> {
                // For the default kind, owner is an Arena and source is a CueHolder; "amount" is
                // always set here, described against the panel controller with a factor of 1.0.
                val map = HashMap<String, Any?>()
                map.put("arena", (this.owner as Arena).getDisplayName())
                val manager = (this.extra as ShopPanel3).controller
                map.put(
                    "amount",
                    (this.source as CueHolder).describe(
                        manager,
                        1.0f
                    )
                )
                return TextFormat.format(AppHelper.getText("OBTAIN_CARD.FROM_ARENA"), map)
            }
        }
    }

    /**
     * In every branch, a screen that is found but hidden is treated as absent after all panels are
     * closed, so a new screen is shown instead of the invisible one being reused.
     */
    override fun onDone() {
        when (kind) {
            6 -> {
                val ach = this.owner as Achievement
                val group = ach.group
                var screen = AppHelper.findActorByClass(AchievementPage::class.java) as AchievementPage?
                if (screen != null && !screen.isVisible()) {
                    screen = null
                    AppHelper.closeAllPanels(null)
                }
                // Example: if the page is visible with group A selected and this achievement is in
                // group B, the list moves to B and the detail refreshes; if B is already selected,
                // nothing changes.
                if (screen == null) {
                    AppHelper.showPanel(AchievementPage(group))
                } else if (group != null) {
                    val list = screen.achievementList
                    if (list.selectedKey != group) {
                        list.setSelected(group, true)
                        screen.updateDetail()
                    }
                }
            }

            7 -> {
                var screen2 = AppHelper.findActorByClass(ShopScreen::class.java) as ShopScreen?
                if (screen2 != null && !screen2.isVisible()) {
                    screen2 = null
                    AppHelper.closeAllPanels(null)
                }
                // The shop may be null: a visible screen is then left as it is, while with no
                // screen a ShopScreen(null) is opened.
                val shop = this.owner as Shop?
                if (screen2 != null) {
                    if (shop != null) {
                        val list2 = screen2.shopGrid
                        if (list2.selectedKey != shop) {
                            list2.setSelected(shop, true)
                            screen2.selectShop(false)
                        }
                    }
                } else {
                    AppHelper.showPanel(ShopScreen(shop))
                }
            }

            else -> {
                // The arena code is written to the "setting" preferences and flushed before any
                // screen change. If the arena screen is already current, only the panels are
                // closed; otherwise a new one is built from the current screen and entered with a
                // fade.
                val prefs = Gdx.app.getPreferences("setting")
                prefs.putString("arenaCode", (this.owner as Arena).code)
                prefs.flush()
                val current = AppHelper.currentScreen
                if (AppHelper.currentScreen is ArenaScreen) {
                    AppHelper.closeAllPanels(null)
                } else {
                    ArenaScreen(current).transitionTo("fade", null, false)
                }
            }
        }
    }

    /**
     * Polls the next AdsTask and runs it on the one-thread pool. extra records the task just
     * started, or null once the queue is empty, and each call starts at most one task, in FIFO
     * order.
     */
    fun executeNextTask() {
        val task = (this.source as ArrayDeque<*>).poll() as AdsTask?
        this.extra = task
        if (task != null) {
            task.executeOnExecutor(this.owner as ThreadPoolExecutor)
        }
    }

    /**
     * Looks up the encoder by the value's exact runtime class, not by its supertypes, and throws
     * EncoderException if none is registered. A null value writes nothing, though the context is
     * still built.
     */
    @Throws(IOException::class)
    fun encodeTo(value: Any?, out: ByteArrayOutputStream) {
        val objectEncoders = this.owner as HashMap<Any?, Any?>
        val encoderContext = EncoderContext(out, objectEncoders,
        (this.source as HashMap<Any?, Any?>),
        (this.extra as EncoderOptions?)
        )
        if (value != null) {
            val encoder = objectEncoders.get(value.javaClass) as ObjectEncoder?
            if (encoder == null) {
                throw EncoderException("No encoder for " + value.javaClass)
            }
            encoder.encode(value, encoderContext)
        }
    }

    /**
     * For a resource reference, the Context's color list is tried first.
     * TypedArray.getColorStateList covers inline values, missing attributes and a null result.
     */
    fun getColorStateList2(i: Int): ColorStateList? {
        val typedArray = this.source as TypedArray
        if (typedArray.hasValue(i)) {
            val resourceId = typedArray.getResourceId(i, 0)
            if (resourceId != 0) {
                val compat = ResourceCompat.instance
                val colorStateList = (this.owner as Context).getColorStateList(resourceId)
                if (colorStateList != null) {
                    return colorStateList
                }
            }
        }
        return typedArray.getColorStateList(i)
    }

    /**
     * Resource references are loaded through ResourceCompat with the stored context; other values
     * are read straight from the TypedArray.
     */
    fun getDrawable(i: Int): Drawable? {
        val typedArray = this.source as TypedArray
        if (typedArray.hasValue(i)) {
            val resourceId = typedArray.getResourceId(i, 0)
            if (resourceId != 0) {
                return ResourceCompat.getDrawable(this.owner as Context, resourceId)
            }
        }
        return typedArray.getDrawable(i)
    }

    /**
     * Unlike getDrawable, this returns null when the attribute is absent or is not a reference.
     * The load runs while holding the shared cache's lock, so concurrent callers take turns using
     * its loader.
     */
    fun getCachedDrawable(i: Int): Drawable? {
        if ((this.source as TypedArray).hasValue(i)) {
            val resourceId = (this.source as TypedArray).getResourceId(i, 0)
            if (resourceId != 0) {
                val cache = DrawableCache.get()
                val context = this.owner as Context
                var drawable: Drawable?
                synchronized(cache) {
                    drawable = cache.loader.getDrawable(context, resourceId, true)
                }
                return drawable
            }
        }
        return null
    }

    /**
     * Success is posted to the main looper as a DeferredTask, while failures call onFailed
     * directly on the calling thread. If the attribute is not a reference or the context is
     * restricted, it returns null and the callback is never invoked.
     */
    fun loadFont(i: Int, style: Int, callback: ListSerializer): Typeface? {
        val resourceId = (this.source as TypedArray).getResourceId(i, 0)
        var typeface: Typeface? = null
        if (resourceId == 0) {
            return null
        }
        // One TypedValue is kept in extra and reused by every later call.
        if (this.extra == null) {
            this.extra = TypedValue()
        }
        val typedValue = this.extra as TypedValue
        val threadLocal = ThreadLocalHolder.instance
        val context = this.owner as Context
        if (!context.isRestricted) {
            val resources = context.resources
            // Resolving references yields the final value, whose string is the path of the font
            // file.
            resources.getValue(resourceId, typedValue, true)
            val string = typedValue.string
            if (string == null) {
                throw Resources.NotFoundException(
                    "Resource \""
                        + resources.getResourceName(resourceId)
                        + "\" ("
                        + Integer.toHexString(resourceId)
                        + ") is not a Font: "
                        + typedValue
                        )
            }
            val path = string.toString()
            // Only paths under "res/" are loaded; any other path reports failure and the method
            // returns null.
            if (!path.startsWith("res/")) {
                callback.onFailed()
            } else {
                val assetCookie = typedValue.assetCookie
                val cache = FontCache.cache
                val cachedTypeface =
                    cache.get(FontCache.cacheKey(resources, resourceId, path, assetCookie, style)) as Typeface?
                if (cachedTypeface != null) {
                    Handler(Looper.getMainLooper())
                        .post(DeferredTask(0, callback, cachedTypeface))
                    typeface = cachedTypeface
                } else {
                    try {
                        // For an XML font family, a missing font-family tag reports failure;
                        // otherwise loadXmlFont is handed the callback, and its result is
                        // returned.
                        if (path.lowercase().endsWith(".xml")) {
                            val fontFamily = FontParser.parse(resources.getXml(resourceId), resources)
                            if (fontFamily == null) {
                                Log.e("ResourcesCompat", "Failed to find font-family tag")
                                callback.onFailed()
                                return typeface
                            }
                            return FontCache.loadXmlFont(
                                context,
                                fontFamily,
                                resources,
                                resourceId,
                                path,
                                typedValue.assetCookie,
                                style,
                                callback
                            )
                        }
                        val assetCookie1 = typedValue.assetCookie
                        val loadedTypeface =
                            FontCache.loader.loadFromFile(context, resources, resourceId, path, style)
                        // Only a successfully loaded typeface is cached, so a failed load is tried
                        // again on the next call.
                        if (loadedTypeface != null) {
                            cache.put(
                                FontCache.cacheKey(
                                    resources,
                                    resourceId,
                                    path,
                                    assetCookie1,
                                    style
                                ),
                                loadedTypeface
                            )
                        }
                        typeface = loadedTypeface
                        if (typeface != null) {
                            Handler(Looper.getMainLooper())
                                .post(DeferredTask(0, callback, typeface))
                        } else {
                            callback.onFailed()
                        }
                        return typeface
                    } catch (e: XmlPullParserException) {
                        Log.e("ResourcesCompat", "Failed to parse xml resource $path", e)
                    } catch (e: IOException) {
                        Log.e("ResourcesCompat", "Failed to read xml resource $path", e)
                    }
                    callback.onFailed()
                    typeface = null
                }
            }
        }
        return typeface
    }

    /**
     * Returns the TypedArray to the system; the attribute getters must not be used after this.
     */
    fun recycle2() {
        (this.source as TypedArray).recycle()
    }

    /**
     * Kind 4 keeps location as owner and does not store name or index.
     */
    constructor(
        name: String?,
        location: String,
        index: Int,
        source: String?,
        extra: com.google.ads.mediation.chartboost.j_2?
    ) {
        kind = 4
        this.owner = location
        this.source = source
        this.extra = extra
    }

    /**
     * Kind 0 binds its Handler to the calling thread's Looper, so it must be built on a thread
     * that has one, or the !! throws. The ChannelListener receives this holder.
     */
    constructor(d: ChatChannelSession) {
        kind = 0
        this.extra = d
        this.owner = Handler(Looper.myLooper()!!)
        this.source = ChannelListener(this)
    }

    companion object {
        @JvmStatic
        fun fromStyledAttributes(
            context: Context,
            set: AttributeSet?,
            attrs: IntArray,
            defStyleAttr: Int
        ): MultiHolder {
            // Passes 0 as the default style resource and wraps the result as kind 1; call recycle2
            // once reading is done.
            return MultiHolder(context, context.obtainStyledAttributes(set, attrs, defStyleAttr, 0))
        }
    }
}
