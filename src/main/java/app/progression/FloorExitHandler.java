/*
 * Reacts to boolean answers in the tower floor flow, by mode. Mode 0 is the exit action of the
 * victory dialog built in ResultConsumer: it locks input, reports the answer with
 * cancelFloorReward and then runs StartupAction 13, directly for true or through
 * CountryComparator3 for false. Any other mode answers FloorController's selectFloor request and
 * starts the first opponent only on true.
 */
package app.progression;

import app.game.AppHelper;
import app.replay.StartupAction;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

/**
 * Handles the boolean answers of the tower floor flow: leaving the
 * result screen or starting the floor.
 */
public final class FloorExitHandler implements ThrowingConsumer {
    public final FloorController owner;
    public final int mode;

    public FloorExitHandler(FloorController owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void accept (Object arg) throws IOException, InvalidAlgorithmParameterException,
            InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException,
            NoSuchPaddingException {
        int mode2 = this.mode;

        switch (mode2) {
            case 0: {
                // arg must be a Boolean; a null would fail on unboxing.
                final boolean navigate = (Boolean) arg;
                // Resolve target stage and lock input to prevent duplicate clicks
                final FloorController owner1 = this.owner;
                Actor stage = AppHelper.currentScreen.stage;
                if (stage != null) {
                    // Touch is disabled before the service call so a second tap cannot send the
                    // answer twice; the step is skipped when the current screen has no stage.
                    stage.setTouchable(Touchable.disabled);
                }

                boolean accepted = navigate;
                String target = owner1.campaignId;
                byte floor = owner1.floor;
                // Notify service about the answer
                owner1.client.cancelFloorReward(target, floor, accepted);

                // Route navigation with the confirmation flag.
                StartupAction next = new StartupAction(13);

                if (navigate) {
                    next.call();
                } else {
                    CountryComparator3 fallback = new CountryComparator3(next, 0);
                    fallback.call();
                }

                break;
            }

            default: {
                final boolean navigate = (Boolean) arg;
                final FloorController owner1 = this.owner;

                // A false answer leaves the floor unstarted and does nothing else.
                if (navigate) {
                    owner1.startFloor(0);
                }
                break;
            }
        }
    }
}
