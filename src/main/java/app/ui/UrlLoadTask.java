/*
 * Starts an external image load for a cache key and passes the result to a PixmapCallback that
 * holds the target size and mipmap flag. If starting the load throws, the error is printed and a
 * DeferredTask for the same key is posted to the main thread.
 */
package app.ui;

import app.game.AppHelper;
import app.game.ExternalDataLoader;
import app.tasks.DeferredTask;

public final class UrlLoadTask implements Runnable {
  public final ExternalDataLoader cache;
  public final String url, key;
  public final int width, height;
  public final boolean useMipmaps;

  public UrlLoadTask(ExternalDataLoader cache, String url, String key, int width, int height, boolean useMipmaps) {
    this.cache = cache;
    this.url = url;
    this.key = key;
    this.width = width;
    this.height = height;
    this.useMipmaps = useMipmaps;
  }

  @Override
  public final void run() {
    try {
      // Trimming first means that leading whitespace cannot hide the // prefix from the check
      // below.
      final String trimmed = url.trim();
      // protocol-relative URLs get https
      cache.loadExternalData(trimmed.startsWith("//") ? "https:" + trimmed : trimmed,
        new PixmapCallback(cache, key, width, height, useMipmaps));
    }
    catch (Exception e) {
      e.printStackTrace();
      // Only exceptions thrown while starting the load land here; later results reach
      // PixmapCallback.
      AppHelper.postToMain(new DeferredTask(8, cache, key));
    }
  }
}
