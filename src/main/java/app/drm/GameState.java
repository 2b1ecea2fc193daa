package app.drm;

/**
 * A reference to a prepared DRM session, released when no longer needed.
 */
public interface GameState {
    void release();
}
