package app.anim;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.utils.Array;

/**
 * One posed instance of a {@link SkeletonData}, placed at x, y with a tint color.
 */
public final class Skeleton {
	public final SkeletonData data;
	public final Array<Bone> bones = new Array<>();
	public final Array<Slot> slots = new Array<>();
	public final Color color = new Color(1, 1, 1, 1);
	public Skin skin;
	public float x, y;

	public Skeleton(SkeletonData data) {
		this.data = data;
		for (Bone.Data boneData : data.bones) {
			Bone parent = boneData.parent == null ? null : bones.get(boneData.parent.index);
			bones.add(new Bone(boneData, this, parent));
		}
		for (Slot.Data slotData : data.slots) {
			slots.add(new Slot(slotData, bones.get(slotData.bone.index)));
		}
		setToSetupPose();
	}

	public void setToSetupPose() {
		for (Bone bone : bones)
			bone.setToSetupPose();
		setSlotsToSetupPose();
	}

	public void setSlotsToSetupPose() {
		for (Slot slot : slots) {
			slot.color.set(slot.data.color);
			slot.attachment = getAttachment(slot.data.index, slot.data.attachmentName);
		}
	}

	/** Switches skin; slots then show the setup attachments found in the new skin. */
	public void setSkin(Skin newSkin) {
		skin = newSkin;
		setSlotsToSetupPose();
	}

	public Skin.Attachment getAttachment(int slotIndex, String attachmentName) {
		if (attachmentName == null) return null;
		if (skin != null) {
			Skin.Attachment attachment = skin.getAttachment(slotIndex, attachmentName);
			if (attachment != null) return attachment;
		}
		return data.defaultSkin == null ? null : data.defaultSkin.getAttachment(slotIndex, attachmentName);
	}

	/** Bones are stored parents first, so one pass is enough. */
	public void updateWorldTransform() {
		for (Bone bone : bones)
			bone.updateWorldTransform();
	}
}
