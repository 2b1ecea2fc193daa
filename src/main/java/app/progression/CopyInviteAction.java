/*
 * Runs the button action for a room-code text field. Kind 0 copies the field's text to the system
 * clipboard and shows a COPIED toast. Any other kind logs a PRIVATE_MATCH_INVITE transaction
 * carrying that text.
 */
package app.progression;

import static app.game.AppHelper.game;
import static app.game.AppHelper.getText;
import static app.game.AppHelper.handleError;

import com.badlogic.gdx.Gdx;
import com.kotcrab.vis.ui.widget.VisTextField;

import java.util.HashMap;

import app.game.Toast;
import app.game3.GameController;

public final class CopyInviteAction implements ThrowingRunnable {
	public final VisTextField field;
	public final int kind;

	public CopyInviteAction(VisTextField field, int kind) {this.kind=kind;
		this.field = field;
	}

	//@off
	@Override public final void call(){switch(kind){
		// Any exception from logging goes to handleError rather than being thrown, and the params
		// map sent with it is always empty.
		default:String m=field.getText();HashMap p=new HashMap();try{GameController.current().logTransaction("PRIVATE_MATCH_INVITE",m,p);}catch(Exception e){handleError(true,e);}break;
		case 0:game.getClass();Gdx.app.getClipboard().setContents(field.getText());Toast.showSimpleToast("icon_copy",getText("COPIED"));break;
	}}//@on
}
