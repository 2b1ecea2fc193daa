// Stand-in for ExoPlayer's (androidx.media3) KeysExpiredException: only the members that the code calls.
package app.drm;

public class DrmKeysException extends Exception {

    public DrmKeysException(Throwable cause) {
        super(cause);
    }
}
