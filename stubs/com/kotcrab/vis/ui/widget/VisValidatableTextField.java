/*
 * Stand-in for the maker's VisUI fork of com.kotcrab.vis.ui.widget.VisValidatableTextField (vis-ui 1.5.2),
 * written anew from VisUI's documented behaviour, on the VisTextField stand-in beside it. Keeps the
 * published members (the jar's Spinner, color picker fields and form validators use them); the fork makes
 * init() protected so that subclasses (VisPasswordField) can add to the set-up every constructor runs.
 */
package com.kotcrab.vis.ui.widget;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.FocusListener;
import com.badlogic.gdx.utils.Array;
import com.kotcrab.vis.ui.util.InputValidator;

/** A text field whose text is checked by {@link InputValidator}s after each change; while one of them refuses it
 * the field is marked invalid (and draws the error border). Programmatic changes fire change events here, also
 * when the text is set to what it was. */
public class VisValidatableTextField extends VisTextField {
	private final Array<InputValidator> validators = new Array<InputValidator>();
	private boolean validationEnabled = true;

	private LastValidFocusListener restoreFocusListener;
	private boolean restoreLastValid = false;
	private String lastValid;

	public VisValidatableTextField () {
		super();
		init();
	}

	public VisValidatableTextField (String text) {
		super(text);
		init();
	}

	public VisValidatableTextField (String text, String styleName) {
		super(text, styleName);
		init();
	}

	public VisValidatableTextField (String text, VisTextFieldStyle style) {
		super(text, style);
		init();
	}

	public VisValidatableTextField (InputValidator validator) {
		super();
		addValidator(validator);
		init();
	}

	public VisValidatableTextField (InputValidator... validators) {
		super();
		for (InputValidator validator : validators)
			addValidator(validator);
		init();
	}

	public VisValidatableTextField (boolean restoreLastValid, InputValidator validator) {
		this(validator);
		setRestoreLastValid(restoreLastValid);
	}

	public VisValidatableTextField (boolean restoreLastValid, InputValidator... validators) {
		this(validators);
		setRestoreLastValid(restoreLastValid);
	}

	/** Run by every constructor after the validators given to it are added: programmatic changes fire change events,
	 * and setting the same text again counts as a change. */
	protected void init () {
		setProgrammaticChangeEvents(true);
		setIgnoreEqualsTextChange(false);
	}

	void beforeChangeEventFired () {
		validateInput();
	}

	public void setText (String str) {
		super.setText(str);
		validateInput();
	}

	/** Marks the input invalid if validation is on and a validator refuses the text, else valid. */
	public void validateInput () {
		boolean valid = true;
		if (validationEnabled) {
			String text = getText();
			for (InputValidator validator : validators) {
				if (!validator.validateInput(text)) {
					valid = false;
					break;
				}
			}
		}
		setInputValid(valid);
	}

	public void addValidator (InputValidator validator) {
		validators.add(validator);
		validateInput();
	}

	public Array<InputValidator> getValidators () {
		return validators;
	}

	public boolean isValidationEnabled () {
		return validationEnabled;
	}

	/** Turns validation on or off and validates again; with it off the input counts as valid. */
	public void setValidationEnabled (boolean validationEnabled) {
		this.validationEnabled = validationEnabled;
		validateInput();
	}

	public boolean isRestoreLastValid () {
		return restoreLastValid;
	}

	/** If true, the text the field had when it got the keyboard focus comes back when the field loses the focus
	 * with invalid input. False by default; can't be changed while text is selected. */
	public void setRestoreLastValid (boolean restoreLastValid) {
		if (hasSelection) throw new IllegalStateException("Last valid text restore can't be changed while filed has selection");
		this.restoreLastValid = restoreLastValid;
		if (restoreLastValid) {
			if (restoreFocusListener == null) restoreFocusListener = new LastValidFocusListener();
			addListener(restoreFocusListener);
		} else
			removeListener(restoreFocusListener);
	}

	/** Puts back the last valid text, without validating or firing a change event. */
	public void restoreLastValidText () {
		if (!restoreLastValid) throw new IllegalStateException("Restore last valid is not enabled, see #setRestoreLastValid(boolean)");
		super.setText(lastValid);
		setInputValid(true);
	}

	/** Remembers the text on focus gain and restores it on focus loss while the input is invalid. */
	private class LastValidFocusListener extends FocusListener {
		public void keyboardFocusChanged (FocusEvent event, Actor actor, boolean focused) {
			if (!restoreLastValid) return;
			if (focused)
				lastValid = getText();
			else if (!isInputValid()) restoreLastValidText();
		}
	}
}
