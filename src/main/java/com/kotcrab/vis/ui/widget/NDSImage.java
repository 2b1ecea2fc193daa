/*
 * An Image whose minimum width and height come from the current drawable's own minimum size, so
 * layouts cannot shrink it below that; with no drawable it falls back to the inherited minimum.
 * The constructors pass straight to Image, and the name-only one looks the drawable up in the
 * VisUI skin.
 */
package com.kotcrab.vis.ui.widget;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Scaling;
import com.kotcrab.vis.ui.VisUI;

public class NDSImage extends Image {
    public NDSImage() {
    }

    @Override
	public float getMinHeight() {
		Drawable drawable = getDrawable();
		if (drawable != null) return drawable.getMinHeight();
		return super.getMinHeight();
	}

    @Override
	public float getMinWidth() {
		Drawable drawable = getDrawable();
		if (drawable != null) return drawable.getMinWidth();
		return super.getMinWidth();
    }
    public void setDrawable(Texture texture)
    {
        // Wraps the whole texture in a new region drawable on each call; the minimum-size
        // overrides then report that drawable's size.
        this.setDrawable(new TextureRegionDrawable(new TextureRegion(texture)));
    }

    public NDSImage(NinePatch patch) {
        super(patch);
    }

    public NDSImage(TextureRegion region) {
        super(region);
    }

    public NDSImage(Texture texture) {
        super(texture);
    }

    public NDSImage(String name) {
        super(VisUI.getSkin(), name);
    }

    public NDSImage(Skin skin, String name) {
        super(skin, name);
    }

    public NDSImage(Drawable drawable) {
        super(drawable);
    }

    public NDSImage(Drawable drawable, Scaling scaling) {
        super(drawable, scaling);
    }

    public NDSImage(Drawable drawable, Scaling scaling, int align) {
        super(drawable, scaling, align);
    }
}
