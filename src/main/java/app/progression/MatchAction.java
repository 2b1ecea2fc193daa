/*
 * Runs one of three flows chosen by kind. Kind 0 opens a shop purchase dialog for a ShopItem, kind
 * 1 shows a ranking panel, and any other kind plays a TutorialStage through a TransitionScreen.
 * The untyped owner and target fields are cast per kind, so each kind must be built with matching
 * objects. StepAction and TransitionScreen later read owner back as a GameController.
 */
package app.progression;

import static app.game.AppHelper.closeAllPanels;
import static app.game.AppHelper.findActorByClass;
import static app.game.AppHelper.showDialog;
import static app.game.AppHelper.showPanel;

import com.badlogic.gdx.scenes.scene2d.Actor;

import java.util.HashMap;

import app.game2.ChestReward;
import app.game2.ShopData;
import app.game2.ShopItem;
import app.game2.TutorialStage;
import app.game3.GameController;
import app.game3.TowerRecord;
import app.replay.ActionCallback2;
import app.ui4.RankingScreen;
import app.ui4.ShopPanel2;

public final class MatchAction implements ThrowingRunnable {
	public final Object target;
	public final Object owner;
	public final int kind;

	//@off
	public MatchAction(int kind, Object model, Object arenaId) {
		this.kind = kind;
		this.owner = model;
		this.target = arenaId;
	}

	/**
	 * Builds the tutorial flow (kind 2) with the current controller as owner and the stage as
	 * target.
	 */
	public MatchAction (TutorialStage level) {
		this(2, GameController.current(), level);
	}

	@Override public final void call(){
		switch (kind) {
			case 0: {
				GameController c=(GameController)owner;
				ShopData d=c.shop;
				ActionCallback2 a= new ActionCallback2(this, 19);
				ShopItem t=(ShopItem)target;
				String n=t.icon;
				String o=t.getDisplayName();
				int l=d.getPurchaseCount(t);
				// The first-purchase reward is passed only while the purchase count is zero: a
				// count of 0 gives firstPurchaseReward, and a count of 3 gives null.
				ChestReward b=l!=0?null:t.firstPurchaseReward;
				HashMap p=t.cost;
				ChestReward r=t.bonusReward;
				ChestReward s=t.reward;
				boolean k=t.bulkPurchase;
				TowerRecord v=c.wallet;
				ShopPanel2 w=new ShopPanel2(n, o, p, b, r, s, k, v,a);
				showDialog(w);
				break;
			}
			case 1: {
				Actor rp=findActorByClass(RankingScreen.class);
				// If a ranking panel exists but is hidden, all panels are closed first. A new
				// panel is always created and shown afterwards.
				if(rp!=null&&!rp.isVisible())
					closeAllPanels(null);
				RankingScreen p=new RankingScreen((String)owner,(String)target);
				showPanel(p);
				break;
			}
			default: {
				TutorialStage s=(TutorialStage)target;
				new TransitionScreen(this, s).transitionTo("fade",null, false);
				break;
			}
			}//@on
	}
}
