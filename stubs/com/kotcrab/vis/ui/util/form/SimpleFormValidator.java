/*
 * Stand-in for the maker's VisUI fork of com.kotcrab.vis.ui.util.form.SimpleFormValidator (vis-ui
 * 1.5.2), written anew from VisUI's documented behaviour. Keeps the published members (the jar's
 * FormValidator extends this class, and VisUI's skin names FormValidatorStyle) and adds the fork's
 * isFormInvalid() and length(field, min, max, errorMsg).
 */
package com.kotcrab.vis.ui.util.form;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.Disableable;
import com.badlogic.gdx.utils.Array;
import com.kotcrab.vis.ui.VisUI;
import com.kotcrab.vis.ui.util.InputValidator;
import com.kotcrab.vis.ui.util.Validators;
import com.kotcrab.vis.ui.widget.VisCheckBox;
import com.kotcrab.vis.ui.widget.VisValidatableTextField;

/** Validates a form made of text fields and check boxes on every change: while anything is invalid, the disable
 * targets are disabled and the message label shows the first error (else the success message). */
public class SimpleFormValidator {
	private final FormValidatorStyle style;
	private final ChangeListener revalidate = new ChangeListener() {
		public void changed (ChangeEvent event, Actor actor) {
			validate();
		}
	};
	private final Array<VisValidatableTextField> fields = new Array<VisValidatableTextField>();
	private final Array<ButtonRule> buttons = new Array<ButtonRule>();
	private final Array<Disableable> disableTargets = new Array<Disableable>();
	private Label messageLabel;
	private String successMsg;
	private boolean formInvalid;
	private String errorMsgText;
	private boolean treatDisabledFieldsAsValid = true;

	public SimpleFormValidator (Disableable targetToDisable) {
		this(targetToDisable, null, "default");
	}

	public SimpleFormValidator (Disableable targetToDisable, Label messageLabel) {
		this(targetToDisable, messageLabel, "default");
	}

	public SimpleFormValidator (Disableable targetToDisable, Label messageLabel, String styleName) {
		this(targetToDisable, messageLabel, VisUI.getSkin().get(styleName, FormValidatorStyle.class));
	}

	public SimpleFormValidator (Disableable targetToDisable, Label messageLabel, FormValidatorStyle style) {
		this.style = style;
		this.messageLabel = messageLabel;
		if (targetToDisable != null) disableTargets.add(targetToDisable);
	}

	/** Adds the validator to the field and the field to the form. */
	private <V extends FormInputValidator> V rule (VisValidatableTextField field, V validator) {
		field.addValidator(validator);
		add(field);
		return validator;
	}

	public FormInputValidator notEmpty (VisValidatableTextField field, String errorMsg) {
		return rule(field, new EmptyInputValidator(errorMsg));
	}

	/** The fork's rule: the text must be from min to max characters long. */
	public FormInputValidator length (VisValidatableTextField field, final int min, final int max, String errorMsg) {
		return rule(field, new FormInputValidator(errorMsg) {
			protected boolean validate (String input) {
				return input.length() >= min && input.length() <= max;
			}
		});
	}

	public FormInputValidator integerNumber (VisValidatableTextField field, String errorMsg) {
		return rule(field, new ValidatorWrapper(errorMsg, Validators.INTEGERS));
	}

	public FormInputValidator floatNumber (VisValidatableTextField field, String errorMsg) {
		return rule(field, new ValidatorWrapper(errorMsg, Validators.FLOATS));
	}

	public FormInputValidator valueGreaterThan (VisValidatableTextField field, String errorMsg, float value) {
		return valueGreaterThan(field, errorMsg, value, false);
	}

	public FormInputValidator valueLesserThan (VisValidatableTextField field, String errorMsg, float value) {
		return valueLesserThan(field, errorMsg, value, false);
	}

	public FormInputValidator valueGreaterThan (VisValidatableTextField field, String errorMsg, float value,
		boolean validIfEqualsValue) {
		return rule(field, new ValidatorWrapper(errorMsg, new Validators.GreaterThanValidator(value, validIfEqualsValue)));
	}

	public FormInputValidator valueLesserThan (VisValidatableTextField field, String errorMsg, float value,
		boolean validIfEqualsValue) {
		return rule(field, new ValidatorWrapper(errorMsg, new Validators.LesserThanValidator(value, validIfEqualsValue)));
	}

	/** @return the given validator. */
	public FormInputValidator custom (VisValidatableTextField field, FormInputValidator customValidator) {
		return rule(field, customValidator);
	}

	/** The form is invalid while the button is unchecked. */
	public void checked (Button button, String errorMsg) {
		buttons.add(new ButtonRule(button, true, errorMsg));
		button.addListener(revalidate);
		validate();
	}

	/** The form is invalid while the button is checked. */
	public void unchecked (Button button, String errorMsg) {
		buttons.add(new ButtonRule(button, false, errorMsg));
		button.addListener(revalidate);
		validate();
	}

	/** Adds a field whose validators were all added through this form. */
	public void add (VisValidatableTextField field) {
		if (!fields.contains(field, true)) fields.add(field);
		field.addListener(revalidate);
		validate();
	}

	public void addDisableTarget (Disableable disableable) {
		disableTargets.add(disableable);
		updateWidgets();
	}

	public boolean removeDisableTarget (Disableable disableable) {
		boolean removed = disableTargets.removeValue(disableable, true);
		updateWidgets();
		return removed;
	}

	public void setMessageLabel (Label messageLabel) {
		this.messageLabel = messageLabel;
		updateWidgets();
	}

	public void setSuccessMessage (String successMsg) {
		this.successMsg = successMsg;
		updateWidgets();
	}

	public boolean isTreatDisabledFieldsAsValid () {
		return treatDisabledFieldsAsValid;
	}

	/** When true (the default), disabled fields and buttons never make the form invalid. */
	public void setTreatDisabledFieldsAsValid (boolean treatDisabledFieldAsValid) {
		this.treatDisabledFieldsAsValid = treatDisabledFieldAsValid;
		validate();
	}

	/** @return whether the last {@link #validate()} found the form invalid. */
	public boolean isFormInvalid () {
		return formInvalid;
	}

	/** Checks the buttons, then the fields; the first failure gives the error message. */
	public void validate () {
		formInvalid = false;
		errorMsgText = null;
		for (ButtonRule rule : buttons) {
			boolean wrong = rule.button.isChecked() != rule.mustBeChecked;
			if (rule.button instanceof VisCheckBox) ((VisCheckBox)rule.button).setStateInvalid(wrong);
		}
		for (ButtonRule rule : buttons) {
			if (treatDisabledFieldsAsValid && rule.button.isDisabled()) continue;
			if (rule.button.isChecked() != rule.mustBeChecked) {
				errorMsgText = rule.errorMsg;
				formInvalid = true;
				break;
			}
		}
		for (VisValidatableTextField field : fields)
			field.validateInput();
		for (VisValidatableTextField field : fields) {
			if (treatDisabledFieldsAsValid && field.isDisabled()) continue;
			if (field.isInputValid()) continue;
			formInvalid = true;
			for (InputValidator validator : field.getValidators()) {
				if (!(validator instanceof FormInputValidator)) throw new IllegalStateException(
					"Fields validated by FormValidator cannot have validators not added using FormValidator methods.");
				FormInputValidator formValidator = (FormInputValidator)validator;
				if (formValidator.getLastResult()) continue;
				if (!formValidator.isHideErrorOnEmptyInput() || !field.getText().isEmpty())
					errorMsgText = formValidator.getErrorMsg();
				break;
			}
			break;
		}
		updateWidgets();
	}

	private void updateWidgets () {
		for (Disableable target : disableTargets)
			target.setDisabled(formInvalid);
		if (messageLabel == null) return;
		messageLabel.setText(errorMsgText != null ? errorMsgText : successMsg);
		Color color = errorMsgText != null ? style.errorLabelColor : style.validLabelColor;
		if (color != null && style.colorTransitionDuration != 0)
			messageLabel.addAction(Actions.color(color, style.colorTransitionDuration));
		else
			messageLabel.setColor(color);
	}

	private static class ButtonRule {
		final Button button;
		final boolean mustBeChecked;
		final String errorMsg;

		ButtonRule (Button button, boolean mustBeChecked, String errorMsg) {
			this.button = button;
			this.mustBeChecked = mustBeChecked;
			this.errorMsg = errorMsg;
		}
	}

	public static class EmptyInputValidator extends FormInputValidator {
		public EmptyInputValidator (String errorMsg) {
			super(errorMsg);
		}

		public boolean validate (String input) {
			return !input.isEmpty();
		}
	}

	public static class FormValidatorStyle {
		/** Optional. */
		public Color errorLabelColor;
		/** Optional. */
		public Color validLabelColor;
		public float colorTransitionDuration;

		public FormValidatorStyle () {
		}

		public FormValidatorStyle (Color errorLabelColor, Color validLabelColor) {
			this.errorLabelColor = errorLabelColor;
			this.validLabelColor = validLabelColor;
		}

		public FormValidatorStyle (FormValidatorStyle style) {
			errorLabelColor = style.errorLabelColor;
			validLabelColor = style.validLabelColor;
			colorTransitionDuration = style.colorTransitionDuration;
		}
	}
}
