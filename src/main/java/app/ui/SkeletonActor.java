/*
 * Shows a Spine skeleton as a scene2d actor. act advances the AnimationState and applies it to the
 * skeleton. draw moves the skeleton to the actor position plus offsets and skips the first draw.
 * It then renders with parentAlpha folded into the skeleton color for that call, and restores the
 * batch blend functions afterwards. Scale setters forward to the first bone. renderer, skeleton
 * and animation start null, so all three must be assigned before the actor acts or draws.
 */
package app.ui;

import app.game.ScreenLayer;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.Bone;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonRenderer;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Array;

public final class SkeletonActor extends Actor implements ScreenLayer {
	public final boolean restoreBlend;

	public SkeletonRenderer renderer;

	public Skeleton skeleton;

	public AnimationState animation;
	public boolean firstFrame;
	public float offsetX;
	public float offsetY;

	public SkeletonActor() {
		restoreBlend = true;
		firstFrame = true;
	}

	@Override
	public void act(float delta) {
		animation.update(delta);
		animation.apply(skeleton);
		super.act(delta);
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		Skeleton skeleton = this.skeleton;

		// The position is set on every draw, so moves made by actions carry over to the skeleton.
		float x = getX() + offsetX;
		float y = getY() + offsetY;
		skeleton.setX(x);
		skeleton.setY(y);
		if (firstFrame) {
			// El primer frame solo coloca el esqueleto, no se dibuja
			firstFrame = false;
			return;
		}

		// Guarda las funciones de mezcla para restaurarlas tras dibujar el esqueleto
		int srcColor = batch.getBlendSrcFunc();
		int destColor = batch.getBlendDstFunc();
		int srcAlpha = batch.getBlendSrcFuncAlpha();
		int destAlpha = batch.getBlendDstFuncAlpha();

		Color color = skeleton.getColor();
		float alpha = color.a;
		// parentAlpha scales the skeleton's own color only for this draw.
		color.a *= parentAlpha;
		// The world transform is recomputed after positioning and the animation apply, so the
		// bones reflect both.
		skeleton.updateWorldTransform();
		renderer.draw(batch, skeleton);

		if (restoreBlend)
			batch.setBlendFunctionSeparate(srcColor, destColor, srcAlpha, destAlpha);

		// Example: with a = 1 and parentAlpha 0.5 the skeleton draws at 0.5 and is reset to 1.
		// Without the reset, the next frame would draw at 0.25.
		color.a = alpha;
	}

	@Override
	public void setScale(float scale) {
		super.setScale(scale);
		Skeleton skeleton = this.skeleton;
		Array<Bone> bones = skeleton.getBones();
		Bone rootBone = bones.size == 0 ? null : bones.first();
		// draw ignores the actor's scale, so scaling reaches the skeleton only through the first
		// bone.
		rootBone.setScaleX(scale);
		rootBone.setScaleY(scale);
	}

	@Override
	public void setScaleX(float scaleX) {
		super.setScaleX(scaleX);
		Skeleton skeleton = this.skeleton;
		Array<Bone> bones = skeleton.getBones();
		(bones.size == 0 ? null : bones.first()).setScaleX(scaleX);
	}

	@Override
	public void setScaleY(float scaleY) {
		super.setScaleY(scaleY);
		Skeleton skeleton = this.skeleton;
		Array<Bone> bones = skeleton.getBones();
		(bones.size == 0 ? null : bones.first()).setScaleY(scaleY);
	}
}
