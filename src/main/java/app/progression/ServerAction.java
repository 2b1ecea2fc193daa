/*
 * Runs a server-related step chosen by kind. Kind 0 applies a rule by name through GameApp, kind 1
 * asks an online client to connect with dispatcher code 13, and any other kind opens a cue depot
 * page for the name. Checked exceptions leave call unwrapped through sneakyThrow, including the
 * one thrown when the controller is not an online client.
 */
package app.progression;

import static app.game.AppHelper.closeAllPanels;
import static app.game.AppHelper.createAlert;
import static app.game.AppHelper.currentScreen;
import static app.game.AppHelper.findActorByClass;
import static app.game.AppHelper.game;
import static app.game.AppHelper.getText;
import static app.game.AppHelper.showPanel;

import app.dispatch.ResultDispatcher;
import app.game.GameApp;
import app.game3.GameController;
import app.network.handlers.OnlineSessionClient;
import app.ui4.CueDepotPage;

public final class ServerAction implements ThrowingRunnable {
	public final String name;
	public final int kind;

	public ServerAction(String country, int kind) {
		this.kind = kind;
		this.name = country;
	}

	//@off
	@Override public final void call (){try{switch(kind){default:CueDepotPage c=(CueDepotPage)findActorByClass(CueDepotPage.class);if(c!=null&&!c.isVisible()){c=null;closeAllPanels(null);}if(c==null){CueDepotPage p=new CueDepotPage(name);showPanel(p);}break;case 1:GameController controller = GameController.current();if (controller == null) {createAlert(0, getText("CONNECTION_LOST"));}else if (!(controller instanceof OnlineSessionClient)) {throw new Exception("OnlineUserDataStorage required");}else {OnlineSessionClient client = (OnlineSessionClient) controller;client.ensureConnected(new ResultDispatcher(13, this, client));}break;case 0:if(((GameApp)game).setRule(name,true))currentScreen.getClass();break;}}catch(Throwable thrown){throw sneakyThrow(thrown);}}//@on

	/** Rethrows any throwable, checked or not, without wrapping it. */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow (Throwable thrown) throws T {
		throw (T) thrown;
	}
}
