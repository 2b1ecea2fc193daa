/*
 * A private match panel that shows a read-only room code with a copy button and, when the service
 * is ready, an invite button. buildContent adds these to the player panel using the match result's
 * code field. onRelayout resizes the pin label's cell, and onDismiss restores the label and button
 * texts. Copying and inviting go through CopyInviteAction kinds 0 and 1.
 */
package app.progression;

import static app.game.AppHelper.getFont2;
import static app.game.AppHelper.getText;
import static app.game.AppHelper.isInactive;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.JsonValue;
import com.kotcrab.vis.ui.widget.VisImageTextButton;
import com.kotcrab.vis.ui.widget.VisLabel;
import com.kotcrab.vis.ui.widget.VisTable;
import com.kotcrab.vis.ui.widget.VisTextField;

import app.api2.ArenaScreen;
import app.game.UiFactory;
import app.network.handlers.OnlineSessionClient;
import app.ui4.PrivateMatchPanel;

public final class RoomCodeDialog extends PrivateMatchPanel {
	/**
	 * Set in buildContent. onDismiss and onRelayout dereference pinLabel, copyButton and pinCell,
	 * so buildContent must run before either of them.
	 */
	public VisImageTextButton copyButton;
	public VisImageTextButton inviteButton;
	public VisLabel pinLabel;
	public Cell pinCell;

	public RoomCodeDialog (OnlineSessionClient client, ArenaScreen arenaScreen, JsonValue match) {
		super(client, arenaScreen, match);
	}

	@Override
	public final void onDismiss () {
		super.onDismiss();
		pinLabel.setText(text("SEND_PIN"));
		copyButton.setText(getText("COPY"));
		if (inviteButton != null)
			inviteButton.setText(getText("HOME.INVITE"));
	}

	@Override
	public final void onRelayout (boolean portrait) {
		// When isInactive is true the pin cell widens from 360 to 480. The player panel is then
		// packed before the parent lays out.
		pinCell.width(isInactive()?480:360);
		playerPanel.pack();
		super.onRelayout(portrait);
	}

	@Override
	public final void buildContent (JsonValue result) {Table c=playerPanel;
		c.row();
		Label.LabelStyle l=new Label.LabelStyle(getFont2("b-medium"),
				new Color(0x68F77CFF));
		pinLabel = new VisLabel(text("SEND_PIN"), l);
		pinLabel.setAlignment(Align.center);
		pinLabel.setWrap(true);

		// The result must contain a code entry, because JsonValue.getString throws when the name
		// is absent.
		String g = result.getString("code");
		VisTextField roomField = new VisTextField(g, "room_code");
		roomField.setReadOnly(true);
		roomField.setAlignment(Align.center);
		copyButton = UiFactory.createPaddedImageTextButton("icon_copy", getText("COPY"),
				"btn_yellow_glass", new CopyInviteAction(roomField, 0));
		pinCell = c.add(pinLabel);
		c.row();
		VisTable table = new VisTable();
		table.defaults().space(16).fill();
		table.add(roomField).width(240);
		table.add(copyButton).width(180);
		c.add(table).growX().row();
		// Without a ready service inviteButton stays null, which is why onDismiss checks it before
		// use.
		if (service.isReady()) {
			String l1 = getText("HOME.INVITE");
			inviteButton = UiFactory.createPaddedImageTextButton("icon_invite_1", l1, "btn_green_glass", new CopyInviteAction(roomField, 1));
			inviteButton.pad(18, 32, 18, 32);
			c.add(inviteButton).width(180);
		} else {
			inviteButton = null;
		}
	}
}
