package app.ui;

import com.badlogic.gdx.graphics.Pixmap;

import app.game.ExternalDataLoader;
import app.progression.ThrowingConsumer;

public final class PixmapCallback implements ThrowingConsumer {
  public final ExternalDataLoader cache;
  public final String key;
  public final int width, height;
  public final boolean useMipmaps;

  public PixmapCallback(ExternalDataLoader cache, String key, int width, int height, boolean useMipmaps) {
    this.cache = cache;
    this.key = key;
    this.width = width;
    this.height = height;
    this.useMipmaps = useMipmaps;
  }

  /**
   * A null pixmap or a texture creation error both end in markFailed. Each call reports exactly
   * one outcome, under the cache lock.
   */
  @Override
  public final void accept(Object result) {
    final Pixmap pixmap = (Pixmap)result;
    synchronized (cache) {
      if (pixmap == null)
        cache.markFailed(key);
      else {
        try {
          cache.notifyLoaded(key, cache.createRegion(key, pixmap, width, height, useMipmaps));
        }
        catch (Exception e) {
          e.printStackTrace();
          cache.markFailed(key);
        }
      }
    }
  }
}
