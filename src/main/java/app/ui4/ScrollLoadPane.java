/*
 * Scroll pane that, each frame after normal scrolling, checks whether its owner's list is at the
 * bottom and asks for more. Mode 0 requests channels from a ChatPanel; any other mode requests the
 * next match page from a MatchHistoryScreen.
 */
package app.ui4;

import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;

import app.game.AppHelper;
import app.ui.PopupScreen;

public final class ScrollLoadPane extends ScrollPane {
	public final PopupScreen owner;
	public final int mode;

	public ScrollLoadPane(PopupScreen owner, WidgetGroup contents, int mode) {
		super(contents);
		this.mode = mode;
		this.owner = owner;
	}
	
	@Override
	public void act(float delta) {
		switch(mode) {
		case 0: {
			super.act(delta);
			ChatPanel panel = (ChatPanel) owner;
			if(panel.scrollPane.getScrollPercentY() >= 1)
				panel.requestChannels();
			break;
		}
		default: {
			super.act(delta);
			MatchHistoryScreen screen = (MatchHistoryScreen) owner;
			if(screen.scrollPane.getScrollPercentY() >= 1) {
				try {
					// These flags keep the frames spent at the bottom from sending repeat requests
					// during a load or after the last page.
					if(!screen.exhausted && !screen.loading)
						screen.requestMatches(screen.nextStart);
				}
				catch(Exception e) {
					AppHelper.handleError(true, e);
				}
			}
		}
		}
	}
}
