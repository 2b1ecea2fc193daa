/*
 * Builds a panel whose emote grid sits in a first popup cell fixed at 520 units wide, whatever the
 * grid's own preferred size.
 */
package app.ui4;

import app.progression.ThrowingConsumer;
import app.ui.ChatPanelBuilder;
import app.ui.Popup;

import com.badlogic.gdx.scenes.scene2d.ui.Cell;

import java.util.ArrayList;

public final class FixedWidthListDialog extends ChatPanelBuilder {
	public FixedWidthListDialog(ArrayList items, ThrowingConsumer selectionHandler) {
		super(items, selectionHandler);
	}
	@Override public final void buildChatPanel(Popup popup) {
		addEmoteGrid(popup);
		((Cell)popup.getCells().get(0)).width((float)520);
	}
}
