package app.anim;

/**
 * The skeleton data an {@link AnimationState} resolves animation names against.
 */
public final class AnimationStateData {
	public final SkeletonData skeletonData;

	public AnimationStateData(SkeletonData skeletonData) {
		this.skeletonData = skeletonData;
	}
}
