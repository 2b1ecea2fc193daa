package app.ui;

import app.dispatch.TextFormat;
import app.error.StringUtil;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;

/**
 * A progress bar made of a frame image and a fill image, with an optional
 * center-aligned {@link AnimatedLabel} that shows "current/total" by default.
 */
public abstract class ProgressBarBase extends WidgetGroup {

	public final Image frame;
	public final Image fill;
	public final AnimatedLabel label;

	/** Value given at construction; the bar itself does not read it. */
	public final long floor;

	/** Target value for the progress bar. */
	public long total;

	/** Current progress value. */
	public long progress;

	/**
	 * Creates a progress bar with two drawable layers (frame + fill) and an
	 * optional center label.
	 *
	 * @param frameDrawable drawable for the outer frame / track
	 * @param fillDrawable  drawable for the fill layer
	 * @param labelStyle    style for the center label, or {@code null} to omit it
	 * @param floor         value kept in {@link #floor}
	 * @param total         the target value
	 * @param progress      the initial progress value
	 */
	public ProgressBarBase(Drawable frameDrawable, Drawable fillDrawable,
			Label.LabelStyle labelStyle, long floor, long total, long progress) {
		this.floor = floor;
		this.total = total;
		this.progress = progress;

		if (labelStyle != null) {
			label = createLabel(progress, labelStyle);
			label.setAlignment(Align.center);
			Drawable background = labelStyle.background;
			if (background != null) {
				// Sizes the label to 1.6 times its background's minimum size, e.g. a 50x20
				// background gives an 80x32 label.
				label.setSize(background.getMinWidth() * 1.6f, background.getMinHeight() * 1.6f);
			}
		} else {
			label = null;
		}

		frame = new Image(frameDrawable);
		fill = new Image(fillDrawable);

		// Offsets the fill by the frame's left and bottom borders so it sits inside the frame;
		// innerWidth() and innerHeight() subtract the same borders.
		fill.setPosition(frameDrawable.getLeftWidth(), frameDrawable.getBottomHeight());

		addActor(frame);
		addActor(fill);
		if (label != null) addActor(label);
	}

	@Override
	public final float getPrefHeight() {
		// Preferred height comes only from the frame; the fill and label do not affect it.
		return frame.getPrefHeight();
	}

	/**
	 * Creates the center label. Subclasses may override to return a different
	 * label type.
	 */
	public AnimatedLabel createLabel(long initial, Label.LabelStyle style) {
		AnimatedLabel created = new TimerLabelOwner(this, initial, style);
		created.snapToTarget();
		return created;
	}

	/** Formats the given progress value as "current/total" for the center label. */
	public String formatProgress(long progress) {
		return StringUtil.concat(TextFormat.formatNumber(progress, "#,###"), "/",
				TextFormat.formatNumber(total, "#,###"));
	}

	/** Returns the inner height available between frame top and bottom borders. */
	public final float innerHeight() {
		Drawable d = frame.getDrawable();
		return getHeight() - d.getTopHeight() - d.getBottomHeight();
	}

	/** Returns the inner width available between frame left and right borders. */
	public final float innerWidth() {
		Drawable d = frame.getDrawable();
		return getWidth() - d.getLeftWidth() - d.getRightWidth();
	}

	/** Sets the progress value and updates the fill bar and center label. */
	public void setProgress(long progress) {
		this.progress = progress;
		refreshFill();
	}

	/** Recomputes the fill width and syncs the center label value. */
	public final void refreshFill() {
		updateFillWidth();
		if (label != null) {
			GameClock counter = label.state;
			counter.baseTime = progress;
			counter.refresh(true);
		}
	}

	/** Updates the fill actor's width based on the progress ratio, capped at the full width. */
	public void updateFillWidth() {
		// The ratio is capped at 1 so progress above total never draws past the frame. For
		// example, 150 of 100 gives the full inner width. The division is float, so a total of 0
		// with positive progress gives infinity, which the cap turns into a full bar.
		fill.setSize((progress == 0 ? 0f : Math.min((float) progress / total, 1.0f)) * innerWidth(), innerHeight());
	}

	@Override
	public void sizeChanged() {
		super.sizeChanged();

		frame.setSize(getWidth(), getHeight());

		Drawable fd = frame.getDrawable();
		if (label != null) {
			// Centers the label in the inner area between the borders. For example, width 200 with
			// borders 10 and 20 gives x = (10 + 200 - 20) / 2 = 95.
			label.setPosition((fd.getLeftWidth() + getWidth() - fd.getRightWidth()) / 2,
					(fd.getBottomHeight() + getHeight() - fd.getTopHeight()) / 2,
					Align.center);
		}

		// Must run after the frame is resized, because the fill width comes from the new
		// getWidth().
		refreshFill();
	}
}
