/*
 * Dialog base whose body a subclass fills in populateContent. The body is built the first time the
 * dialog gets a stage, and again on rebuild(true). Result buttons key an optional callback by
 * caption, which result() runs via AppHelper.callSafely, and close callbacks chain up and run on
 * each remove().
 */
package app.ui;

import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.Value;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;
import com.kotcrab.vis.ui.widget.VisDialog;
import com.kotcrab.vis.ui.widget.VisTextButton;
import java.util.HashMap;
import app.game.AppHelper;
import app.progression.ThrowingRunnable;
import app.tasks.DeferredTask;

/**
 * Simplified VisUI Dialog with separate content rendering
 */
public abstract class BaseDialog extends VisDialog implements DialogRefresher {

	public final HashMap resultCallbacks;
	public Runnable closeCallback;
	public boolean built = false;

	public BaseDialog(String label, boolean closeButton) {
		this(closeButton, label, false, true);
	}

	public BaseDialog(boolean closeButton, String label, boolean light, boolean visuals) {
		super(label);
		
		resultCallbacks = new HashMap();
		
		if (light) {
			// Adds the outside-tap close check, only for light dialogs.
			addListener(new TouchListener(this, 2));
		}
		
		if (closeButton) {
			closeOnEscape();
		}

		// Window settings
		setKeepWithinStage(false);
		
		// Setup title
		Label titleLabel = getTitleLabel();

		Drawable title = AppHelper.getDrawable2("bg_dialog_title");
		titleLabel.getStyle().background = title;
		titleLabel.setAlignment(Align.center);
		titleLabel.pack();

		// The title background stretches between 60% and 85% of the dialog width without filling
		// the row.
		getTitleTable().getCell(titleLabel)
				.fill(false)
				.padTop(-1f)
				.minWidth(Value.percentWidth(0.6f, this))
				.maxWidth(Value.percentWidth(0.85f, this));

		if (visuals) {
			addCloseButton();
		}

		getContentTable().background("bg_dialog_content").pad(16f).defaults().space(16f);
		getContentCell().pad(24f, 6f, 6f, 6f);
		getButtonsTable().defaults().space(8f);
		getButtonsCell().pad(12f).padTop(5f);
	}

	/**
	 * Adds a button whose result object is its caption; the result kind selects the button style.
	 */
	public final void addResultButton(String caption, int result, ThrowingRunnable onClick) {
		// Result 1 is positive, 2 blue, 3 cyan and 4 red; any other value, 0 included, gets the
		// negative style.
		String style = result == 1 ? "btn_positive"
				: result == 2 ? "btn_blue_glass"
				: result == 3 ? "btn_cyan_glass"
				: result == 4 ? "btn_red_glass"
				: "btn_negative";
		var button = new VisTextButton(AppHelper.getText(caption), style);
		
		Cell cell = getButtonsTable().add(button).height(68f);
		cell.minWidth(160);
		cell.maxWidth(200);
		
		// The caption is the button's text key, its result object and its callback key, so a later
		// callback for the same caption replaces the earlier one.
		setObject(button, caption);
		if (onClick != null) {
			resultCallbacks.put(caption, onClick);
		}
	}

	/**
	 * Adds a callback that fires when the dialog closes.
	 */
	public final void addCloseCallback(Runnable callback) {
		Runnable existing = this.closeCallback;
		
		// A null callback is ignored once one exists; otherwise the old and new callbacks are
		// wrapped together in a DeferredTask.
		if (existing == null) {
			this.closeCallback = callback;
		} else if (callback != null) {
			this.closeCallback = new DeferredTask(6, existing, callback);
		}
	}

	@Override
	public boolean remove() {
		// Runs on every remove() call, before the actor is detached.
		if (closeCallback != null) {
			closeCallback.run();
		}
		
		return super.remove();
	}

	/**
	 * Called when a result button is pressed.
	 */
	@Override
	public void result(Object value) {
		AppHelper.callSafely((ThrowingRunnable) resultCallbacks.get(value), true);
	}

	/**
	 * Populate the content table with dialog-specific UI.
	 * Override this to add your dialog's content.
	 */
	public abstract void populateContent(Table content);

	@Override
	public void rebuild(boolean hidden) {
		// false only recenters. true clears both tables and calls populateContent, which must
		// re-add any buttons, while resultCallbacks keeps its entries.
		if (hidden) {
			Table content = getContentTable();
			content.clearChildren();
			getButtonsTable().clearChildren();
			populateContent(content);
			pack();
		}
		
		centerWindow();
	}

	@Override
	public void stageChanged() {
		super.stageChanged();
		
		// built makes the automatic first build happen once, even if the dialog moves between
		// stages.
		if (!built) {
			rebuild(true);
			built = true;
		}
	}
}
