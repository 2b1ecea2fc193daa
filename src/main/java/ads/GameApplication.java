/*
 * Android-side application object that wires the launcher activity to the shared game base. The
 * constructor creates the two image pickers, the purchase store and a refresh listener. create
 * then adds the ad session config, Firebase Analytics and the installed version code.
 * getEnvironments lists the Facebook and Google connection handlers ahead of the base class's
 * environments. getVersion and getKeyHashes read package metadata through the launcher's
 * PackageManager.
 */
package ads;

import android.app.Dialog;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Base64;

import com.badlogic.gdx.pay.android.googlebilling.PurchaseManagerGoogleBilling;
import com.ftl.game.android.AndroidLauncher;
import com.google.firebase.analytics.FirebaseAnalytics;

import app.tasks.AccountSwitchListener;

import app.game.BaseApp;
import app.game.BaseApp2;
import app.game.ConnectionHandler;

import app.work.AdSessionConfig;

import java.io.PrintStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.LinkedHashMap;
import java.util.LinkedList;

public final class GameApplication extends BaseApp {

    public Dialog dialog;

    public FirebaseAnalytics analytics;

    public final AndroidLauncher launcher;

    public final AccountSwitchListener refreshTask;

    public PurchaseManagerGoogleBilling purchaseManager;

    public final ImagePicker imagePicker;
    public final PurchaseStore purchaseStore;
    public final ImagePicker secondaryImagePicker;
    public AdSessionConfig adManager;

    @Override
    public final void create() {
        // Runs the base setup first; the launcher-dependent objects below are created only after
        // it.
        super.create();
        AndroidLauncher launcher = this.launcher;
        this.adManager = new AdSessionConfig(launcher);
        this.analytics = FirebaseAnalytics.getInstance(launcher);
        // Stays -1 when the package lookup fails, so configKeyB then holds "-1" instead of a real
        // version code.
        int versionCode = -1;
        try {
            PackageManager pm = launcher.getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(launcher.getPackageName(), 0);
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        BaseApp2.configKeyB = String.valueOf(versionCode);
    }

    @Override
    public final synchronized LinkedHashMap getEnvironments() {
        LinkedHashMap environments = new LinkedHashMap();
        // Handler kinds 1 and 2 are put first, so in this LinkedHashMap's iteration order they
        // come before the base entries. If the base map also has a FACEBOOK or GOOGLE key, putAll
        // replaces the value, but the key keeps its first position.
        ConnectionHandler connectionHandler = new ConnectionHandler(this, 1);
        environments.put("FACEBOOK", connectionHandler);
        ConnectionHandler connectionHandler1 = new ConnectionHandler(this, 2);
        environments.put("GOOGLE", connectionHandler1);
        environments.putAll(super.getEnvironments());
        return environments;
    }

    @Override
    public final String getVersion() {
        try {
            return this.launcher.getPackageManager().getPackageInfo(this.launcher.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // An empty string stands for an unknown version, so the lookup failure does not reach
            // callers.
            return "";
        }
    }

    // Base64 SHA-1 hashes of the package signing certificates.
    public final LinkedList getKeyHashes() throws PackageManager.NameNotFoundException, NoSuchAlgorithmException {
        PackageManager packageManager = this.launcher.getPackageManager();
        // Looks up a fixed package name rather than this app's own name, so the call throws
        // NameNotFoundException when that package is not installed.
        PackageInfo info = packageManager.getPackageInfo("pool.club.billiards", 64);
        LinkedList hashes = new LinkedList();
        Signature[] signatures = info.signatures;
        Signature[] signatureArray = signatures;
        for (Signature signature : signatureArray) {
            MessageDigest md = MessageDigest.getInstance("SHA");
            md.update(signature.toByteArray());
            // Flag 0 is Base64.DEFAULT, which adds a line break at the end of each encoded digest
            // string.
            String algorithm = new String(Base64.encode(md.digest(), 0));
            hashes.add(algorithm);
        }
        PrintStream printStream = System.out;
        StringBuilder sb = new StringBuilder();
        sb.append("KeyHash: ");
        sb.append(hashes);
        String key = sb.toString();
        PrintStream stream = printStream;
        stream.println(key);
        return hashes;
    }

    public GameApplication(AndroidLauncher launcher) {
        // The pickers read app.launcher only when called, so assigning launcher after creating
        // them does not affect them.
        this.imagePicker = new ImagePicker(this);
        this.purchaseStore = new PurchaseStore();
        this.refreshTask = new AccountSwitchListener(this, 18);
        this.secondaryImagePicker = new ImagePicker(this);
        this.launcher = launcher;
    }
}
