/*
 * A texture region over a whole Texture that uses the same lease count as the cached atlases.
 * lease() raises the count and cancels any pending release. dispose() lowers it and, at zero or
 * below, replaces any pending task with a new delayed TaskRunner. Changes to the count and the
 * task are guarded by the TextureCache instance.
 */
package app.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.Timer;

import app.game.AppHelper;
import app.tasks.TaskRunner;

public final class CachedRegion extends TextureRegion implements Disposable {
  public final TextureCache cache;
  public final String name;
  public int leaseCount;
  public Timer.Task pendingRelease;

  public CachedRegion(TextureCache cache, String name, Texture texture) {
    // super(texture) makes the region span the full texture.
    super(texture);
    this.cache = cache;
    this.name = name;
  }

  public final void lease() {
    synchronized (cache) {
      leaseCount++;
      if (pendingRelease != null) {
        pendingRelease.cancel();
        pendingRelease = null;
      }
    }
    Gdx.app.log("TextureCache", "Cached region " + name + " leased, " + leaseCount);
  }

  @Override
  public final void dispose() {
    synchronized (cache) {
      --leaseCount;
      Gdx.app.log("TextureCache", "Cached region " + name + " released, " + leaseCount);
      if (leaseCount <= 0) {
        // Only one release is pending at a time, and a later dispose restarts the delay.
        if (pendingRelease != null)
          pendingRelease.cancel();
        // release the region after a short delay unless it is leased again
        pendingRelease = AppHelper.scheduleDelayed(new TaskRunner(this, 18), 2f);
      }
    }
  }
}
