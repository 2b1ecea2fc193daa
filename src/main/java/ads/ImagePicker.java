package ads;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import app.game2.CallbackAdapter;

public final class ImagePicker {

    public final GameApplication app;

    public boolean isOnline() {
        ConnectivityManager manager = (ConnectivityManager) this.app.launcher.getSystemService("connectivity");
        // If there is no connectivity service, the device counts as online.
        if (manager == null) {
            return true;
        }
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        // Any active network counts, without checking whether it is connected yet.
        return networkInfo != null;
    }

    public void launchPicker(String title, boolean fromCamera, CallbackAdapter handler) {
        GameApplication app = this.app;
        // Stored before the activity starts; because every picker writes this one field, a later
        // launch replaces the handler of an earlier one.
        app.launcher.purchaseCallback = handler;
        Activity activity = app.launcher;
        if (fromCamera) {
            Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
            // Request codes 9022 for the camera and 9021 for the chooser are what tell the two
            // results apart when the activity returns.
            activity.startActivityForResult(intent, 9022);
        } else {
            Intent intent = new Intent("android.intent.action.GET_CONTENT");
            intent.setType("image/*");
            Intent chooser = Intent.createChooser(intent, title);
            activity.startActivityForResult(chooser, 9021);
        }
    }

    public ImagePicker(GameApplication app) {
        this.app = app;
    }
}
