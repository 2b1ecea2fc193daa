/*
 * Keeps textures built from pixmaps under string keys as CachedRegions with lease counts.
 * createRegion can shrink a pixmap or cut it to a soft-edged ellipse before uploading it.
 * loadRegion returns a cached or newly loaded internal image, takes a lease and records it in the
 * caller's registry. notifyLoaded serves the callers waiting on a key and schedules a delayed
 * release for an unleased region. The regions map is guarded by the cache's own lock.
 */
package app.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.Timer;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import app.dispatch.DisposableRegistry;
import app.error.StringUtil;
import app.game.AppHelper;
import app.tasks.TaskRunner;
import app.text.StringFormat;

public abstract class TextureCache implements Disposable {
    public final HashSet<String> failedPaths = new HashSet<>();
    public final HashMap<String, List<PopupHandle>> pendingLoads = new HashMap<>();
    public final HashMap<String, CachedRegion> regions = new HashMap<>();
    public final HashMap<String, TextureAtlas> atlases = new HashMap<>();

    public final CachedRegion createRegion(String s, Pixmap source, int width, int height, boolean round) {
        Pixmap pixmap = source;
        // Redraws only for a positive size, and only when rounding is asked for or the source is
        // bigger; e.g. 512x512 into 128x128 is scaled down, while 64x64 into 128x128 without
        // rounding is kept as is.
        if (width > 0 && height > 0 && (round || source.getWidth() > width || source.getHeight() > height)) {
            pixmap = new Pixmap(width, height, round ? Pixmap.Format.RGBA8888 : source.getFormat());
            pixmap.drawPixmap(source, 0, 0, source.getWidth(), source.getHeight(), 0, 0, pixmap.getWidth(), pixmap.getHeight());
            source.dispose();

            if (round) {
                // Cuts the image to an ellipse whose edge fades out
                pixmap.setBlending(Pixmap.Blending.None);

                float dist;
                var w = (float) pixmap.getWidth();
                var h = (float) pixmap.getHeight();

                for (int y = 0; (float) y < h; ++y) {
                    for (int x = 0; (float) x < w; ++x) {
                        float dx = (float) x / w - 0.5F;
                        float dy = (float) y / h - 0.5F;
                        // dist is 1 on the edge of the ellipse that fills the pixmap; e.g. a
                        // corner pixel, with dx = dy = -0.5, gives 2 and turns transparent.
                        dist = (dx * dx + dy * dy) * 4.0F;
                        if (dist > 1.0F) {
                            pixmap.drawPixel(x, y, 0);
                        } else if (dist > 0.95) {
                            int color = pixmap.getPixel(x, y);
                            color &= ~0xff;
                            // The low byte is alpha in RGBA8888; it ramps from 255 at dist 0.95
                            // down to 0 at 1, e.g. dist 0.975 gives 127.
                            color |= (int) ((1.0F - dist) * 255.0F / 0.05F);
                            pixmap.drawPixel(x, y, color);
                        }
                    }
                }
            }
        }

        CachedRegion cached;
        try {
            Texture texture = new Texture(pixmap);
            texture.setFilter(AppHelper.minFilter, AppHelper.magFilter);
            cached = new CachedRegion(this, s, texture);
            synchronized (this) {
                this.regions.put(s, cached);
            }
        } catch (Exception ex) {
            throw new IllegalArgumentException(StringUtil.concat("Cache region ", s, " failed: ", ex.getMessage()), ex);
        }

        // Once this returns, the caller's pixmap has been disposed in either branch, so it must
        // not be reused.
        pixmap.dispose();

        return cached;
    }

    public final CachedRegion getRegion(String key) {
        synchronized (this) {
            return (CachedRegion) this.regions.get(key);
        }
    }

    public final TextureRegion loadRegion(String s, DisposableRegistry disposableRegistry) {

        TextureRegion region = null;
        String key = StringFormat.concat("I", s);

        synchronized (this) {
            if (failedPaths.contains(key)) {
                return AppHelper.findRegion2("error");
            }

            if (disposableRegistry != null) {
                // A region this registry already holds is returned without another lease, so a
                // registry keeps at most one lease per key.
                region = (TextureRegion) disposableRegistry.disposables.get(key);
                if (region != null) {
                    return region;
                }
            }

            CachedRegion cached = this.getRegion(key);
            if (cached == null) {
                // Missing entries are read from img/ in internal storage and uploaded at their own
                // size; an unreadable file throws from here and is not added to failedPaths.
                FileHandle fileHandle = Gdx.files.internal("img/" + s);
                Pixmap pixmap = new Pixmap(fileHandle);
                cached = this.createRegion(key, pixmap, 0, 0, false);
            }

            // Every path that reaches this line leases the region once, whether it was cached or
            // just created.
            cached.lease();

            if (disposableRegistry != null) {
                disposableRegistry.register(key, cached);
            }

            return cached;
        }
    }

    public final void notifyLoaded(String key, TextureRegion region) {
        List handles = (List) this.pendingLoads.remove(key);
        if (handles != null) {
            Iterator iterator = handles.iterator();

            while (iterator.hasNext()) {
                PopupHandle handle = (PopupHandle) iterator.next();

                // Each waiter takes its own lease, and a registry entry when it has a listener,
                // before its handle receives the region.
                if (region instanceof CachedRegion) {
                    ((CachedRegion) region).lease();
                }

                if (handle.listener != null) {
                    handle.listener.register(key, region);
                }

                AppHelper.invokeSafely(handle.handle, region, true);
            }
        }

        if (region instanceof CachedRegion) {
            CachedRegion cached = (CachedRegion) region;
            // When leaseCount is zero or below, any earlier pendingRelease timer is cancelled and
            // replaced by a TaskRunner of kind 18 scheduled with a 2.0 delay.
            if (cached.leaseCount <= 0) {
                Timer.Task task = cached.pendingRelease;
                if (task != null) {
                    task.cancel();
                }

                task = AppHelper.scheduleDelayed(new TaskRunner(cached, 18), 2.0F);
                cached.pendingRelease = task;
            }
        }

    }

    @Override
    public final void dispose() {
        // Textures are freed whatever their lease counts, and then both maps are emptied;
        // failedPaths and pendingLoads are left unchanged.
        synchronized (this) {
            synchronized (this) {
                Iterator iterator = this.regions.values().iterator();

                while (iterator.hasNext()) {
                    TextureRegion region = (TextureRegion) iterator.next();
                    region.getTexture().dispose();
                }

                this.regions.clear();
                iterator = this.atlases.values().iterator();

                while (iterator.hasNext()) {
                    TextureAtlas atlas = (TextureAtlas) iterator.next();
                    atlas.dispose();
                }

                this.atlases.clear();
            }
        }
    }

    public final void markFailed(String key) {
        Gdx.app.log("TC", "Loading image " + key + " failed");
        // The key is recorded before waiters are served the error region; loadRegion checks this
        // same set using its I-prefixed key form.
        this.failedPaths.add(key);
        this.notifyLoaded(key, AppHelper.findRegion2("error"));
    }
}
