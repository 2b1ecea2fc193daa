package app.anim;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.HashMap;

/**
 * Attachments by slot index and attachment name. A skeleton looks in its skin first and then in
 * the data's default skin.
 */
public final class Skin {
	/** An image placed on a slot's bone: offset, rotation, scale and size in bone space. */
	public static final class Attachment {
		public final String name;
		public TextureRegion region;
		public float x, y, rotation, scaleX = 1, scaleY = 1, width, height;

		public Attachment(String name) {
			this.name = name;
		}
	}

	public final String name;
	public final HashMap<String, Attachment> attachments = new HashMap<>();

	public Skin(String name) {
		this.name = name;
	}

	public void setAttachment(int slotIndex, String attachmentName, Attachment attachment) {
		attachments.put(slotIndex + ":" + attachmentName, attachment);
	}

	public Attachment getAttachment(int slotIndex, String attachmentName) {
		return attachments.get(slotIndex + ":" + attachmentName);
	}
}
