// Stand-in for Firebase Common's com.google.firebase.FirebaseApp (firebase-common), under the name the code gives it: a named Firebase app.
package appcore;

public class AppInstance {
    public static final String DEFAULT_APP_NAME = "[DEFAULT]";

    public final String name;
    private volatile boolean deleted;

    public AppInstance(String name) {
        this.name = name;
    }

    public void checkNotDeleted() {
        if (deleted) {
            throw new IllegalStateException("FirebaseApp was deleted");
        }
    }

    /** The key the app's stored data is kept under. */
    public String getPersistenceKey() {
        return android.util.Base64.encodeToString(name.getBytes(java.nio.charset.StandardCharsets.UTF_8), android.util.Base64.URL_SAFE | android.util.Base64.NO_WRAP | android.util.Base64.NO_PADDING);
    }

    public void delete() {
        deleted = true;
    }
}
