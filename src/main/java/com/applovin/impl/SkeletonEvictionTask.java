package com.applovin.impl;

import app.game.BaseApp2;
import app.game.AtlasAnimState;

/**
 * Drops a released skeleton from the game's cache: runs 10 s after the release and frees the atlas
 * only when no user took the skeleton again and no later release followed (same version).
 */
public final class SkeletonEvictionTask implements Runnable {
    public final BaseApp2 game;
    public final int version;
    public final AtlasAnimState entry;
    public final String key;

    public SkeletonEvictionTask(BaseApp2 game, int version, AtlasAnimState entry, String key) {
        this.game = game;
        this.version = version;
        this.entry = entry;
        this.key = key;
    }

    @Override
    public final void run() {
        synchronized (game.skeletonCache) {
            AtlasAnimState entry = this.entry;
            if (entry.version == version && entry.refCount <= 0 && game.skeletonCache.get(key) == entry) {
                game.skeletonCache.remove(key);
                entry.atlas.dispose();
            }
        }
    }
}
