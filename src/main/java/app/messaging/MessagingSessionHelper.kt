/*
 * Bundles several unrelated helpers behind four untyped fields, primary, config, state and
 * handler, which each constructor fills for one role and each method casts back to the type it
 * expects. The roles are: an MD5 hex helper; a triple-DES string cipher with lazily built, cached
 * ciphers; a one-time publish guarded by a mutex; an action-mode callback bridge; network-state
 * and wake-lock permission checks; a session message queue; Facebook token-refresh handling; and a
 * Recaptcha retry continuation. A method called on an instance built for another role fails with a
 * ClassCastException, so callers must pair each method with the matching constructor.
 */
package app.messaging

import app.animation.ActionModeHandle
import app.animation.ActionModeWrapper
import app.auth.RecaptchaContinuation
import app.collections.ArrayMapBase
import app.dispatch.TextFormat
import app.error.StringUtil
import app.menu.MenuItemImpl
import app.menu.MenuKey
import app.menu.MenuItemWrapper
import app.menu.MenuWrapper
import app.progression.ThrowingConsumer
import app.network.handlers.OnlineSessionClient
import app.storage.SortAttribute
import app.tasks.AccountSwitchListener
import ads.FacebookSocialPlatform
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlin.coroutines.CoroutineContext

import android.content.Context
import android.content.pm.PackageManager
import android.os.Message
import android.util.Log
import android.view.ActionMode
import android.view.Menu
import android.view.MenuItem

import com.facebook.AccessToken
import com.facebook.FacebookException
import com.google.android.gms.common.internal.Preconditions
import com.google.android.gms.internal.firebase_auth_api.zzaei
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.android.recaptcha.RecaptchaAction

import java.security.MessageDigest
import java.util.ArrayDeque
import java.util.concurrent.LinkedBlockingDeque

import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

class MessagingSessionHelper: Continuation<Any?, Any?>, AccessToken.AccessTokenRefreshCallback {
    /**
     * These four fields change meaning by role; for example, state holds a notification list, a
     * cached Boolean, an encrypt Cipher, a wrapper list or a message deque.
     */
    @JvmField var primary: Any? = null
    @JvmField var config: Any? = null
    @JvmField var state: Any? = null
    @JvmField var handler: Any? = null

    companion object {
        @JvmField
        var instance: MessagingSessionHelper? = null

        /**
         * Hashes the platform-default-charset bytes of s and returns lowercase-or-whatever
         * TextFormat.toHex produces, left-padded with zeros to 32 characters; if toHex yields 30
         * characters, padLength is 2 and "00" is passed to StringUtil.leftPad with the hex.
         */
        @JvmStatic
        fun md5Hex(s: String): String {
            val md5Digest = MessageDigest.getInstance("MD5")
            md5Digest.update(s.toByteArray())
            val hex = TextFormat.toHex(md5Digest.digest())
            val padLength = 32 - hex.length
            return if (padLength > 0) {
                val padding = buildString {
                    repeat(padLength) { append('0') }
                }
                StringUtil.leftPad(padding, hex)
            } else {
                hex
            }
        }

        @JvmStatic
        @Synchronized
        fun getInstance(): MessagingSessionHelper {
            // Synchronized, so concurrent first calls build only one instance; it is built with 0,
            // so it holds an empty deque and no cipher key.
            return instance ?: MessagingSessionHelper(0).also { instance = it }
        }
    }

    constructor()

    /**
     * Facebook log-in role: handler is the platform, primary the client, config the result
     * consumer and state the completion runnable, the order the token callbacks pass them on.
     */
    constructor(d: FacebookSocialPlatform, a1: OnlineSessionClient?, b: ThrowingConsumer?, c: Runnable?) {
        handler = d
        primary = a1
        config = b
        state = c
    }

    /**
     * Recaptcha role: primary is the tenant name, config fetches tokens, state is the action and
     * handler continues the refetched task.
     */
    constructor(a1: String, b: AccountSwitchListener, c: RecaptchaAction, d: RecaptchaContinuation) {
        primary = a1
        config = b
        state = c
        handler = d
    }

    // 1 sets up the cipher IV and key (hex, the settings login.iv and login.key, whose defaults are
    // the placeholders); any other value creates an instance holding an empty deque
    constructor(i: Int) {
        when (i) {
            1 -> {
                primary = TextFormat.decode(System.getProperty("login.iv", "DES_IV_HEX_PLACEHOLDER"))
                config = TextFormat.decode(System.getProperty("login.key", "DES_KEY_HEX_PLACEHOLDER"))
                state = null
                handler = null
            }
            else -> {
                primary = null
                config = null
                state = null
                handler = ArrayDeque<Any>()
            }
        }
    }

    suspend fun collectAndPublish() {
        // A null or empty list reads state without taking the coordinator's lock; a non-empty list
        // reads with true while holding that lock, and either result is pushed into the cache.
        val notificationsList = state as List<*>?
        val sort = handler as SortAttribute
        val result = if (notificationsList.isNullOrEmpty()) {
            SortAttribute.readState(sort, false)
        } else {
            val e = sort.coordinator()
            e.lock { SortAttribute.readState(sort, true) }
        }
        (sort.cache).update(result)
    }

    // Runs collectAndPublish once; the mutex guards against concurrent runs
    suspend fun processAndAwait() {
        val lock = primary as Mutex
        val signal = config as CompletableDeferred<Unit>
        // Fast path without locking; the second check inside the lock stops a caller that waited
        // on the mutex from running again after the first finished. If collectAndPublish throws,
        // signal stays incomplete and the lock is still released, so a later call retries.
        if (signal.isCompleted) return

        lock.lock()
        try {
            if (!signal.isCompleted) {
                collectAndPublish()
                signal.complete(Unit)
            }
        } finally {
            lock.unlock()
        }
    }

    /**
     * Null or empty input gives "" rather than ciphertext; otherwise the UTF-8 bytes go through
     * the cached encrypt cipher and come back hex-encoded. Requires an instance built with 1,
     * since the key and IV come from config and primary.
     */
    @Synchronized
    fun encrypt(s: String?): String {
        if (s.isNullOrEmpty()) return ""
        val encryptedBytes = encryptCipher().doFinal(s.toByteArray(Charsets.UTF_8))
        return TextFormat.toHex(encryptedBytes)
    }

    @Synchronized
    fun decrypt(s: String?): String {
        // Null or empty input gives ""; otherwise the hex is decoded and decrypted, and malformed
        // or wrongly keyed input makes doFinal throw.
        if (s.isNullOrEmpty()) return ""
        val cipher = decryptCipher()
        val decoded = TextFormat.decode(s)
        val decryptedBytes = cipher.doFinal(decoded)
        return String(decryptedBytes, Charsets.UTF_8)
    }

    /**
     * Finds the wrapper by identity of the wrapped mode, so a given mode always maps to the same
     * wrapper; new ones are appended and never removed.
     */
    fun wrapActionMode(mode: ActionModeHandle): ActionModeWrapper {
        val wrappers = (state as ArrayList<ActionModeWrapper?>)
        for (wrapper in wrappers) {
            if (wrapper != null && wrapper.actionMode === mode) {
                return wrapper
            }
        }
        val wrapper = ActionModeWrapper(config as Context, mode)
        wrappers.add(wrapper)
        return wrapper
    }

    fun hasNetworkStatePermission(context: Context): Boolean {
        // The permission result is cached in state after the first call, so a later grant is not
        // seen; the debug message is logged on every call while it is false.
        if (state == null) {
            val permissionStatus =
                context.checkCallingOrSelfPermission("android.permission.ACCESS_NETWORK_STATE")
            state = permissionStatus == PackageManager.PERMISSION_GRANTED
        }
        if (!(state as Boolean) && Log.isLoggable("FirebaseMessaging", 3)) {
            Log.d(
                "FirebaseMessaging",
                "Missing Permission: android.permission.ACCESS_NETWORK_STATE this should normally be included by the manifest merger, but may needed to be manually added to your manifest"
            )
        }
        return state as Boolean
    }

    fun hasWakeLockPermission(context: Context): Boolean {
        // Same caching pattern as the network check, but the Boolean lives in config.
        if (config == null) {
            val permissionStatus =
                context.checkCallingOrSelfPermission("android.permission.WAKE_LOCK")
            config = permissionStatus == PackageManager.PERMISSION_GRANTED
        }
        if (!(config as Boolean) && Log.isLoggable("FirebaseMessaging", 3)) {
            Log.d(
                "FirebaseMessaging",
                "Missing Permission: android.permission.WAKE_LOCK this should normally be included by the manifest merger, but may needed to be manually added to your manifest"
            )
        }
        return config as Boolean
    }

    fun dispatchActionItemClicked(mode: ActionModeHandle, item: MenuItem): Boolean {
        val wrapper = wrapActionMode(mode)
        // primary must be the ActionMode.Callback and config the Context used to wrap both the
        // mode and the item.
        val wrappedItem = MenuItemWrapper(config as Context, item as MenuItemImpl)
        return (primary as ActionMode.Callback).onActionItemClicked(wrapper, wrappedItem)
    }

    fun dispatchCreateActionMode(mode: ActionModeHandle, menuKey: MenuKey): Boolean {
        val wrapper = wrapActionMode(mode)
        val menus = (handler as ArrayMapBase)
        // Menu wrappers are cached per menu key in handler, so repeated creates for one key reuse
        // one wrapper.
        var menu = menus.get(menuKey) as Menu?
        if (menu == null) {
            menu = MenuWrapper(config as Context, menuKey)
            menus.put(menuKey, menu)
        }
        return (primary as ActionMode.Callback).onCreateActionMode(wrapper, menu)
    }

    fun enqueueMessage(message: Message) {
        val messageQueue = (state as LinkedBlockingDeque<Message>)
        // offer does not block; it returns false only when the deque is at its capacity, and the
        // message is then dropped.
        val enqueued = messageQueue.offer(message)
        if (enqueued) {
            Log.d("SessionLifecycleClient", "Queued message ${message.what}. Queue size ${messageQueue.size}")
        } else {
            Log.d("SessionLifecycleClient", "Failed to enqueue message ${message.what}. Dropping.")
        }
    }

    @Synchronized
    private fun decryptCipher(): Cipher {
        // Built on first use and cached in handler; synchronized so two threads cannot build or
        // share a half-initialised cipher, and doFinal leaves it ready for reuse.
        if (handler == null) {
            val keyBytes = config as ByteArray
            val iv = primary as ByteArray

            val keySpec = SecretKeySpec(keyBytes, "DESede")
            val cipher = Cipher.getInstance("DESede/CBC/PKCS5Padding")
            cipher.init(Cipher.DECRYPT_MODE, keySpec, IvParameterSpec(iv))
            handler = cipher
        }
        return handler as Cipher
    }

    @Synchronized
    private fun encryptCipher(): Cipher {
        // The encrypt cipher is cached separately in state, so both directions can coexist.
        if (state == null) {
            val keyBytes = config as ByteArray
            val iv = primary as ByteArray

            val keySpec = SecretKeySpec(keyBytes, "DESede")
            val cipher = Cipher.getInstance("DESede/CBC/PKCS5Padding")
            cipher.init(Cipher.ENCRYPT_MODE, keySpec, IvParameterSpec(iv))
            state = cipher
        }
        return state as Cipher
    }

    fun dispatchQueuedMessages(i: Int) {
        val messageQueue = state as LinkedBlockingDeque<Message>
        val backedUpMessages = ArrayList<Message>()
        // Takes everything queued so far, then adds a new message whose what is i and whose
        // arguments are 0, and hands the batch to a coroutine on the context held in primary.
        messageQueue.drainTo(backedUpMessages)
        val preLoginMessage = Message.obtain(null, i, 0, 0)
        backedUpMessages.add(preLoginMessage)
        val scope = CoroutineScope(primary as CoroutineContext)
        scope.launch {
            sendMessagesTask(this@MessagingSessionHelper, backedUpMessages)
        }
    }

    // Returns the most recent message with the given code, or null if there is none
    fun findLatestMessageByType(messages: List<Message>, messageWId: Int): Message? {
        // On equal times maxByOrNull keeps the first match; for what 1 at times 5 and 12, the one
        // at 12 is returned.
        return messages.filter { it.what == messageWId }.maxByOrNull { it.`when` }
    }

    // Sends the latest foregrounded (1) and backgrounded (2) message, oldest first. No session
    // service is bound here, so each goes back on the queue.
    private fun sendMessagesTask(helper: MessagingSessionHelper, messages: List<Message>) {
        // For messages (1 at 5), (2 at 9), (1 at 12), this picks 1 at 12 and 2 at 9, then queues 2
        // before 1; all other messages are discarded.
        listOfNotNull(helper.findLatestMessageByType(messages, 1), helper.findLatestMessageByType(messages, 2))
            .sortedBy { it.`when` }
            .forEach { helper.enqueueMessage(it) }
    }

    // The Facebook token refresh of a log-in (built with platform, client, callback, onDone): a
    // token goes on to the server log-in, a failure to the interactive Facebook log-in.
    override fun OnTokenRefreshed(token: AccessToken) {
        FacebookSocialPlatform.loginByToken(handler as FacebookSocialPlatform, primary as OnlineSessionClient?, token, config as ThrowingConsumer?, state as Runnable?)
    }

    override fun OnTokenRefreshFailed(error: FacebookException) {
        // Uses the same four fields as the success path; the exception itself is not passed on.
        FacebookSocialPlatform.loginWithFacebook(handler as FacebookSocialPlatform, primary as OnlineSessionClient?, config as ThrowingConsumer?, state as Runnable?)
    }

    override fun then(task: Task<Any?>): Any? {
        var currentTask: Task<*> = task
        // A successful task, or a failure that zzaei.zzc does not accept, is returned unchanged;
        // checkNotNull throws if a failed task reports no exception.
        if (!currentTask.isSuccessful) {
            val exception = currentTask.exception
            Preconditions.checkNotNull(exception)
            if (zzaei.zzc(exception)) {
                if (Log.isLoggable("RecaptchaCallWrapper", Log.INFO)) {
                    Log.i("RecaptchaCallWrapper", "Invalid token - Refreshing Recaptcha Enterprise config and fetching new token for tenant ${primary}")
                }
                // Fetches a fresh token for the tenant in primary with the flag true and the
                // action in state, then chains handler, so the returned task is the retried one.
                currentTask = (config as AccountSwitchListener)
                    .fetchRecaptchaToken(primary as String, true, state as RecaptchaAction)
                    .continueWithTask(handler as RecaptchaContinuation)
            }
        }
        return currentTask
    }
}
