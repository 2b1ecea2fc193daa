/*
 * Shares one texture atlas between several holders by counting leases. The constructor copies the
 * texture and region lists from a given atlas. lease() raises the count and cancels any pending
 * delayed release. dispose() lowers the count and, once it is zero or below, schedules a delayed
 * task. All count and task changes are made under the lock of the shared cache object.
 * disposeIfUnleased frees the textures and removes the name from the cache's atlases map only if
 * no lease is held at that moment.
 */
package app.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Timer;

import app.game.AppHelper;
import app.game.ExternalDataLoader;
import app.tasks.TaskRunner;

public final class CachedAtlas extends TextureAtlas {
  public final ExternalDataLoader cache;
  public final String name;
  public int leaseCount;
  public Timer.Task pendingRelease;

  public CachedAtlas(ExternalDataLoader cache, String name, TextureAtlas atlas) {
    super();
    this.cache = cache;
    // Only references are added, so this atlas holds the same Texture objects as the source atlas.
    getTextures().addAll(atlas.getTextures());
    getRegions().addAll(atlas.getRegions());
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
    // The log runs outside the lock, so the count it prints may already include later changes.
    Gdx.app.log("TextureCache", "Cached atlas " + name + " leased, " + leaseCount);
  }

  @Override
  public final void dispose() {
    synchronized (cache) {
      --leaseCount;
      Gdx.app.log("TextureCache", "Cached atlas " + name + " released, " + leaseCount);
      // The test is <= 0 rather than == 0, so a count pushed below zero by extra dispose calls
      // still schedules a release.
      if (leaseCount <= 0) {
        // Cancelling first keeps at most one delayed release per atlas, and each new drop to zero
        // restarts the delay.
        if (pendingRelease != null)
          pendingRelease.cancel();
        // release the atlas after a short delay unless it is leased again
        pendingRelease = AppHelper.scheduleDelayed(new TaskRunner(this, 17), 2f);
      }
    }
  }

  /**
   * Checking leaseCount again under the same lock skips the release if the atlas was leased after
   * the task was scheduled.
   */
  public static void disposeIfUnleased(final CachedAtlas item) {
    synchronized (item.cache) {
      if (item.leaseCount > 0)
        return;
      item.disposeSuper();
      item.cache.atlases.remove(item.name);
    }
  }

  /**
   * Gives the static helper a way to reach TextureAtlas.dispose, because this class's dispose
   * override only gives up a lease.
   */
  private void disposeSuper() {
    super.dispose();
  }
}
