/*
 * Handles a successful server response by flipping the conversation's hasUnread flag. A true flag
 * selects the "icon_bell_muted" drawable and the "IM.MUTE" message, and false selects the plain
 * bell and "IM.UNMUTE". The alert text has the channel's first label filled into $channelName$.
 */
package app.ui4;

import app.api2.ResponseHandler;
import app.dispatch.TextFormat;
import app.game.AppHelper;

import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.JsonValue;
import com.kotcrab.vis.ui.widget.VisImageButton;

public final class MuteToggleListener extends ResponseHandler {
	public final PrivateChatView view;
	public MuteToggleListener(PrivateChatView panel) {
		this.view = panel;
	}
	@Override
	public final void handleResponse(JsonValue response) {
		PrivateChatView view = this.view;
		view.conversation.hasUnread ^= true;
		VisImageButton.VisImageButtonStyle style = view.bellButton.getStyle();
		Drawable drawable = AppHelper.getDrawable2("icon_bell".concat(view.conversation.hasUnread ? "_muted" : ""));
		style.imageUp = drawable;
		AppHelper.createAlert(0, TextFormat.replace(AppHelper.getText("IM.".concat(view.conversation.hasUnread ? "MUTE" : "UNMUTE")), "$channelName$", view.conversation.channel.getFirstLabel()));
	}
}
