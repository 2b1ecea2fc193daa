/*
 * Shows an Animation in a scene2d Image by swapping the drawable's region each frame. An animation
 * with zero duration never updates its region and is never drawn.
 */
package app.ui;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

public class AnimatedImage extends Image {
	public float elapsed = 0.0F;

	public final Animation animation;

	public AnimatedImage(Animation animation) {
		// Image wraps a TextureRegion in a TextureRegionDrawable. act only casts the drawable when
		// the duration is positive, which is the case where a first frame was given here.
		super(animation.getAnimationDuration() > 0.0F ? (TextureRegion) animation.getKeyFrame(0.0F) : null);
		this.animation = animation;
	}

	@Override
	public void act(float delta) {
		Animation animation = this.animation;
		if (animation.getAnimationDuration() > 0.0F) {
			// elapsed keeps growing, and getKeyFrame with looping set to true wraps it over the
			// animation's length.
			elapsed += delta;
			((TextureRegionDrawable) getDrawable()).setRegion((TextureRegion) animation.getKeyFrame(elapsed, true));
		}
		super.act(delta);
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		if (animation.getAnimationDuration() > 0.0F) {
			super.draw(batch, parentAlpha);
		}
	}
}
