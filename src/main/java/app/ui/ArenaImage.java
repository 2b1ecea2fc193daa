/*
 * Image that loads its icon from a Cue or an Arena into a DisposableRegistry it owns. Before each
 * load the registry is disposed and reopened, and dispose() releases what it holds. The load
 * reports its drawable to an ActionCallback2 bound to this image.
 */
package app.ui;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Disposable;
import java.util.HashMap;
import app.dispatch.DisposableRegistry;
import app.game.AppHelper;
import app.game.UiFactory;
import app.game2.Arena;
import app.game2.Cue;
import app.replay.ActionCallback2;
import app.text.StringFormat;

/**
 * Image showing an arena or cue icon, with its texture loaded through a disposable registry.
 */
public final class ArenaImage extends Image implements Disposable {

    public final DisposableRegistry cache;
    public Object source;

    public ArenaImage() {
        cache = new DisposableRegistry();
    }

    public ArenaImage(Cue cue) {
        cache = new DisposableRegistry();
        setSource(cue);
    }

    @Override
    public void dispose() {
        cache.dispose();
    }

    public void setSource(Cue value) {
        // Setting the same object again keeps the current icon and skips the reload.
        if (source == value)
            return;

        source = value;
        DisposableRegistry c = cache;
        c.dispose();
        c.reopen();
        // The registry passed here owns the new textures, so the next source change or dispose
        // frees them.
        UiFactory.applyCueIcon((Cue) source, c, new ActionCallback2(this, 8));
    }

    public ArenaImage(Arena arena) {
        cache = new DisposableRegistry();
        source = arena;
        DisposableRegistry c = cache;
        c.dispose();
        c.reopen();
        Arena a = (Arena) source;

        ActionCallback2 callback = new ActionCallback2(this, 6);
        HashMap cache = UiFactory.INTERPOLATIONS;

        // Extra arenas are fetched asynchronously as <host>/pool/arena/<code>.png. The rest come
        // from the arena atlas by code, and a missing region passes a null icon to the callback.
        if (a.extra) {
            var game = AppHelper.game;
            String root = game.getHostUrl();
            String suffix = a.code;
            String url = StringFormat.concat(root, "/pool/arena/", suffix, ".png");
            AppHelper.loadTextureAsync(url, callback, c, 0, 0, false);
        } else {
            TextureAtlas atlas = AppHelper.loadAtlas("skin/arena.atlas", c);
            String code = a.code;
            TextureAtlas.AtlasRegion region = atlas.findRegion(code);
            TextureRegionDrawable icon = region == null ? null : new TextureRegionDrawable(region);
            AppHelper.invokeSafely(callback, icon, true);
        }
    }
}
