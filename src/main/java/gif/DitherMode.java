package gif;

/**
 * How GifWriter maps a frame's colours onto the palette: BURKES spreads each pixel's colour error
 * over its neighbours (Burkes' error diffusion); OVERBOARD maps each pixel to its nearest palette
 * colour on its own.
 */
public enum DitherMode {
    OVERBOARD,
    BURKES
}
