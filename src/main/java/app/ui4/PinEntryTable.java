/*
 * Builds the join-by-PIN panel: a pin pad inside a background container, above an enter button
 * whose ActionRunnable takes this table with code 21.
 */
package app.ui4;

import app.game.AppHelper;
import app.game.UiFactory;
import app.progression.ActionRunnable;
import app.ui.KeyboardTextField;
import app.ui.PinPadDialog;

import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.kotcrab.vis.ui.util.form.FormValidator;

public final class PinEntryTable extends Table
{
	public final PinPadDialog pinField;
	public final FormValidator validator;

	public PinEntryTable()
	{
		pinField = new PinPadDialog(PrivateLobbyScreen.privateText("ENTER_PIN"));
		validator = new FormValidator(null);

		top();
		defaults().space(16);

		KeyboardTextField inputField = pinField.codeField;
		// The code field accepts at most six characters, and the validator flags it while it is
		// empty.
		inputField.setMaxLength(6);
		validator.notEmpty(inputField, AppHelper.getText("REQUIRED"));

		Container panel = new Container();
		panel.background(AppHelper.getDrawable2("bg_content@01"));
		panel.setActor(pinField);

		ActionRunnable action = new ActionRunnable(this, 21);
		String text = PrivateLobbyScreen.privateText("ActionType.enter");

		add(panel).size(680f, 450f).row();
		add(UiFactory.createTextButton(text, "btn_green_glass", action)).width(180f);
	}
}
