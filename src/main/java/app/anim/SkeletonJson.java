package app.anim;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;

/**
 * Reads skeleton JSON (the Spine layout: "skeleton", "bones", "slots", "skins", "animations")
 * into {@link SkeletonData}. Region attachments take their images from the atlas; an attachment
 * whose region the atlas lacks is kept without an image and is not drawn.
 */
public final class SkeletonJson {
	public final TextureAtlas atlas;

	public SkeletonJson(TextureAtlas atlas) {
		this.atlas = atlas;
	}

	public SkeletonData read(FileHandle file) {
		JsonValue root = new JsonReader().parse(file);
		SkeletonData data = new SkeletonData();
		data.name = file.nameWithoutExtension();

		JsonValue info = root.get("skeleton");
		if (info != null) {
			data.width = info.getFloat("width", 0);
			data.height = info.getFloat("height", 0);
		}

		JsonValue bones = root.get("bones");
		if (bones != null) {
			for (JsonValue boneMap = bones.child; boneMap != null; boneMap = boneMap.next) {
				Bone.Data parent = null;
				String parentName = boneMap.getString("parent", null);
				if (parentName != null) {
					parent = data.findBone(parentName);
					if (parent == null) throw new IllegalArgumentException("Parent bone not found: " + parentName);
				}
				Bone.Data bone = new Bone.Data(data.bones.size, boneMap.getString("name"), parent);
				bone.x = boneMap.getFloat("x", 0);
				bone.y = boneMap.getFloat("y", 0);
				bone.rotation = boneMap.getFloat("rotation", 0);
				bone.scaleX = boneMap.getFloat("scaleX", 1);
				bone.scaleY = boneMap.getFloat("scaleY", 1);
				data.bones.add(bone);
			}
		}

		JsonValue slots = root.get("slots");
		if (slots != null) {
			for (JsonValue slotMap = slots.child; slotMap != null; slotMap = slotMap.next) {
				String boneName = slotMap.getString("bone");
				Bone.Data bone = data.findBone(boneName);
				if (bone == null) throw new IllegalArgumentException("Slot bone not found: " + boneName);
				Slot.Data slot = new Slot.Data(data.slots.size, slotMap.getString("name"), bone);
				String color = slotMap.getString("color", null);
				if (color != null) slot.color.set(Color.valueOf(color));
				slot.attachmentName = slotMap.getString("attachment", null);
				slot.additive = "additive".equals(slotMap.getString("blend", "normal"));
				data.slots.add(slot);
			}
		}

		JsonValue skins = root.get("skins");
		if (skins != null) {
			for (JsonValue skinMap = skins.child; skinMap != null; skinMap = skinMap.next) {
				// Older files key skins by name, newer ones list {name, attachments}.
				boolean listed = skinMap.has("attachments") || skinMap.name == null;
				Skin skin = new Skin(listed ? skinMap.getString("name") : skinMap.name);
				JsonValue slotEntries = listed ? skinMap.get("attachments") : skinMap;
				if (slotEntries != null) {
					for (JsonValue slotEntry = slotEntries.child; slotEntry != null; slotEntry = slotEntry.next) {
						int slotIndex = data.findSlotIndex(slotEntry.name);
						if (slotIndex < 0) throw new IllegalArgumentException("Slot not found: " + slotEntry.name);
						for (JsonValue entry = slotEntry.child; entry != null; entry = entry.next) {
							Skin.Attachment attachment = readAttachment(entry);
							if (attachment != null) skin.setAttachment(slotIndex, entry.name, attachment);
						}
					}
				}
				data.skins.add(skin);
				if (skin.name.equals("default")) data.defaultSkin = skin;
			}
		}

		JsonValue animations = root.get("animations");
		if (animations != null) {
			for (JsonValue animationMap = animations.child; animationMap != null; animationMap = animationMap.next)
				data.animations.add(readAnimation(animationMap, data));
		}
		return data;
	}

	private Skin.Attachment readAttachment(JsonValue map) {
		String type = map.getString("type", "region");
		// Only image (region) attachments are drawn by this runtime.
		if (!type.equals("region")) return null;
		Skin.Attachment attachment = new Skin.Attachment(map.getString("name", map.name));
		String path = map.getString("path", attachment.name);
		TextureRegion region = atlas == null ? null : atlas.findRegion(path);
		attachment.region = region;
		attachment.x = map.getFloat("x", 0);
		attachment.y = map.getFloat("y", 0);
		attachment.rotation = map.getFloat("rotation", 0);
		attachment.scaleX = map.getFloat("scaleX", 1);
		attachment.scaleY = map.getFloat("scaleY", 1);
		attachment.width = map.getFloat("width", region == null ? 0 : region.getRegionWidth());
		attachment.height = map.getFloat("height", region == null ? 0 : region.getRegionHeight());
		return attachment;
	}

	private Animation readAnimation(JsonValue map, SkeletonData data) {
		Array<Animation.Timeline> timelines = new Array<>();
		float duration = 0;

		JsonValue bones = map.get("bones");
		if (bones != null) {
			for (JsonValue boneMap = bones.child; boneMap != null; boneMap = boneMap.next) {
				Bone.Data bone = data.findBone(boneMap.name);
				if (bone == null) throw new IllegalArgumentException("Bone not found: " + boneMap.name);
				for (JsonValue timelineMap = boneMap.child; timelineMap != null; timelineMap = timelineMap.next) {
					if (timelineMap.size == 0) continue;
					Animation.Timeline timeline;
					switch (timelineMap.name) {
					case "rotate":
						timeline = new Animation.RotateTimeline(bone.index, timelineMap.size);
						break;
					case "translate":
						timeline = new Animation.TranslateTimeline(bone.index, timelineMap.size);
						break;
					case "scale":
						timeline = new Animation.ScaleTimeline(bone.index, timelineMap.size);
						break;
					default:
						continue;
					}
					boolean scale = timeline instanceof Animation.ScaleTimeline;
					int key = 0;
					for (JsonValue keyMap = timelineMap.child; keyMap != null; keyMap = keyMap.next, key++) {
						int base = key * timeline.stride;
						timeline.frames[base] = keyMap.getFloat("time", 0);
						if (timeline instanceof Animation.RotateTimeline) {
							timeline.frames[base + 1] = keyMap.getFloat("angle", keyMap.getFloat("value", 0));
						} else {
							timeline.frames[base + 1] = keyMap.getFloat("x", scale ? 1 : 0);
							timeline.frames[base + 2] = keyMap.getFloat("y", scale ? 1 : 0);
						}
						timeline.stepped[key] = "stepped".equals(keyMap.getString("curve", null));
					}
					timelines.add(timeline);
					duration = Math.max(duration, timeline.lastTime());
				}
			}
		}

		JsonValue slots = map.get("slots");
		if (slots != null) {
			for (JsonValue slotMap = slots.child; slotMap != null; slotMap = slotMap.next) {
				int slotIndex = data.findSlotIndex(slotMap.name);
				if (slotIndex < 0) throw new IllegalArgumentException("Slot not found: " + slotMap.name);
				for (JsonValue timelineMap = slotMap.child; timelineMap != null; timelineMap = timelineMap.next) {
					if (timelineMap.size == 0) continue;
					if (timelineMap.name.equals("attachment")) {
						Animation.AttachmentTimeline timeline = new Animation.AttachmentTimeline(slotIndex, timelineMap.size);
						int key = 0;
						for (JsonValue keyMap = timelineMap.child; keyMap != null; keyMap = keyMap.next, key++) {
							timeline.frames[key] = keyMap.getFloat("time", 0);
							timeline.names[key] = keyMap.getString("name", null);
						}
						timelines.add(timeline);
						duration = Math.max(duration, timeline.lastTime());
					} else if (timelineMap.name.equals("color") || timelineMap.name.equals("rgba")) {
						Animation.ColorTimeline timeline = new Animation.ColorTimeline(slotIndex, timelineMap.size);
						int key = 0;
						for (JsonValue keyMap = timelineMap.child; keyMap != null; keyMap = keyMap.next, key++) {
							int base = key * timeline.stride;
							Color color = Color.valueOf(keyMap.getString("color", keyMap.getString("rgba", "ffffffff")));
							timeline.frames[base] = keyMap.getFloat("time", 0);
							timeline.frames[base + 1] = color.r;
							timeline.frames[base + 2] = color.g;
							timeline.frames[base + 3] = color.b;
							timeline.frames[base + 4] = color.a;
							timeline.stepped[key] = "stepped".equals(keyMap.getString("curve", null));
						}
						timelines.add(timeline);
						duration = Math.max(duration, timeline.lastTime());
					}
				}
			}
		}
		timelines.shrink();
		return new Animation(map.name, timelines, duration);
	}
}
