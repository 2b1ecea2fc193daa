package app.ui;

import app.dispatch.TextFormat;
import app.game.AppHelper;
import app.game.RepeatClickListener;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.kotcrab.vis.ui.widget.VisImageButton;
import com.kotcrab.vis.ui.widget.VisLabel;
import com.kotcrab.vis.ui.widget.VisSlider;
import com.kotcrab.vis.ui.widget.VisTable;

/**
 * A slider control for selecting a numeric amount within a range.
 */
public final class AmountSlider extends VisTable {

	public static final Label.LabelStyle labelStyle = new Label.LabelStyle(AppHelper.getFont2("b-large"), new Color(-87752449));
	public final VisLabel valueLabel = new VisLabel("", labelStyle);
	public final VisSlider slider;

	static {
		// The style is static, so this background is shared by every AmountSlider's label.
		labelStyle.background = AppHelper.getDrawable2("bg_amount_label@01");
	}

	/**
	 * Creates a slider with +/- buttons and a value label.
	 *
	 * @param initialValue the starting slider value
	 * @param minValue     the minimum value
	 * @param maxValue     the maximum value
	 * @param showLabel    {@code true} to display the numeric readout
	 */
	public AmountSlider(long initialValue, long minValue, long maxValue, boolean showLabel) {
		VisImageButton plusButton = new VisImageButton(AppHelper.getDrawable2("btn_yellow_plus"));
		VisImageButton minusButton = new VisImageButton(AppHelper.getDrawable2("btn_yellow_minus"));
		// Direction 0 steps up and 1 steps down, as SliderStepListener defines.
		SliderStepListener onPlus = new SliderStepListener(this, 0);
		plusButton.addListener(new RepeatClickListener(onPlus, plusButton));
		SliderStepListener onMinus = new SliderStepListener(this, 1);
		minusButton.addListener(new RepeatClickListener(onMinus, minusButton));

		// A step size of 1 makes each button press change the value by one.
		slider = new VisSlider(minValue, maxValue, 1, false);
		slider.addListener(new TouchListener(this, 1));
		// Set before updateLabel() so the label starts at the initial value, clamped to the range.
		slider.setValue(initialValue);
		updateLabel();

		valueLabel.setAlignment(Align.center);

		if (showLabel) {
			// The label spans all three columns above the minus button, slider and plus button.
			add(valueLabel).padBottom(8).width(96).colspan(3).row();
		}
		add(minusButton).padRight(8);
		add(slider).grow();
		add(plusButton).padLeft(8).row();
	}

	public final void updateLabel() {
		// The float value is cut to a long and grouped, e.g. 1234.0 becomes "1,234".
		String s = TextFormat.formatNumber((long) slider.getValue(), "#,###");
		valueLabel.setText(s);
	}
}
