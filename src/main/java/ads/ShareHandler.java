/*
 * Share-based online session client for Android: it turns game events into text or image share
 * intents started from the launcher, and gives fixed answers for readiness, remote data and
 * rewards. Share text comes from localized POST_CONTENT.<id> keys formatted with the caller's data
 * plus playerName, followed by the game's host URL. Connecting goes through GameSocket, and
 * credential sign-in goes through the launcher's requestCredential with a ResultHandler.
 */
package ads;

import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.badlogic.gdx.utils.Base64Coder;
import com.badlogic.gdx.utils.JsonValue;
import com.ftl.game.android.AndroidLauncher;
import com.google.firebase.auth.FirebaseAuth;

import app.ads.dispatch.DispatchTask;
import app.dispatch.ResultDispatcher;
import app.dispatch.TextFormat;
import app.game.AppHelper;
import app.game.GameSocket;
import app.game.ProductInfo;
import app.game.ResultHandler;
import app.game.RewardHandler;
import app.network.handlers.OnlineSessionClient;
import app.progression.ThrowingConsumer;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URLEncoder;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public final class ShareHandler extends OnlineSessionClient {
    /**
     * Starts empty and is the value getDeviceId returns.
     */
    public String shareTitle = "";

    public final AndroidLauncher launcher;

    @Override
    public void dispose() {
        super.dispose();
        FirebaseAuth.getInstance().c();
    }

    @Override
    public boolean isReady() {
        // Needs no setup, so the client reports ready at once.
        return true;
    }

    @Override
    public void openRewardDialog(RewardHandler handler) {
        // Shows no dialog and hands the stored entry data straight to the handler.
        AppHelper.invokeSafely(handler, AppHelper.takeEntryData(), true);
    }

    @Override
    public void connectSession(ResultDispatcher callback) {
        // The ResultDispatcher of kind 8 wraps the caller's callback together with this client.
        GameSocket.connect(new ResultDispatcher(8, this, callback));
    }

    @Override
    public void connectWithRetry(boolean allowSignUp, ResultDispatcher signInHandler, DispatchTask retryAction) {
        ResultHandler resultHandler = new ResultHandler(this, null, signInHandler, retryAction, 2);
        // The ResultHandler of kind 2 carries both the sign-in handler and the retry action, and
        // retryAction::run is also given to the launcher directly.
        this.launcher.requestCredential(resultHandler, retryAction::run);
    }

    @Override
    public void fetchRemoteData(String key, ThrowingConsumer callback) {
        // No remote store is queried: the callback gets null at once, whatever the key.
        AppHelper.invokeSafely(callback, null, true);
    }

    @Override
    public void logTransaction(String productId, String productName, HashMap data) {
        // Writes playerName into the caller's own map, so the caller sees that entry afterwards.
        // For productId WIN, the chooser title is POST_CONTENT.WIN.CTA and the body is
        // POST_CONTENT.WIN.TEXT formatted with these args, then a newline and the host URL.
        data.put("playerName", getName());
        LinkedHashMap args = TextFormat.toArgs(data);
        String title = AppHelper.getText("POST_CONTENT." + productId + ".CTA");
        String text = TextFormat.format(AppHelper.getText("POST_CONTENT." + productId + ".TEXT"), args);
        Intent intent = new Intent("android.intent.action.SEND");
        intent.setType("text/plain");
        StringBuilder sb = new StringBuilder();
        sb.append(text);
        sb.append("\n");
        sb.append(AppHelper.game.getHostUrl());
        String str = sb.toString();
        intent.putExtra("android.intent.extra.TEXT", str);
        Intent chooser = Intent.createChooser(intent, title);
        this.launcher.startActivity(chooser);
    }

    @Override
    public void trackEventData(String productId, HashMap data, JsonValue postContent) {
        String base64;
        // With no data there is no image, so the text share path below is taken with playerName as
        // the only argument.
        if (data == null) {
            data = new LinkedHashMap();
            base64 = null;
        } else {
            base64 = (String) data.get("base64Image");
        }
        data.put("playerName", getName());
        LinkedHashMap args = TextFormat.toArgs(data);
        String productName = AppHelper.getText("POST_CONTENT." + productId + ".TEXT");
        productName = TextFormat.format(productName, args);
        StringBuilder builder = new StringBuilder();
        String str = builder.append(productName).append("\n").append(AppHelper.game.getHostUrl()).toString();
        AndroidLauncher launcher = this.launcher;
        if (base64 != null && !base64.isEmpty()) {
            try {
                // Accepts both data URLs and plain base64 data.
                if (base64.contains(",")) {
                    // Keeps the text after the first comma, so "data:image/gif;base64,AAAA"
                    // becomes "AAAA".
                    base64 = base64.split(",")[1];
                }
                byte[] imageData = Base64Coder.decode(base64.toCharArray());
                // Every share overwrites the same cache file, and the .gif name and image/gif type
                // are used whatever the decoded bytes are.
                File imageFile = new File(launcher.getCacheDir(), "share_image.gif");
                try (FileOutputStream fos = new FileOutputStream(imageFile)) {
                    fos.write(imageData);
                }
                // The authority is the package name plus ".fileprovider" and must match a
                // FileProvider declared for the app; otherwise getUriForFile throws and the catch
                // below ends the share.
                Uri imageUri = FileProvider.getUriForFile(launcher, launcher.getPackageName() + ".fileprovider", imageFile);
                Intent intent = new Intent("android.intent.action.SEND");
                intent.setType("image/gif");
                intent.putExtra("android.intent.extra.STREAM", imageUri);
                intent.putExtra("android.intent.extra.TEXT", str);
                // Lets the receiving app read the cached file through the content URI.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                boolean hasGooglePhotos = false;
                // getPackageInfo throws when the package is absent, so reaching the next line
                // means the photos app is installed.
                try {
                    launcher.getPackageManager().getPackageInfo("com.google.android.apps.photos", 0);
                    hasGooglePhotos = true;
                } catch (Exception ignored) {
                }
                if (hasGooglePhotos) {
                    intent.setPackage("com.google.android.apps.photos");
                    launcher.startActivity(intent);
                } else {
                    launcher.startActivity(Intent.createChooser(intent, AppHelper.getText("SHARE_TO_GOOGLE")));
                }
            } catch (Exception e) {
                // Any failure in decoding, writing or starting the intent is only printed, and no
                // text-only share is tried instead.
                e.printStackTrace();
            }
        } else {
            Intent shareintent = new Intent("android.intent.action.SEND");
            shareintent.setType("text/plain");
            shareintent.putExtra("android.intent.extra.TEXT", str);
            shareintent.putExtra("android.intent.extra.SUBJECT", AppHelper.getText("POST_CONTENT." + productId + ".CTA"));
            // Same installed-app probe as above, this time for the Facebook app; without that app
            // the plain SHARE_VIA chooser is used.
            boolean facebookInstalled = false;
            try {
                launcher.getPackageManager().getPackageInfo("com.facebook.katana", 0);
                facebookInstalled = true;
            } catch (Exception ignored) {
            }
            if (facebookInstalled) {
                g2.c_2 shareDialog = new g2.c_2(launcher);
                // Shares through the Facebook dialog when it can be shown, else through the chooser.
                boolean canShare;
                if (f2.h_2.class.isAssignableFrom(f2.h_2.class)) {
                    canShare = true;
                } else {
                    canShare = false;
                    if (f2.m_2.class.isAssignableFrom(f2.h_2.class)) {
                        Date tokenDate = com.facebook.a_2.l;
                        canShare = c2.b_2.o();
                    }
                    if (!canShare) {
                        canShare = com.facebook.appevents.g_2.b(f2.h_2.class);
                    }
                }
                if (canShare) {
                    // The image link comes from the POST_CONTENT.<id>.IMAGE key, formatted with
                    // the same arguments and passed through AppHelper.resolveUrl before it is
                    // parsed.
                    String imageUrl = TextFormat.format(AppHelper.getText("POST_CONTENT." + productId + ".IMAGE"), args);
                    imageUrl = AppHelper.resolveUrl(imageUrl);
                    f2.g_2 contentBuilder = new f2.g_2(0);
                    contentBuilder.b = Uri.parse(imageUrl);
                    contentBuilder.h = str;
                    f2.h_2 linkContent = new f2.h_2(contentBuilder);
                    shareDialog.d(linkContent);
                } else {
                    Intent intent = Intent.createChooser(shareintent, AppHelper.getText("SHARE_VIA"));
                    launcher.startActivity(intent);
                }
            } else {
                Intent intent = Intent.createChooser(shareintent, AppHelper.getText("SHARE_VIA"));
                launcher.startActivity(intent);
            }
        }
    }

    @Override
    public String getDeviceId() {
        return shareTitle;
    }

    @Override
    public void showDialog(ProductInfo renderer) {
        // The chooser title is the FRIEND_GIFT CTA text, and the body is the FRIEND_GIFT text
        // formatted with playerName.
        String message = AppHelper.getText("POST_CONTENT.FRIEND_GIFT.CTA");
        Map data = new LinkedHashMap();
        data.put("playerName", getName());
        LinkedHashMap args = TextFormat.toArgs(data);
        final String title = AppHelper.getText("POST_CONTENT.FRIEND_GIFT.TEXT");
        String formatted = TextFormat.format(title, args);
        final long time = AppHelper.getServerTime();
        // Keys and the type value are written unquoted. The whole string is URL-encoded into the
        // data parameter, so a time of 12345 gives
        // ?data=%7Btype%3A+FRIEND_GIFT%2C+time%3A+12345%7D.
        final String shareData = "{type: FRIEND_GIFT, time: " + time + "}";
        Intent intent = new Intent("android.intent.action.SEND");
        intent.setType("text/plain");
        String str = formatted + "\n" + AppHelper.game.getHostUrl() + "?data=" + URLEncoder.encode(shareData);
        intent.putExtra("android.intent.extra.TEXT", str);
        Intent chooser = Intent.createChooser(intent, message);
        this.launcher.startActivity(chooser);
    }

    public ShareHandler(AndroidLauncher launcher) {
        this.launcher = launcher;
    }
}
