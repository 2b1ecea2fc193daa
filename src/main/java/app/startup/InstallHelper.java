package app.startup;

import android.content.Context;

import com.facebook.internal.p_2;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.Executor;

/**
 * Installs the app's baseline profile for ahead-of-time compilation. Result code 6 is reported
 * when the app carries no profile; this build carries none and writes no profile.
 */
public final class InstallHelper {
    public static final p_2 defaultExecutor = new p_2();

    private InstallHelper() {
    }

    public static void install(Context context, Executor executor, p_2 diagnostics, boolean force) {
        boolean hasProfile;
        try (InputStream in = context.getAssets().open("dexopt/baseline.prof")) {
            hasProfile = in != null;
        } catch (IOException e) {
            hasProfile = false;
        }
        if (!hasProfile) {
            executor.execute(() -> diagnostics.onResultReceived(6, null));
        }
    }
}
