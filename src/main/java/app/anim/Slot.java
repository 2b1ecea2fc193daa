package app.anim;

import com.badlogic.gdx.graphics.Color;

/**
 * A slot holds at most one attachment on a bone, with its own color; slots are drawn in order.
 */
public final class Slot {
	/** Setup values of one slot. */
	public static final class Data {
		public final int index;
		public final String name;
		public final Bone.Data bone;
		public final Color color = new Color(1, 1, 1, 1);
		public String attachmentName;
		public boolean additive;

		public Data(int index, String name, Bone.Data bone) {
			this.index = index;
			this.name = name;
			this.bone = bone;
		}
	}

	public final Data data;
	public final Bone bone;
	public final Color color = new Color();
	public Skin.Attachment attachment;

	public Slot(Data data, Bone bone) {
		this.data = data;
		this.bone = bone;
	}
}
