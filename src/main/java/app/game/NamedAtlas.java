/*
 * A TextureAtlas whose first page always loads anim/<name>.png with AppHelper's min and mag
 * filters, whatever texture its pack file names.
 */
package app.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

public final class NamedAtlas extends TextureAtlas {

	public final String name;

	public NamedAtlas(FileHandle packFile, String name) {
		// The pages load once the name is set, as load() reads it.
		this.name = name;
		load(new TextureAtlas.TextureAtlasData(packFile, packFile.parent(), false));
	}


	@Override
	public final void load(TextureAtlas.TextureAtlasData data) {
		// Only page 0 is redirected; any further pages keep the textures and filters from the pack
		// file.
		TextureAtlas.TextureAtlasData.Page page = (TextureAtlas.TextureAtlasData.Page) data.getPages().get(0);
		page.minFilter = AppHelper.minFilter;
		page.magFilter = AppHelper.magFilter;
		page.textureFile = Gdx.files.internal("anim/" + name + ".png");
		super.load(data);
	}
}
