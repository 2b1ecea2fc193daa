package app.anim;

import com.badlogic.gdx.utils.Array;

/**
 * A named set of keyframed timelines. Values between two keys are interpolated linearly, unless
 * the earlier key is stepped.
 */
public final class Animation {
	/** Keys of one property; frames holds, per key, the time followed by the values. */
	public abstract static class Timeline {
		public final int target;
		public final int stride;
		public final float[] frames;
		public final boolean[] stepped;

		protected Timeline(int target, int valueCount, int keyCount) {
			this.target = target;
			this.stride = valueCount + 1;
			this.frames = new float[keyCount * stride];
			this.stepped = new boolean[keyCount];
		}

		public int keyCount() {
			return stepped.length;
		}

		public float lastTime() {
			return frames[frames.length - stride];
		}

		/** Fills out with the values at the given time and returns the key index used. */
		public int valuesAt(float time, float[] out) {
			int keys = keyCount();
			if (time <= frames[0] || keys == 1) {
				System.arraycopy(frames, 1, out, 0, stride - 1);
				return 0;
			}
			int key = 0;
			while (key + 1 < keys && frames[(key + 1) * stride] <= time) key++;
			int base = key * stride;
			if (key + 1 >= keys || stepped[key]) {
				System.arraycopy(frames, base + 1, out, 0, stride - 1);
				return key;
			}
			int next = base + stride;
			float percent = (time - frames[base]) / (frames[next] - frames[base]);
			for (int i = 1; i < stride; i++)
				out[i - 1] = frames[base + i] + (frames[next + i] - frames[base + i]) * percent;
			return key;
		}

		public abstract void apply(Skeleton skeleton, float time);
	}

	public static final class RotateTimeline extends Timeline {
		private final float[] value = new float[1];

		public RotateTimeline(int boneIndex, int keyCount) {
			super(boneIndex, 1, keyCount);
		}

		@Override
		public void apply(Skeleton skeleton, float time) {
			Bone bone = skeleton.bones.get(target);
			valuesAt(time, value);
			bone.rotation = bone.data.rotation + value[0];
		}
	}

	public static final class TranslateTimeline extends Timeline {
		private final float[] value = new float[2];

		public TranslateTimeline(int boneIndex, int keyCount) {
			super(boneIndex, 2, keyCount);
		}

		@Override
		public void apply(Skeleton skeleton, float time) {
			Bone bone = skeleton.bones.get(target);
			valuesAt(time, value);
			bone.x = bone.data.x + value[0];
			bone.y = bone.data.y + value[1];
		}
	}

	public static final class ScaleTimeline extends Timeline {
		private final float[] value = new float[2];

		public ScaleTimeline(int boneIndex, int keyCount) {
			super(boneIndex, 2, keyCount);
		}

		@Override
		public void apply(Skeleton skeleton, float time) {
			Bone bone = skeleton.bones.get(target);
			valuesAt(time, value);
			bone.scaleX = bone.data.scaleX * value[0];
			bone.scaleY = bone.data.scaleY * value[1];
		}
	}

	public static final class ColorTimeline extends Timeline {
		private final float[] value = new float[4];

		public ColorTimeline(int slotIndex, int keyCount) {
			super(slotIndex, 4, keyCount);
		}

		@Override
		public void apply(Skeleton skeleton, float time) {
			valuesAt(time, value);
			skeleton.slots.get(target).color.set(value[0], value[1], value[2], value[3]);
		}
	}

	/** Attachment keys are always stepped; a null name hides the slot. */
	public static final class AttachmentTimeline extends Timeline {
		public final String[] names;
		private final float[] value = new float[0];

		public AttachmentTimeline(int slotIndex, int keyCount) {
			super(slotIndex, 0, keyCount);
			names = new String[keyCount];
			java.util.Arrays.fill(stepped, true);
		}

		@Override
		public void apply(Skeleton skeleton, float time) {
			if (time < frames[0]) return;
			int key = valuesAt(time, value);
			skeleton.slots.get(target).attachment = skeleton.getAttachment(target, names[key]);
		}
	}

	public final String name;
	public final Array<Timeline> timelines;
	public float duration;

	public Animation(String name, Array<Timeline> timelines, float duration) {
		this.name = name;
		this.timelines = timelines;
		this.duration = duration;
	}

	/** Poses the skeleton at the given time; a looping animation wraps the time at its duration. */
	public void apply(Skeleton skeleton, float time, boolean loop) {
		if (loop && duration > 0) time %= duration;
		for (Timeline timeline : timelines)
			timeline.apply(skeleton, time);
	}

}
