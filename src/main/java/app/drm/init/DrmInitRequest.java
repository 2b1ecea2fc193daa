package app.drm.init;

/**
 * Dispatches the DRM events of a session request.
 */
public class DrmInitRequest {
}
