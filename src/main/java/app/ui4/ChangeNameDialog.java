/*
 * Builds the dialog where the player edits their name and picks a country, shown with the cost of
 * the "change-name" action. The constructor creates the name field from the controller's current
 * name, and populateContent later checks that text against the field's font, fills a sorted
 * country dropdown and attaches validators. The dropdown is either preset from the controller's
 * nickname or filled by a "GetCountryCode" request. The update button receives this dialog and the
 * dropdown.
 */
package app.ui4;

import app.game.AppHelper;
import app.game.IconSelector;
import app.game.UiFactory;
import app.game2.GameData;
import app.game3.GameController;
import app.replay.CallbackHandler;
import app.replay.DispatchTask2;
import app.ui.BaseDialog;
import app.ui.KeyLabel;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.ui.SelectBox;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Array;
import com.kotcrab.vis.ui.util.form.FormValidator;
import com.kotcrab.vis.ui.util.form.SimpleFormValidator;
import com.kotcrab.vis.ui.widget.VisValidatableTextField;

import java.util.LinkedList;

public final class ChangeNameDialog extends BaseDialog {
	public final GameController game;
	public final VisValidatableTextField nameField;
	public final FormValidator validator;
	public ChangeNameDialog() {
		super(true, AppHelper.getText("CHANGE_NAME"), true, true);
		game = GameController.getInstance();
		nameField = new VisValidatableTextField(game.getName());
		validator = new FormValidator(null);
	}
	@Override
	public final void populateContent(Table content) {
		GameController game = this.game;
		String name = game.getName();
		VisValidatableTextField name2 = nameField;
		// If any character of the stored name has no glyph in the field's font, the whole text is
		// cleared rather than drawn with gaps. The notEmpty validator then flags the field, so the
		// player must type a new name.
		if (name != null && !game.getName().isEmpty()) {
			int i = 0;
			BitmapFont font = name2.getStyle().font;
			char[] chars = name2.getText().toCharArray();
			int len = chars.length;
			while (i < len) {
				char c = chars[i];
				if (font.getData().getGlyph(c) == null) {
					name2.setText(null);
					break;
				}
				++i;
			}
		}
		Array countries = new Array();
		LinkedList names = AppHelper.getRegionNames();
		for (String regionCode : (LinkedList<String>)names) {
			KeyLabel label = new KeyLabel(AppHelper.getCountryName(regionCode), regionCode);
			countries.add(label);
		}
		// Countries are built from region codes but sorted before the dropdown gets them, so the
		// list order does not depend on the order from getRegionNames.
		countries.sort(new SortComparator(1));
		SelectBox countryDropdown = new IconSelector(1);
		countryDropdown.setItems((Array)countries);
		// The nickname is read as a region code. When it is null or empty, the selection is left
		// to the callback that receives the dropdown when the server answers.
		String currentCode = game.getNickname();
		if (currentCode == null || currentCode.isEmpty()) {
			AppHelper.getApi().sendCommand("GetCountryCode", null, new CallbackHandler(countryDropdown, 9), true);
		} else {
			KeyLabel selectedCountry = new KeyLabel(AppHelper.getCountryName(currentCode), currentCode);
			countryDropdown.setSelected(selectedCountry);
		}
		name2.setMessageText(AppHelper.getText("CHANGE_NAME.NAME"));
		SimpleFormValidator validator = this.validator;
		String requiredMsg = AppHelper.getText("REQUIRED");
		validator.notEmpty(name2, requiredMsg);
		// Allows names of 3 to 30 characters. The error text is built only from the lower bound
		// "3".
		validator.length(name2, 3, 30, AppHelper.getLengthViolationText("3"));
		UiFactory.addLabeledCell(content, "CHANGE_NAME.NAME", name2).growX().row();
		UiFactory.addLabeledCell(content, "CHANGE_NAME.COUNTRY", countryDropdown).growX().row();
		// When isInactive is true, the content is 900 by 500, otherwise 580 by 720.
		content.setSize(AppHelper.isInactive() ? (float)900 : (float)580, AppHelper.isInactive() ? (float)500 : (float)720);
		getButtonsTable().add(UiFactory.createButtonWithIcons("UPDATE", "btn_green_glass", AppHelper.getDrawable2("bg_cost"), GameData.getActionCosts("change-name"), false, new DispatchTask2(21, this, countryDropdown)));
	}
}
