/*
 * Handles the two flags a victory dialog passes on when it closes. It resumes screen transitions
 * and disables touch on the current stage. It cancels the launcher's pending reward and then runs
 * a CampaignFinishAction. The second flag picks FlowAction tag 0 or 1 as that action's callback.
 * The first flag picks whether the finish runs directly or wrapped in MultiAction tag 0, and is
 * also passed to cancelPendingReward.
 */
package app.progression;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import app.game.AppHelper;
import app.game3.CampaignState;

public final class MatchStartAction implements ThrowingConsumer {

    public final MatchLauncher session;
    public final byte mode;
    /**
     * Campaign state handed to CampaignFinishAction.
     */
    public final CampaignState screen;

    public MatchStartAction(MatchLauncher session, byte mode, CampaignState screen) {
        this.session = session;
        this.mode = mode;
        this.screen = screen;
    }

    @Override
    public void accept(Object value) throws IOException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException
    {
        // The value must be a boolean[] of at least two elements, or an index exception is thrown.
        boolean[] saved = (boolean[]) value;
        MatchLauncher this_screen = session;
        AppHelper.resumeTransitions();
        boolean new_system = saved[0];
        FlowAction callback = saved[1] ? new FlowAction(this_screen, (byte)0) : new FlowAction(this_screen, (byte)1);
        // The stage may be null, in which case touch is left as it is.
        Actor actor = AppHelper.currentScreen.stage;
        if (actor != null){
            actor.setTouchable(Touchable.disabled);
        }
        this_screen.session.cancelPendingReward(this_screen.level, new_system);
        CampaignFinishAction action = new CampaignFinishAction(this_screen, screen, mode, callback);
        if (new_system) {
            action.call();
        } else {
            new MultiAction(action, (byte)0).call();
        }
    }
}
