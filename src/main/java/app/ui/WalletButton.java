/*
 * Button showing one currency's balance with its icon and a plus sign; a click runs a
 * NavigateAction for trophies and a MultiAction for other currencies. It listens to the panel's
 * GameController for that currency. On each balance change it sets the label's target so the
 * number animates, then updates the trophy fill. dispose() stops listening.
 */
package app.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Disposable;
import com.kotcrab.vis.ui.widget.VisButton;
import com.kotcrab.vis.ui.widget.VisImage;
import app.game.AppHelper;
import app.game2.GameSession;
import app.game2.MilestoneReward;
import app.game2.Resource;
import app.game2.StateHandler;
import app.game3.GameController;
import app.game2.WalletData;
import app.progression.MultiAction;
import app.progression.NavigateAction;
import app.text.StringFormat;

/**
 * Wallet currency button with an animated balance; the trophy button also fills towards the next milestone.
 */
public final class WalletButton extends VisButton implements Disposable, StateHandler {

	public final WalletPanel panel;
	public final WalletData wallet;
	public final Resource currency;
	public final AnimatedLabel balance;
	public final VisImage greenBackground;
	public final ClipGroup trophyBackdrop;

	public WalletButton(WalletPanel panel, WalletData wallet, Resource currency) {
		super(new Button.ButtonStyle(AppHelper.getDrawable2("bg_wallet_btn"), null, null));
		this.panel = panel;
		this.wallet = wallet;
		this.currency = currency;

		// With no wallet the label starts at 0.
		long value = wallet == null ? 0L : wallet.getBalance(currency);

		VisImage plus = new VisImage("btn_plus");
		VisImage icon = new VisImage(StringFormat.join("ic_", currency.name()));

		var labelStyle = new Label.LabelStyle(AppHelper.getFont2("b-medium"), Color.WHITE);
		balance = new AnimatedLabel(value, labelStyle);
		// The label starts at the balance without animating; running switches its text to the
		// #,### grouping pattern.
		balance.snapToTarget();
		balance.state.running = true;
		balance.state.refresh(true);
		balance.setAlignment(Align.center);

		// Only the trophy button gets a green image inside a ClipGroup whose width shows milestone
		// progress; other buttons keep both fields null.
		if (currency == Resource.trophy) {
			trophyBackdrop = new ClipGroup();
			greenBackground = new VisImage("bg_wallet_btn_green");
			trophyBackdrop.addActor(greenBackground);
			addActor(trophyBackdrop);
		} else {
			trophyBackdrop = null;
			greenBackground = null;
		}

		// Negative pads let the icon and plus sign overhang the button edges.
		add(icon).pad(-36f).padLeft(currency == Resource.trophy ? -28f : -42f);
		add(balance).width(168f);
		add(plus).pad(-36f).padRight(-48f);

		var action = currency == Resource.trophy
				? new NavigateAction(4)
				: new MultiAction(currency, true);
		AppHelper.addClickAction(this, action, false);

		GameController controller = panel.player;
		if (controller != null)
			controller.addListener(currency, this);
	}

	@Override
	public void dispose() {
		GameController controller = panel.player;
		if (controller != null)
			controller.removeListener(currency, this);
	}

	@Override
	public void invoke(GameSession session, Object stateKey, Object property, Object value, Object extra) {
		Resource resource = (Resource) stateKey;
		String prop = (String) property;

		// Other properties are ignored, and value must be a boxed long for the cast.
		if (prop.equals("balance")) {
			balance.state.baseTime = (long) value;
			updateTrophyFill();
		}
	}

	public void updateTrophyFill() {
		if (trophyBackdrop == null)
			return;

		greenBackground.setSize(getWidth(), getHeight());
		float inset = 0.05f;

		// Share of the way from the previous to the next trophy milestone; a small sliver always stays visible.
		float progress = 0f;
		// The fill reads the balance from the wallet, not from the event value. Example:
		// milestones at 100 and 300 with 200 trophies give 0.5, then 0.5*0.95+0.05 = 0.525 of the
		// width. With no higher milestone or a zero range the bar is full, and zero progress still
		// shows 5%.
		if (currency == Resource.trophy) {
			long trophyBalance = wallet == null ? 0L : wallet.getBalance(Resource.trophy);
			MilestoneReward next = MilestoneReward.findFirstAbove(trophyBalance);
			progress = 1f;
			if (next != null) {
				MilestoneReward prev = MilestoneReward.findLastAtOrBelow(trophyBalance);
				int previousTarget = prev == null ? 0 : prev.threshold;
				int nextTarget = next.threshold;
				float range = nextTarget - previousTarget;
				progress = range == 0f ? 1f : ((float) trophyBalance - previousTarget) / range;
			}
		}

		float scaledProgress = progress * (1f - inset) + inset;
		trophyBackdrop.setSize(getWidth() * scaledProgress, getHeight());
	}

	@Override
	public void sizeChanged() {
		super.sizeChanged();
		// Keeps the fill in step with the button's new size.
		updateTrophyFill();
	}
}
