package app.anim;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonRenderer;
import com.esotericsoftware.spine.utils.SkeletonDrawable;

/**
 * A Spine skeleton used as a Drawable: each frame it advances its animation state once and draws
 * the skeleton with its root at the drawn box's corner plus offsetX, offsetY. Its minimum size is
 * the skeleton's size.
 */
public final class AnimatedDrawable extends SkeletonDrawable {
	public float offsetX;
	public float offsetY;
	private long lastFrame = -1;

	public AnimatedDrawable(SkeletonRenderer renderer, Skeleton skeleton, AnimationState state) {
		super(renderer, skeleton, state);
		setMinWidth(skeleton.getData().getWidth());
		setMinHeight(skeleton.getData().getHeight());
	}

	/**
	 * Plays the named animations once each, in order, on track 0; onDone runs on the main loop
	 * after the last one completes.
	 */
	public void playSequence(String[] names, final Runnable onDone) {
		AnimationState state = getAnimationState();
		AnimationState.TrackEntry last = null;
		for (int i = 0; i < names.length; i++)
			last = i == 0 ? state.setAnimation(0, names[i], false) : state.addAnimation(0, names[i], false, 0);
		if (last != null && onDone != null) {
			last.setListener(new AnimationState.AnimationStateAdapter() {
				@Override
				public void complete(AnimationState.TrackEntry entry) {
					Gdx.app.postRunnable(onDone);
				}
			});
		}
	}

	@Override
	public void draw(Batch batch, float x, float y, float width, float height) {
		// One drawable may be drawn by several actors; time advances once per frame.
		long frame = Gdx.graphics.getFrameId();
		if (frame != lastFrame) {
			lastFrame = frame;
			update(Gdx.graphics.getDeltaTime());
		}
		super.draw(batch, x + offsetX, y + offsetY, width, height);
	}
}
