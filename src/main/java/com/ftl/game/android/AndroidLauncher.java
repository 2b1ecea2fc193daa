package com.ftl.game.android;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.Gdx;
import com.facebook.internal.CallbackManagerImpl;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.onesignal.notifications.INotificationsManager;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import ads.GameApplication;
import app.auth.GoogleAccount;
import app.dispatch2.MultiTask;
import app.game.AppHelper;
import app.game2.CallbackAdapter;
import app.progression.ThrowingConsumer;
import app.progression.ThrowingRunnable;
import notification.onesignal.ServiceLocator;

/**
 * The start: builds the game and hands it to libGDX, and carries what the game asks of the
 * activity (picked photos, sign-in, the Facebook callback manager and tapped notifications).
 */
public class AndroidLauncher extends AndroidApplication {

    public static String sessionTag = "AndroidLauncher";

    // Picked photos are scaled down to at most this size on their longer side.
    public static final int MAX_IMAGE_SIZE = 1024;

    public CallbackManagerImpl callbackManager;

    // Receives the next picked photo as JPEG bytes; set by ImagePicker before it opens the picker.
    public CallbackAdapter purchaseCallback;

    public int scaleX;
    public int scaleY;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        callbackManager = new CallbackManagerImpl();
        GameApplication game = new GameApplication(this);
        initialize(game, new AndroidApplicationConfiguration());
        // A tapped notification's data waits in the settings for the game, which reads it when a player's data is loaded.
        ServiceLocator.initialize(this);
        ServiceLocator.getServiceProvider().getService(INotificationsManager.class).addClickListener(event -> {
            String data = String.valueOf(event.getNotification().getAdditionalData());
            AppHelper.postToMain(() -> Gdx.app.getPreferences("setting").putString("entryData", data).flush());
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 9021 and 9022 are the gallery and camera requests of ImagePicker.
        if (requestCode == 9021) {
            if (resultCode == RESULT_OK && data != null && data.getData() != null) {
                AppHelper.runInBackground(new MultiTask(16, this, data.getData()));
            }
            return;
        }
        if (requestCode == 9022) {
            if (resultCode == RESULT_OK && data != null) {
                AppHelper.runInBackground(new MultiTask(17, this, data));
            }
            return;
        }
        if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Google sign-in: signs in silently and hands the account (id, ID token, photo) to onAccount on
     * the game thread; onFailure runs there when no account is signed in.
     */
    public void requestCredential(ThrowingConsumer onAccount, ThrowingRunnable onFailure) {
        execute(onAccount, () -> AppHelper.callSafely(onFailure, true));
    }

    // Same request, for linking an account; onFailure is a plain Runnable here.
    public void execute(ThrowingConsumer onAccount, Runnable onFailure) {
        GoogleSignInOptions options = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getPackageName()).requestEmail().build();
        GoogleSignIn.getClient(this, options).silentSignIn().addOnCompleteListener(task -> {
            if (!task.isSuccessful()) {
                Log.d(sessionTag, "Google sign-in failed");
                AppHelper.postToMain(onFailure);
                return;
            }
            GoogleSignInAccount account = task.getResult();
            GoogleAccount result = new GoogleAccount(account.getId(), account.getIdToken(), account.getPhotoUrl());
            AppHelper.postToMain(() -> AppHelper.invokeSafely(onAccount, result, true));
        });
    }

    // Banner ads are not served in this build.
    public void loadBanner() {
    }

    /**
     * Power of two that brings the decoded bounds to at most MAX_IMAGE_SIZE on each side.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options) {
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;
        while (height / inSampleSize > MAX_IMAGE_SIZE || width / inSampleSize > MAX_IMAGE_SIZE) {
            inSampleSize *= 2;
        }
        return inSampleSize;
    }

    /**
     * Degrees to turn the photo upright, read from its EXIF orientation; 0 when unknown.
     */
    public static int readExifOrientation(Context context, Uri uri) {
        try (InputStream input = context.getContentResolver().openInputStream(uri)) {
            if (input == null) {
                return 0;
            }
            ExifInterface exif = new ExifInterface(input);
            switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (Exception e) {
            Log.e(sessionTag, "Error reading EXIF orientation: " + e.getMessage());
            return 0;
        }
    }

    public static Bitmap rotateBitmap(Bitmap bitmap, int degrees) {
        if (bitmap == null || degrees == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        if (rotated != bitmap) {
            bitmap.recycle();
        }
        return rotated;
    }

    /**
     * Scales the photo to at most MAX_IMAGE_SIZE, encodes it as JPEG and hands the bytes with the
     * callback to the game thread (MultiTask 14).
     */
    public static void compressBitmap(Bitmap bitmap, CallbackAdapter callback) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        float scale = Math.min(1.0F, (float) MAX_IMAGE_SIZE / Math.max(width, height));
        Bitmap scaled = bitmap;
        if (scale < 1.0F) {
            scaled = Bitmap.createScaledBitmap(bitmap, Math.round(width * scale), Math.round(height * scale), true);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        scaled.compress(Bitmap.CompressFormat.JPEG, 90, out);
        AppHelper.postToMain(new MultiTask(14, out.toByteArray(), callback));
    }
}
