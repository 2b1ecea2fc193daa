// Stand-in for ExoPlayer's (androidx.media3) DefaultDrmSessionManager.MissingSchemeDataException: only the members that the code calls.
package app.drm;

public class DrmLicenseException extends Exception {

    public DrmLicenseException(Throwable cause) {
        super(cause);
    }
}
