/*
 * Connects the game's online session to Facebook. A companion login routine builds a PKCE login
 * request, logs a start event, registers result handlers under one request code and starts
 * FacebookActivity, while loginByToken sends an obtained token to the game server as a
 * LoginFbByToken command. The instance overrides share localized POST_CONTENT texts, with the
 * player's name filled in, either through Android ACTION_SEND chooser intents or through a share
 * dialog built from photo or link content. Friends are read with a Graph request when a current
 * token is usable, and dispose clears Facebook session state and turns off express login.
 */
package ads

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import androidx.activity.result.ActivityResultRegistryOwner
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.StringHelpers
import app.dispatch.ResultDispatcher
import app.dispatch.TextFormat
import app.game.AppHelper
import app.game.ResponseHandler
import app.game.RewardHandler
import app.ads.dispatch.DispatchTask
import app.game.GameSocket
import app.game.ProductInfo
import app.messaging.MessagingSessionHelper
import app.network.handlers.OnlineSessionClient
import app.progression.ThrowingConsumer
import app.replay.FriendsCallback
import app.replay.ReplyAction
import app.replay.ResultCallback
import app.work.LoginCallbackHolder
import com.badlogic.gdx.utils.Base64Coder
import com.badlogic.gdx.utils.JsonValue
import com.facebook.AccessToken
import com.facebook.FacebookActivity
import com.facebook.FacebookException
import com.facebook.FacebookSdk
import com.facebook.GraphRequest
import com.facebook.internal.CallbackManagerImpl
import com.facebook.login.LoginConfiguration
import com.facebook.login.LoginManager
import com.facebook.login.PKCEUtil
import com.facebook.share.model.SharePhoto
import f2.g_2 as ContentBuilder
import f2.h_2 as LinkContent
import f2.m_2 as PhotoContent
import g2.c_2 as ShareDialogLauncher
import report.ErrorReporter
import org.json.JSONException
import org.json.JSONObject
import java.io.File
import java.io.FileOutputStream
import java.net.URLEncoder
import java.util.ArrayList
import java.util.HashMap
import java.util.LinkedHashMap
import java.util.UUID

/**
 * Holds the Activity that starts every intent and dialog here, and the callback manager into which
 * loginWithFacebook registers its result handler. A null or differently typed manager makes a
 * started login throw.
 */
class FacebookSocialPlatform(
    val activity: Activity,
    val callbackManager: CallbackManagerImpl?
) : OnlineSessionClient() {

    /**
     * Nothing in this class assigns it, and getDeviceId returns it as is, so it stays the empty
     * string unless set from outside.
     */
    @JvmField
    var userName: String = ""

    companion object {

        /**
         * On a successful start, it stores platform, client, callback and onDone in a
         * LoginCallbackHolder for the result handler and returns. If FacebookActivity does not
         * resolve, or startActivityForResult throws ActivityNotFoundException, it reports the
         * failure through LoginManager.b and then throws that same FacebookException to the
         * caller.
         */
        @JvmStatic
        fun loginWithFacebook(
            platform: FacebookSocialPlatform,
            client: OnlineSessionClient?,
            callback: ThrowingConsumer?,
            onDone: Runnable?
        ) {
            val loginManager = LoginManager.a()
            val permissions = listOf("public_profile", "email", "user_friends")
            val activity = platform.activity
            // Any permission that w_2.d flags aborts before anything is logged or started, so the
            // fixed list must hold only read permissions.
            for (permission in permissions) {
                if (com.facebook.login.w_2.d(permission)) {
                    throw FacebookException("Cannot pass a publish or manage permission ($permission) to a request for read authorization")
                }
            }
            val config = LoginConfiguration(permissions)
            // This is only a warning; login still proceeds through startActivityForResult.
            if (activity is ActivityResultRegistryOwner) {
                Log.w(
                    LoginManager.d,
                    "You're calling logging in Facebook with an activity supports androidx activity result APIs. Please follow our document to upgrade to new APIs to avoid overriding onActivityResult()."
                )
            }

            // Falls back to the plain verifier when the challenge cannot be generated
            var codeChallenge = config.codeVerifier as String
            // The method value changes together with codeChallenge. The request gets either the
            // transformed challenge with 1 or the raw verifier with 2, never a mix.
            var codeChallengeMethod = 2
            try {
                codeChallenge = PKCEUtil.generateCodeChallenge(codeChallenge)
                codeChallengeMethod = 1
            } catch (_: FacebookException) {
            }

            // Copies the configured permissions into a new set instead of passing the
            // configuration's own collection.
            val requestedPermissions = (config.permissions as Set<*>).toSet()
            val applicationId = FacebookSdk.b()
            // A new random id is made on every call, so two login attempts never share one.
            val authId = UUID.randomUUID().toString()
            val request = com.facebook.login.p_2(
                requestedPermissions,
                applicationId,
                authId,
                config.nonce as String,
                config.codeVerifier as String,
                codeChallenge,
                codeChallengeMethod
            )
            // The same flag is logged below as isReauthorize.
            request.f = AccessToken.isCurrentAccessTokenActive()
            request.j = null
            request.k = false
            request.m = false
            request.n = false

            // When no logger is available for this activity, the whole event block is skipped and
            // the login continues.
            val logger = com.facebook.login.w_2.a.c(activity)
            if (logger != null) {
                // request.m was just set to false, so the event name is always
                // fb_mobile_login_start.
                val eventName = if (request.m) "foa_mobile_login_start" else "fb_mobile_login_start"
                // Any Throwable from building or sending the event goes to
                // ErrorReporter.handleThrowable, so a logging failure never stops the login.
                if (!ErrorReporter.isCrashing(logger)) {
                    try {
                        val bundle = com.facebook.login.w_2.b(request.e)
                        // A JSONException only drops the 6_extras entry; the bundle is still
                        // logged without it.
                        try {
                            val extras = JSONObject()
                            extras.put("login_behavior", "NATIVE_WITH_FALLBACK")
                            extras.put("request_code", StringHelpers.a(1))
                            extras.put("permissions", TextUtils.join(",", request.b))
                            extras.put("default_audience", com.facebook.login.d_2.E(request.c))
                            extras.put("isReauthorize", request.f)
                            val facebookVersion = logger.c
                            if (facebookVersion != null) {
                                extras.put("facebookVersion", facebookVersion)
                            }
                            val targetApp = request.l
                            // A target_app of 0 is left out of the extras.
                            if (targetApp != 0) {
                                extras.put("target_app", com.facebook.login.d_2.d(targetApp))
                            }
                            bundle.putString("6_extras", extras.toString())
                        } catch (_: JSONException) {
                        }
                        logger.b.q(bundle, eventName)
                    } catch (e: Throwable) {
                        ErrorReporter.handleThrowable(logger, e)
                    }
                }
            }

            // Uses the same request code, StringHelpers.a(1), as startActivityForResult and the manager.a
            // entry below; these values must stay equal.
            CallbackManagerImpl.b.E(StringHelpers.a(1), com.facebook.login.v_2(loginManager))
            val intent = Intent()
            intent.setClass(FacebookSdk.a(), FacebookActivity::class.java)
            intent.action = com.facebook.login.d_2.F(request.a)
            val requestBundle = Bundle()
            requestBundle.putParcelable("request", request)
            intent.putExtra("com.facebook.LoginFragment:Request", requestBundle)

            var started = false
            // The intent is started only when the package manager resolves FacebookActivity;
            // otherwise started stays false and the failure path below runs.
            if (FacebookSdk.a().packageManager.resolveActivity(intent, 0) != null) {
                try {
                    activity.startActivityForResult(intent, StringHelpers.a(1))
                    started = true
                } catch (_: ActivityNotFoundException) {
                }
            }
            if (started) {
                val holder = LoginCallbackHolder()
                holder.platform = platform
                holder.client = client
                holder.callback = callback
                holder.onDone = onDone
                val manager = platform.callbackManager
                // The manager is checked only after a successful start. A null or other type
                // throws FacebookException at this point.
                if (manager !is CallbackManagerImpl) {
                    throw FacebookException("Unexpected CallbackManager, please use the provided Factory.")
                }
                val requestCode = StringHelpers.a(1)
                val loginCallback = com.facebook.login.u_2(loginManager, holder)
                // Stores the handler built from the holder under the shared request code, so the
                // login result can reach the game's callback and onDone.
                manager.a.put(requestCode, loginCallback)
                // Scheduled only on a successful start, with a delay of 0.5 passed to
                // scheduleDelayed.
                AppHelper.scheduleDelayed(ReplyAction(23), 0.5f)
                return
            }

            val exception = FacebookException("Log in attempt failed: FacebookActivity could not be started. Please make sure you added FacebookActivity to the AndroidManifest.")
            // The failure is reported to LoginManager.b with the request before it is thrown, so
            // the caller receives the same exception instance.
            LoginManager.b(activity, 3, null, exception, false, request)
            throw exception
        }

        /**
         * Sends the token fields and the game's loaded locale as LoginFbByToken, and
         * ResponseHandler receives platform, callback and onDone for the reply. With a client,
         * playerId is added and the command is queued on that client. Without one, it goes through
         * AppHelper.getApi().sendCommand with no playerId field.
         */
        @JvmStatic
        fun loginByToken(
            platform: FacebookSocialPlatform,
            client: OnlineSessionClient?,
            token: AccessToken,
            callback: ThrowingConsumer?,
            onDone: Runnable?
        ) {
            val params = JsonValue()
                .add("token", token.e)
                .add("locale", AppHelper.game.loadedLocale)
                .add("authId", token.h)

            val handler = ResponseHandler(platform, callback, onDone, 1)
            if (client != null) {
                params.add("playerId", client.getPlayerId())
                client.enqueueRequest("LoginFbByToken", params, handler, true)
            } else {
                AppHelper.getApi().sendCommand("LoginFbByToken", params, handler, true)
            }
        }
    }

    /**
     * Wraps this platform and the caller's action in a ResultDispatcher, so the action travels
     * with the socket connection.
     */
    override fun connectSession(action: ResultDispatcher?) {
        GameSocket.connect(ResultDispatcher(6, this, action))
    }

    /**
     * Ignores the Boolean argument and hands a MessagingSessionHelper holding this platform,
     * dispatcher and listener to e_2.f.n().a.
     */
    override fun connectWithRetry(_unused: Boolean, dispatcher: ResultDispatcher?, listener: DispatchTask?) {
        val tokenCallback = MessagingSessionHelper(this, null, dispatcher, listener)
        com.facebook.e_2.f.n().a(tokenCallback)
    }

    /**
     * Runs the superclass cleanup first, then passes null to three SDK singletons. It writes
     * express_login_allowed = false through apply, which stores the value asynchronously.
     */
    override fun dispose() {
        super.dispose()
        val loginManager = LoginManager.a()
        com.facebook.e_2.f.n().d(null, true)
        com.facebook.appevents.g_2.n(null)
        com.facebook.j_2.f.v().a(null, true)
        val editor = loginManager.a.edit()
        editor.putBoolean("express_login_allowed", false)
        editor.apply()
    }

    /**
     * Ignores the ProductInfo argument and shares the friend-gift text as plain text through the
     * system chooser, titled by the FRIEND_GIFT CTA.
     */
    override fun showDialog(context: ProductInfo?) {
        val title = AppHelper.getText("POST_CONTENT.FRIEND_GIFT.CTA")
        val placeholders = LinkedHashMap<String, Any?>()
        placeholders["playerName"] = getName()
        val replacements = TextFormat.normalize(placeholders)
        val description = TextFormat.format(AppHelper.getText("POST_CONTENT.FRIEND_GIFT.TEXT"), replacements)
        // URLEncoder escapes braces, colons, commas and spaces so the data stays one query value.
        // For server time 123, the value becomes %7Btype%3A+FRIEND_GIFT%2C+time%3A+123%7D.
        val data = "{type: FRIEND_GIFT, time: " + AppHelper.getServerTime() + "}"
        val intent = Intent(Intent.ACTION_SEND).apply {
            type = "text/plain"
            putExtra(
                Intent.EXTRA_TEXT,
                description + "\n" + AppHelper.game.getHostUrl() + "?data=" + URLEncoder.encode(data)
            )
        }
        activity.startActivity(Intent.createChooser(intent, title))
    }

    /**
     * Returns userName, which is the empty string unless it was set from outside this class.
     */
    override fun getDeviceId(): String = userName

    /**
     * With a non-empty base64Image placeholder, it writes the decoded bytes to a cache file and
     * sends them as a GIF intent, then also offers a share dialog with the same image as photo
     * content. Without one, it opens the share dialog with link content. The extras argument is
     * not read.
     */
    override fun trackEventData(format: String, placeholders: HashMap<String, String>?, extras: JsonValue?) {
        var image: String? = null
        // A given placeholders map is used directly, so playerName is written into the caller's
        // map.
        val data = if (placeholders == null) {
            LinkedHashMap<String, String>()
        } else {
            image = placeholders["base64Image"] as String?
            placeholders
        }

        data["playerName"] = getName()
        val replacements = TextFormat.normalize(data)
        // cta ends with the host URL on its own line and is the text for both the GIF intent and
        // the link share.
        val cta = TextFormat.format(AppHelper.getText("POST_CONTENT.$format.TEXT"), replacements) + "\n" + AppHelper.game.getHostUrl()
        // imagePath is used only by the link branch below.
        val imagePath = AppHelper.resolveUrl(TextFormat.format(AppHelper.getText("POST_CONTENT.$format.IMAGE"), replacements))
        val currentActivity = this@FacebookSocialPlatform.activity

        if (image != null && image.isNotEmpty()) {
            try {
                // Drops a data-URL prefix by taking the piece after the first comma:
                // "data:image/gif;base64,AAAA" gives "AAAA". A string with more commas keeps only
                // the second piece.
                val base64Data = if (image.contains(",")) image.split(",")[1] else image
                // Malformed base64 throws here and is caught by the outer handler, so neither the
                // intent nor the dialog is shown.
                val imageBytes = Base64Coder.decode(base64Data.toCharArray())

                try {
                    // The file name is fixed, so each share overwrites the previous image in the
                    // cache directory.
                    val file = File(currentActivity.cacheDir, "share_image.gif")
                    FileOutputStream(file).use { fos ->
                        fos.write(imageBytes)
                    }

                    // The authority is the package name plus .fileprovider and must match a
                    // FileProvider in the manifest. Otherwise getUriForFile throws, and the inner
                    // catch skips the intent.
                    val uri = FileProvider.getUriForFile(
                        currentActivity,
                        "${currentActivity.packageName}.fileprovider",
                        file
                    )

                    val intent = Intent(Intent.ACTION_SEND).apply {
                        type = "image/gif"
                        putExtra(Intent.EXTRA_STREAM, uri)
                        putExtra(Intent.EXTRA_TEXT, cta)
                        // Lets the receiving app read the content URI.
                        addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    }

                    // Without the Facebook app installed, let the user pick a target
                    val facebookInstalled = try {
                        // getPackageInfo throws when the package is absent. The catch opens the
                        // chooser itself and yields false, so the explicit launch below is
                        // skipped.
                        currentActivity.packageManager.getPackageInfo("com.facebook.katana", 0)
                        true
                    } catch (_: Exception) {
                        currentActivity.startActivity(Intent.createChooser(intent, AppHelper.getText("SHARE_TO_FACEBOOK")))
                        false
                    }
                    if (facebookInstalled) {
                        intent.setPackage("com.facebook.katana")
                        currentActivity.startActivity(intent)
                    }
                } catch (e: Exception) {
                    // A failure writing the file or starting the intent is only printed; the share
                    // dialog below is still attempted.
                    e.printStackTrace()
                }

                // The same decoded bytes also become the Bitmap for the dialog's photo content.
                val bitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.size)
                val photoBuilder = SharePhoto.Builder()
                photoBuilder.bitmap = bitmap
                // Copies each property of the first builder into a second SharePhoto.Builder, and
                // the SharePhoto is built from that copy.
                val parameters = Bundle(photoBuilder.parameters)
                val photoBitmap = photoBuilder.bitmap
                val imageUrl = photoBuilder.imageUrl
                val userGenerated = photoBuilder.userGenerated
                val caption = photoBuilder.caption
                val contentBuilder = ContentBuilder()
                // The photo is appended to the list in contentBuilder.h, and PhotoContent is then
                // built from that builder.
                val photos = contentBuilder.h as ArrayList<Any?>
                val photoCopy = SharePhoto.Builder()
                photoCopy.parameters.putAll(parameters)
                photoCopy.bitmap = photoBitmap
                photoCopy.imageUrl = imageUrl
                photoCopy.userGenerated = userGenerated
                photoCopy.caption = caption
                photos.add(SharePhoto(photoCopy))
                val content = PhotoContent(contentBuilder)
                val dialog = ShareDialogLauncher(currentActivity)

                // Photo content can be shown when a token is active or the dialog supports it
                var canShow = true
                // The tests run in order: the class test, an active-token test, then g_2.b.
                // Showing is off only when all three fail. A class is always assignable from
                // itself, so the middle test comes down to whether a current token is active.
                if (!LinkContent::class.java.isAssignableFrom(PhotoContent::class.java)) {
                    if (!(PhotoContent::class.java.isAssignableFrom(PhotoContent::class.java) && AccessToken.isCurrentAccessTokenActive())) {
                        if (!com.facebook.appevents.g_2.b(PhotoContent::class.java)) {
                            canShow = false
                        }
                    }
                }
                if (canShow) {
                    // When canShow is false, nothing is shown and no error is raised.
                    dialog.d(content)
                }

            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            // The builder's b gets the parsed image path and h gets cta; the link content is shown
            // without the availability check used for photos.
            val linkBuilder = ContentBuilder(0)
            linkBuilder.b = Uri.parse(imagePath)
            linkBuilder.h = cta
            val link = LinkContent(linkBuilder)
            ShareDialogLauncher(currentActivity).d(link)
        }
    }

    /**
     * Always true, without checking any login state.
     */
    override fun isReady(): Boolean = true

    /**
     * Writes playerName into the caller's map, then shares the format's TEXT and the host URL as
     * plain text through a chooser titled by the format's CTA. The second String argument is not
     * used.
     */
    override fun logTransaction(format: String, _unused: String, placeholders: HashMap<String, String>) {
        placeholders["playerName"] = getName()
        val replacements = TextFormat.normalize(placeholders)
        val title = AppHelper.getText("POST_CONTENT.$format.CTA")
        val description = TextFormat.format(AppHelper.getText("POST_CONTENT.$format.TEXT"), replacements)
        val intent = Intent(Intent.ACTION_SEND).apply {
            type = "text/plain"
            putExtra(Intent.EXTRA_TEXT, description + "\n" + AppHelper.game.getHostUrl())
        }
        activity.startActivity(Intent.createChooser(intent, title))
    }

    override fun openRewardDialog(onDone: RewardHandler?) {
        // No dialog is opened here; the result of takeEntryData is passed straight to onDone
        // through invokeSafely.
        AppHelper.invokeSafely(onDone, AppHelper.takeEntryData(), true)
    }

    override fun fetchRemoteData(key: String?, callback: ThrowingConsumer?) {
        val accessToken = AccessToken.getCurrentAccessToken()
        // A request is made only when a current token exists and its b() is false. Otherwise the
        // callback gets null, so callers must handle a null result.
        if (accessToken != null && !accessToken.b()) {
            val friendsCallback = FriendsCallback(this, callback as ResultCallback?, key, 10)
            val request = GraphRequest(accessToken, "me/friends", null, null, com.facebook.FriendListResponseCallback(friendsCallback))
            val parameters = Bundle()
            parameters.putString("fields", "id,name,picture")
            // The fields parameter must be set before d() sends the request, so each friend entry
            // comes with id, name and picture.
            request.d = parameters
            request.d()
            return
        }
        AppHelper.invokeSafely(callback, null, true)
    }

}
