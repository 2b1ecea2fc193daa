/*
 * A modal backdrop with two modes that share the table and progressBar fields. In mode 0 it builds
 * a message over a 480-wide ProgressBarFill and centres the table in the backdrop on each size
 * change. In mode 1 it wraps a given FooterTable, centres it vertically on every rebuild, and runs
 * a callback once the dialog leaves the stage. progressBar holds the bar in mode 0 and the
 * Runnable in mode 1.
 */
package app.ui;

import app.game.AppHelper;
import app.game.FooterTable;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.kotcrab.vis.ui.widget.VisLabel;
import com.badlogic.gdx.utils.Align;

public final class ProgressDialog extends ModalBackdrop {
	public final int mode;
	public final Table table;

	public final Object progressBar;

	public ProgressDialog(String label, long minValue, long maxValue, long currentValue) {
		this.mode = 0;
		this.table = new Table();
		Label msgLabel = new VisLabel("", "b-medium");
		msgLabel.setText(label);
		Drawable background = AppHelper.getDrawable2("bg_base_progressbar");
		Drawable fill = AppHelper.getDrawable2("fg_base_progressbar");
		ProgressBarFill progressBar = new ProgressBarFill(background, fill, null, minValue, maxValue, currentValue);
		this.progressBar = progressBar;
		this.table.add(msgLabel).padBottom(16.0F).row();
		// The bar's height comes from the background drawable's minimum height, and its width is
		// fixed at 480.
		this.table.add((ProgressBarFill) this.progressBar).size(480.0F, background.getMinHeight());
		this.table.pack();
		this.addActor(this.table);
		// Calling sizeChanged here centres the table at once, because the table field is set only
		// now.
		this.sizeChanged();
	}

	public void rebuild(boolean modul) {
		FooterTable this_;
		switch (this.mode) {
			case 1:
				super.rebuild(modul);
				float width = AppHelper.getWorldWidth();
				this_ = (FooterTable) this.table;
				// Laying out after the width is set makes getHeight reflect the content at the
				// full world width.
				this_.setWidth(width);
				this_.layout();
				float widthOffset = this_.getHeight() / 2.0F;
				float sh = AppHelper.getCenterY() - widthOffset;
				// The bottom is set half the height below getCenterY, so the table's centre
				// sits at that height.
				this_.setY(sh);
				return;
			default:
				super.rebuild(modul);
				return;
		}
	}

	public void sizeChanged() {
		switch (this.mode) {
			case 0:
				super.sizeChanged();
				// table is null until the constructor assigns it, so an earlier call here only
				// resizes.
				if (this.table != null) {
					float width = this.getWidth();
					width /= 2.0F;
					float height = this.getHeight();
					float offsetY = height / 2.0F;
					this.table.setPosition(width, offsetY, Align.center);
				}

				return;
			default:
				super.sizeChanged();
		}
	}

	public void stageChanged() {
		switch (this.mode) {
			case 1:
				super.stageChanged();
				Stage stage = this.getStage();
				// Once removed from the stage, run the callback
				if (stage == null) {
					Runnable runnable = (Runnable) this.progressBar;
					// A null callback is skipped.
					if (runnable != null) {
						runnable.run();
					}
				}
				return;
			default:
				super.stageChanged();
				return;
		}
	}

	/**
	 * Stores the table and the callback only. Positioning waits for rebuild.
	 */
	public ProgressDialog(FooterTable table, Runnable callback) {
		this.mode = 1;
		this.table = table;
		this.progressBar = callback;
	}
}
