/*
 * Runs one step each time it is called. It moves the inner slider by its step size, then updates
 * the owner's label, since changing the slider value alone does not change the text. setValue
 * clamps to the slider's range, so a step past either end leaves the value at that end.
 */
package app.ui;

import app.progression.ThrowingRunnable;
import com.kotcrab.vis.ui.widget.VisSlider;

/** Steps an {@link AmountSlider}: direction 0 steps up, any other value steps down. */
public final class SliderStepListener implements ThrowingRunnable {
	public final int direction;
	public final AmountSlider slider;

	public SliderStepListener(AmountSlider slider, int direction) {
		this.direction = direction;
		this.slider = slider;
	}

	@Override
	public final void call() {
		switch (direction) {
			case 0: {
				AmountSlider owner = this.slider;
				VisSlider bar = owner.slider;
				bar.setValue(bar.getValue() + bar.getStepSize());
				owner.updateLabel();
				return;
			}
			default: {
				AmountSlider owner = this.slider;
				VisSlider bar = owner.slider;
				bar.setValue(bar.getValue() - bar.getStepSize());
				owner.updateLabel();
				return;
			}
		}
	}
}
