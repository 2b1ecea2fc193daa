package app.anim;

import com.badlogic.gdx.math.MathUtils;

/**
 * A posed bone. Local values (x, y, rotation in degrees, scale) are relative to the parent;
 * {@link #updateWorldTransform()} turns them into the 2x3 world matrix a, b, c, d, worldX, worldY.
 */
public final class Bone {
	/** Setup values of one bone. */
	public static final class Data {
		public final int index;
		public final String name;
		public final Data parent;
		public float x, y, rotation, scaleX = 1, scaleY = 1;

		public Data(int index, String name, Data parent) {
			this.index = index;
			this.name = name;
			this.parent = parent;
		}
	}

	public final Data data;
	public final Skeleton skeleton;
	public final Bone parent;
	public float x, y, rotation, scaleX, scaleY;
	public float a, b, c, d, worldX, worldY;

	public Bone(Data data, Skeleton skeleton, Bone parent) {
		this.data = data;
		this.skeleton = skeleton;
		this.parent = parent;
		setToSetupPose();
	}

	public void setToSetupPose() {
		x = data.x;
		y = data.y;
		rotation = data.rotation;
		scaleX = data.scaleX;
		scaleY = data.scaleY;
	}

	public void updateWorldTransform() {
		float cos = MathUtils.cosDeg(rotation), sin = MathUtils.sinDeg(rotation);
		float la = cos * scaleX, lb = -sin * scaleY, lc = sin * scaleX, ld = cos * scaleY;
		if (parent == null) {
			a = la;
			b = lb;
			c = lc;
			d = ld;
			worldX = x + skeleton.x;
			worldY = y + skeleton.y;
			return;
		}
		Bone p = parent;
		worldX = p.a * x + p.b * y + p.worldX;
		worldY = p.c * x + p.d * y + p.worldY;
		a = p.a * la + p.b * lc;
		b = p.a * lb + p.b * ld;
		c = p.c * la + p.d * lc;
		d = p.c * lb + p.d * ld;
	}
}
