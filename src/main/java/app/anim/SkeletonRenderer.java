package app.anim;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;

/**
 * Draws a skeleton's slots in order, each image attachment as one quad placed by its bone's world
 * transform and tinted by batch, skeleton and slot color. Additive slots switch the blend
 * function; the caller restores the batch blend function afterwards.
 */
public final class SkeletonRenderer {
	private final float[] vertices = new float[20];
	private final Color tint = new Color();

	public void draw(Batch batch, Skeleton skeleton) {
		Boolean additive = null;
		for (Slot slot : skeleton.slots) {
			Skin.Attachment attachment = slot.attachment;
			if (attachment == null || attachment.region == null) continue;
			if (additive == null || additive != slot.data.additive) {
				additive = slot.data.additive;
				batch.setBlendFunction(GL20.GL_SRC_ALPHA, additive ? GL20.GL_ONE : GL20.GL_ONE_MINUS_SRC_ALPHA);
			}
			Bone bone = slot.bone;
			TextureRegion region = attachment.region;
			float color = tint.set(batch.getColor()).mul(skeleton.color).mul(slot.color).toFloatBits();

			float hw = attachment.width / 2 * attachment.scaleX;
			float hh = attachment.height / 2 * attachment.scaleY;
			float cos = MathUtils.cosDeg(attachment.rotation), sin = MathUtils.sinDeg(attachment.rotation);
			// Corners in bone space: bottom-left, top-left, top-right, bottom-right.
			float[] cx = {-hw, -hw, hw, hw};
			float[] cy = {-hh, hh, hh, -hh};
			float[] u = {region.getU(), region.getU(), region.getU2(), region.getU2()};
			float[] v = {region.getV2(), region.getV(), region.getV(), region.getV2()};
			for (int i = 0, o = 0; i < 4; i++, o += 5) {
				float lx = cx[i] * cos - cy[i] * sin + attachment.x;
				float ly = cx[i] * sin + cy[i] * cos + attachment.y;
				vertices[o] = bone.a * lx + bone.b * ly + bone.worldX;
				vertices[o + 1] = bone.c * lx + bone.d * ly + bone.worldY;
				vertices[o + 2] = color;
				vertices[o + 3] = u[i];
				vertices[o + 4] = v[i];
			}
			batch.draw(region.getTexture(), vertices, 0, 20);
		}
	}
}
