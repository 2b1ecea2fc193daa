/*
 * Label whose preferred height is at least 52; for example, 30 becomes 52.
 */
package app.ui;

import com.kotcrab.vis.ui.widget.VisLabel;

public final class MinHeightLabel extends VisLabel {
	@Override
	public final float getPrefHeight() {
		return Math.max(52, super.getPrefHeight());
	}

	public MinHeightLabel(CharSequence text, String styleName) {
		super(text, styleName);
	}
}
