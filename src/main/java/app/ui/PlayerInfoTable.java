/*
 * Table showing the player's avatar, name and elo for one rule. The constructor lays out the
 * widgets and fills them once. It then registers three listeners: profile changes, elo changes on
 * the session's profile, and "rule" changes in the "GAME" group. These call refreshInfo or
 * refreshElo. dispose removes the listeners and frees loaded textures. A null session leaves the
 * name and elo text unset, but the elo icon still follows rule changes.
 */
package app.ui;

import app.dispatch.DisposableRegistry;
import app.game.AppHelper;
import app.game.UiFactory;
import app.game2.UserGameData;
import app.game3.GameController;
import app.game3.SnapshotResetter;
import app.progression.MultiAction;
import app.replay.ActionCallback2;
import com.badlogic.gdx.utils.Disposable;
import com.kotcrab.vis.ui.widget.VisButton;
import com.kotcrab.vis.ui.widget.VisLabel;
import com.kotcrab.vis.ui.widget.VisTable;
import com.badlogic.gdx.utils.Align;

public final class PlayerInfoTable extends VisTable implements Disposable {
	public final GameController session;
	public final SnapshotResetter match;
	public final DisposableRegistry resources;

	public final AvatarWidget avatar;
	public final VisLabel nameLabel;
	public final IconLabel eloLabel;

	public final GameChangeListener infoListener, eloListener;
	public final GameEventListener ruleListener;

	public PlayerInfoTable(GameController session) {
		this.resources = new DisposableRegistry();

		this.avatar = new AvatarWidget(0);
		this.eloLabel = new IconLabel("b-medium");

		this.session = session;
		// The elo listener is attached to this profile, and refreshElo reads elo from it as
		// UserGameData.
		this.match = session == null ? null : session.profile;

		VisButton avatarButton = new VisButton(); // empty
		AppHelper.addClickAction(avatarButton, new MultiAction(null, 2), false);
		avatarButton.add(avatar).size(80, 80);
		avatarButton.pack();

		this.nameLabel = new VisLabel("", "b-large");
		nameLabel.setEllipsis(true);

		eloLabel.setIconOffset(2, 3);

		// The avatar button is added with addActor, outside the cells, so the left pad reserves
		// its room: the avatar's width plus 32.
		padLeft(avatar.getWidth() + 32);
		add(nameLabel).width(208).row();
		add(eloLabel).padTop(4).left();

		addActor(avatarButton);
		pack();

		// Height is forced to 112 after pack. The button is placed at x 16, with its left edge at
		// half that height (56).
		setHeight(112);
		avatarButton.setPosition(16, getHeight() / 2, Align.left);

		// Each refresh runs once before its listener is registered, so the widgets hold values
		// without waiting for an event.
		refreshInfo();
		this.infoListener = new GameChangeListener(this, 0);
		if (session != null)
			session.addListener(session, infoListener);
		refreshElo();
		this.eloListener = new GameChangeListener(this, 1);
		if (session != null)
			session.addListener(match, eloListener);
		ruleListener = new GameEventListener(this, 0);
		AppHelper.addListener("GAME", ruleListener);
	}

	@Override
	public void dispose() {
		// Removes the three listeners added in the constructor. resources.dispose then releases
		// the avatar textures loaded through refreshInfo.
		AppHelper.removeListener("GAME", ruleListener);
		GameController session = this.session;
		if (session != null) {
			session.removeListener(match, eloListener);
			session.removeListener(session, infoListener);
		}
		resources.dispose();
	}

	public void refreshInfo() {
		GameController user = session;
		if (user != null) {
			// The texture load is tracked by resources, which dispose releases.
			UiFactory.loadTextureInto(user.getPhotoId(), new ActionCallback2(avatar, 28), resources);
			avatar.setFrame(user.getAvatarIndex());
			nameLabel.setText(user.getName());
		}
	}

	public void refreshElo() {
		String rule = AppHelper.game.ruleName;
		// Sin regla elegida se usa la primera
		if (rule == null || rule.isEmpty()) {
			// The rule key names both the icon, "ic_elo_" + rule, and the elo entry read from
			// match.
			rule = AppHelper.ballNames[0];
		}

		IconLabel label = eloLabel;
		label.setIcon(AppHelper.getDrawable2("ic_elo_" + rule));
		UserGameData match = this.match;
		if (match != null)
			label.setText(String.valueOf(match.getEloOrDefault(rule)));
	}
}
