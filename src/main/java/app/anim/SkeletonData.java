package app.anim;

import com.badlogic.gdx.utils.Array;

/**
 * The setup pose of a skeleton as read from an anim/*.json file: bones (parents first), slots in
 * draw order, skins and animations. Shared by every {@link Skeleton} built from it.
 */
public final class SkeletonData {
	public String name;
	public float width;
	public float height;
	public final Array<Bone.Data> bones = new Array<>();
	public final Array<Slot.Data> slots = new Array<>();
	public final Array<Skin> skins = new Array<>();
	public Skin defaultSkin;
	public final Array<Animation> animations = new Array<>();

	public Bone.Data findBone(String boneName) {
		for (Bone.Data bone : bones)
			if (bone.name.equals(boneName)) return bone;
		return null;
	}

	public int findSlotIndex(String slotName) {
		for (int i = 0; i < slots.size; i++)
			if (slots.get(i).name.equals(slotName)) return i;
		return -1;
	}

	public Skin findSkin(String skinName) {
		if (skinName == null) return null;
		for (Skin skin : skins)
			if (skin.name.equals(skinName)) return skin;
		return null;
	}

	public Animation findAnimation(String animationName) {
		if (animationName == null) return null;
		for (Animation animation : animations)
			if (animation.name.equals(animationName)) return animation;
		return null;
	}
}
