package app.game;

import app.network.SkeletonData;

/**
 * Pairs an atlas with its skeleton data. index and counter are mutable, and counter starts at 0.
 */
public final class AtlasAnimState {

	public final NamedAtlas atlas;
	public final SkeletonData animation;
	public int index;
	public int counter = 0;

	public AtlasAnimState(NamedAtlas atlas, SkeletonData animation) {
		this.atlas = atlas;
		this.animation = animation;
	}
}
