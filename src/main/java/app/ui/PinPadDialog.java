/*
 * A keypad table with a centred code field and a paste button on top, digits 1 to 9 in three rows,
 * and a bottom row of clear, 0 and back. Digit keys pass their digit to GroupTask. The paste,
 * clear and back buttons use ClipboardAction modes 0, 1 and 2, which act on this dialog.
 */
package app.ui;

import app.game.AppHelper;
import app.game.UiFactory;
import app.replay.GroupTask;
import app.task.TypedAdapter;
import com.badlogic.gdx.utils.Align;
import com.kotcrab.vis.ui.widget.VisImageTextButton;
import com.kotcrab.vis.ui.widget.VisTable;

public final class PinPadDialog extends VisTable {
	public final KeyboardTextField codeField;

	/**
	 * initialText becomes the field's hint text, while the field's content starts empty.
	 */
	public PinPadDialog(String initialText) {
		this.codeField = new KeyboardTextField("", "room_code");
		this.codeField.setMessageText(initialText);
		this.codeField.setAlignment(Align.center);
		// Typed input goes through a TypedAdapter filter built with 13.
		this.codeField.setTextFieldFilter(new TypedAdapter(13));
		VisImageTextButton icon = UiFactory.createPaddedImageTextButton("icon_copy", AppHelper.getText("PASTE"), "btn_yellow_glass", new ClipboardAction(this, 0));
		// All cells share a minimum width of 144 and a uniform width, so the field spanning two
		// columns lines up with the two keys below it.
		defaults().space(9.0F).minWidth(144.0F).grow().uniformX();
		add(this.codeField).colspan(2).pad(0.0F, 1.0F, 0.0F, 1.0F);
		add(icon).pad(-2.0F, 0.0F, 2.0F, 0.0F);
		// Digits 1-9 in rows of three, then clear / 0 / back
		for (int i = 1; i <= 9; ++i) {
			// A new row starts before 1, 4 and 7.
			if ((i - 1) % 3 == 0) {
				row();
			}
			add(UiFactory.createTextButton(String.valueOf(i), "btn_black_glass_big", new GroupTask(this, i, 3)));
		}
		row();
		add(UiFactory.createStyledImageButton("icon_numberPad_clear", "btn_black_glass", new ClipboardAction(this, 1)));
		add(UiFactory.createTextButton(String.valueOf(0), "btn_black_glass_big", new GroupTask(this, 0, 3)));
		add(UiFactory.createStyledImageButton("icon_numberPad_back", "btn_black_glass", new ClipboardAction(this, 2)));
	}
}
