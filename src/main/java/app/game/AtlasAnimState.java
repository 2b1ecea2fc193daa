package app.game;

import com.esotericsoftware.spine.SkeletonData;

/**
 * Pairs an atlas with its skeleton data. version and refCount are mutable, and refCount starts at 0.
 */
public final class AtlasAnimState {

	public final NamedAtlas atlas;
	public final SkeletonData animation;
	public int version;
	public int refCount = 0;

	public AtlasAnimState(NamedAtlas atlas, SkeletonData animation) {
		this.atlas = atlas;
		this.animation = animation;
	}
}
