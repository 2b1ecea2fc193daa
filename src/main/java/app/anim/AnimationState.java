package app.anim;

import com.badlogic.gdx.utils.Array;

import java.util.LinkedList;

/**
 * Plays one animation at a time, with a queue of animations that follow when the current one
 * completes. update advances time, apply poses a skeleton.
 */
public final class AnimationState {
	public final AnimationStateData data;
	public final Array<AnimationListener> listeners = new Array<>();
	public final LinkedList<TrackEntry> queue = new LinkedList<>();
	public TrackEntry current;
	public float timeScale = 1;

	public AnimationState(AnimationStateData data) {
		this.data = data;
	}

	public Animation findAnimation(String animationName) {
		Animation animation = data.skeletonData.findAnimation(animationName);
		if (animation == null) throw new IllegalArgumentException("Animation not found: " + animationName);
		return animation;
	}

	/** Replaces the current animation and drops the queue. */
	public TrackEntry setAnimation(Animation animation, boolean loop) {
		queue.clear();
		current = new TrackEntry(animation, loop);
		return current;
	}

	public TrackEntry setAnimation(String animationName, boolean loop) {
		return setAnimation(findAnimation(animationName), loop);
	}

	/** Queues an animation after the current one, or starts it when nothing plays. */
	public TrackEntry addAnimation(Animation animation, boolean loop) {
		TrackEntry entry = new TrackEntry(animation, loop);
		if (current == null) current = entry;
		else queue.add(entry);
		return entry;
	}

	public TrackEntry addAnimation(String animationName, boolean loop) {
		return addAnimation(findAnimation(animationName), loop);
	}

	public void clearTracks() {
		queue.clear();
		current = null;
	}

	public void update(float delta) {
		TrackEntry entry = current;
		if (entry == null) return;
		float duration = entry.animation.duration;
		float before = entry.time;
		entry.time += delta * timeScale * entry.timeScale;
		boolean completed;
		if (entry.loop) {
			completed = duration > 0 && (int) (entry.time / duration) > (int) (before / duration);
		} else {
			completed = !entry.done && entry.time >= duration;
			if (completed) entry.done = true;
		}
		if (completed) {
			if (entry.listener != null) entry.listener.execute();
			// A listener may remove itself while being told, so a copy is walked.
			for (AnimationListener listener : listeners.toArray(AnimationListener.class))
				listener.execute();
		}
		// A queued animation starts once the current one has completed (or finished a loop).
		if (completed && current == entry && !queue.isEmpty()) current = queue.removeFirst();
	}

	/** Sets the skeleton to its setup pose and applies the current animation. */
	public void apply(Skeleton skeleton) {
		skeleton.setToSetupPose();
		TrackEntry entry = current;
		if (entry == null) return;
		float time = entry.loop ? entry.time : Math.min(entry.time, entry.animation.duration);
		entry.animation.apply(skeleton, time, entry.loop);
	}
}
