/*
 * A step that shows a drawable on the widget, resizes the widget to the drawable's minimum size,
 * then advances stepIndex and runs the next step at once.
 */
package app.ui;

import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

public final class ApplyDrawable implements ActionStep {

	public final Drawable drawable;

	public ApplyDrawable(Drawable drawable) {
		this.drawable = drawable;
	}

	@Override
	public void execute(AnimatedWidget actor) {
		Drawable drawable = this.drawable;
		actor.setDrawable(drawable);
		float width = drawable.getMinWidth();
		float height = drawable.getMinHeight();
		actor.setSize(width, height);
		++actor.stepIndex;
		actor.runCurrentStep();
	}
}
