package app.anim;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.utils.BaseDrawable;

/**
 * A skeleton animation used as a Drawable: each frame it advances its state and draws the
 * skeleton with its root at the drawn box's corner plus offsetX, offsetY. Its minimum size is the
 * skeleton's size.
 */
public final class AnimatedDrawable extends BaseDrawable {
	public final SkeletonRenderer renderer;
	public final Skeleton skeleton;
	public final AnimationState state;
	public float offsetX;
	public float offsetY;
	private long lastFrame = -1;

	public AnimatedDrawable(SkeletonRenderer renderer, Skeleton skeleton, AnimationState state) {
		this.renderer = renderer;
		this.skeleton = skeleton;
		this.state = state;
		setMinWidth(skeleton.data.width);
		setMinHeight(skeleton.data.height);
	}

	/**
	 * Plays the named animations once each, in order; onDone runs on the main loop after the last
	 * one completes.
	 */
	public void playSequence(String[] names, final Runnable onDone) {
		TrackEntry last = null;
		for (int i = 0; i < names.length; i++)
			last = i == 0 ? state.setAnimation(names[i], false) : state.addAnimation(names[i], false);
		if (last != null && onDone != null) {
			last.listener = new AnimationListener() {
				@Override
				public void execute() {
					Gdx.app.postRunnable(onDone);
				}
			};
		}
	}

	@Override
	public void draw(Batch batch, float x, float y, float width, float height) {
		// One drawable may be drawn by several actors; time advances once per frame.
		long frame = Gdx.graphics.getFrameId();
		if (frame != lastFrame) {
			lastFrame = frame;
			state.update(Gdx.graphics.getDeltaTime());
		}
		state.apply(skeleton);
		skeleton.x = x + offsetX;
		skeleton.y = y + offsetY;
		skeleton.updateWorldTransform();

		int src = batch.getBlendSrcFunc(), dst = batch.getBlendDstFunc();
		int srcAlpha = batch.getBlendSrcFuncAlpha(), dstAlpha = batch.getBlendDstFuncAlpha();
		renderer.draw(batch, skeleton);
		batch.setBlendFunctionSeparate(src, dst, srcAlpha, dstAlpha);
	}
}
