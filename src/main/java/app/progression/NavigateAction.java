/*
 * Routes navigation by kind. Kind 0 closes the current screen, 1 shows a GiftTarget dialog, 2
 * shows a VersionDialog built from the shared settings host, 3 shows an InventoryDialog, and any
 * other kind shows the trophy road panel.
 */
package app.progression;

import static app.game.AppHelper.closeAllPanels;
import static app.game.AppHelper.currentScreen;
import static app.game.AppHelper.findActorByClass;
import static app.game.AppHelper.getText;
import static app.game.AppHelper.showDialog;
import static app.game.AppHelper.showPanel;

import com.badlogic.gdx.scenes.scene2d.Actor;

import app.common.CommonHelpers;
import app.game.SettingsBuilder;
import app.game.VersionDialog;
import app.ui4.GiftTarget;
import app.ui4.InventoryDialog;
import app.ui4.TrophyRoadScreen;

public final class NavigateAction implements ThrowingRunnable {
	public final int kind;

	public NavigateAction(int kind2) {this.kind=kind2;}

	//@off
	@Override public final void call(){switch(kind){
		case 0:currentScreen.close(null);break;
		case 1:showDialog(new GiftTarget());break;
		// A visible existing TrophyRoadScreen is left as it is. A hidden one causes all panels to
		// close and a fresh screen to be shown.
		default:Actor a=findActorByClass(TrophyRoadScreen.class);if(a!=null&&!a.isVisible()){a=null;closeAllPanels(null);}if(a==null){TrophyRoadScreen t=new TrophyRoadScreen();showPanel(t);}break;
		// The getClass calls throw NullPointerException when currentScreen or the host is null,
		// before any dialog is built.
		case 2:currentScreen.getClass();SettingsBuilder h=CommonHelpers.host;h.getClass();showDialog(new VersionDialog(h,getText("SETTING"),null));break;
		case 3:showDialog(new InventoryDialog(getText("HOME.INVENTORY")));break;
	}}//@on
}
