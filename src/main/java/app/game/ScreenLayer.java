package app.game;

/**
 * Marks an actor that lies over the screens (toasts, effects, overlays); TrackedGroup keeps a set
 * of the children that carry it.
 */
public interface ScreenLayer {
}
