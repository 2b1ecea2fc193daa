/*
 * Horizontal row of WalletButtons, one per given currency in order (trophy, chip and cash by
 * default), all reading the player's wallet. A null player gives buttons that show 0 and register
 * no listener.
 */
package app.ui;

import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Disposable;
import com.kotcrab.vis.ui.widget.VisTable;
import java.util.LinkedList;
import app.game.AppHelper;
import app.game2.Resource;
import app.game3.GameController;
import app.game2.WalletData;

/**
 * Row of wallet buttons, one per currency.
 */
public final class WalletPanel extends VisTable implements Disposable {

	public final GameController player;
	public final LinkedList buttons;
	public final WalletData wallet;

	public WalletPanel(GameController player) {
		this(player, new Resource[]{Resource.trophy, Resource.chip, Resource.cash});
	}

	public WalletPanel(GameController player, Resource[] tokens) {
		this.player = player;

		WalletData source = player == null ? null : player.wallet;
		this.wallet = source;
		this.buttons = new LinkedList();

		defaults().space(56f);

		for (int i = 0; i < tokens.length; ++i) {
			Resource currency = tokens[i];
			WalletButton button = new WalletButton(this, source, currency);
			buttons.add(button);
			add(button);
		}
	}

	@Override
	public void dispose() {
		// Each button unregisters from the controller.
		for (Object view : buttons) {
			WalletButton button = (WalletButton) view;
			button.dispose();
		}
	}

	public void reposition() {
		// Packs first so the size is known, then centres the panel on AppHelper.getCenterX(), 54
		// below the world top when AppHelper.isInactive() and 138 below it otherwise.
		pack();
		setPosition(AppHelper.getCenterX(), 
			AppHelper.getWorldHeight() - (AppHelper.isInactive() ? 54 : 138),
			Align.center);
	}
}
