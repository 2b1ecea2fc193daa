/*
 * Extends the arena match view with the match screen's five action buttons and an indicator popup,
 * turning match events into button states and animations. Rejections and updates enable or disable
 * the first button, and setArenaId pulses or hides the indicator. Showing cost rewards removes the
 * overlay and shrinks every action button away before the base view continues. Starting an arena
 * match is handed to the match screen's showProfile.
 */
package app.replay;

import app.api2.ArenaScreen;
import app.game.AppHelper;
import app.ui.PopupButton;
import app.ui4.ArenaMatchView;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.JsonValue;
import com.kotcrab.vis.ui.widget.VisButton;

public final class TurnPanel extends ArenaMatchView {
    public final AbstractMatchScreen match;
    public final VisButton firstButton;
    public final VisButton secondButton;
    public final VisButton thirdButton;
    public final VisButton fourthButton;
    public final VisButton fifthButton;
    public final PopupButton indicator;

    public TurnPanel(AbstractMatchScreen matchscreen, ArenaScreen arenascreen, String s, VisButton visbutton, VisButton visbutton1, VisButton visbutton2, VisButton visbutton3, VisButton visbutton4, PopupButton popupbutton) {
        super(arenascreen, s);
        match = matchscreen;
        firstButton = visbutton;
        secondButton = visbutton1;
        thirdButton = visbutton2;
        fourthButton = visbutton3;
        fifthButton = visbutton4;
        indicator = popupbutton;
    }

    /**
     * Null buttons are ignored. The scale is reset to 1 first, so a half-shrunk button still plays
     * the full 0.3 s shrink before it is removed from its parent.
     */
    public static void fadeOutButton(VisButton visbutton) {
        if (visbutton == null) {
            return;
        } else {
            visbutton.setScale(1.0F);
            visbutton.addAction(Actions.sequence(
                Actions.scaleTo(0.0F, 0.0F, 0.3F), Actions.removeActor()
            ));
            return;
        }
    }

    @Override
    public final void onMatchRejected(long l) {
        super.onMatchRejected(l);
        playerSlotLeft.setHighlighted(false);
        // Clearing the arena id here also runs this class's setArenaId override, so the indicator
        // shrinks away.
        setArenaId(null);
        AppHelper.setButtonEnabled(firstButton, false);
        // Only in the local player's match does the slot whose user id matches the rejected id
        // play its exit.
        if (match.isLocalPlayerMatch()) {
            if (l == playerSlotRight.userId.longValue()) {
                playerSlotRight.playExit();
            } else if (l == playerSlotLeft.userId.longValue()) {
                playerSlotLeft.playExit();
            }
        }
    }

    @Override
    public final void onUpdated() {
        boolean flag = playerSlotRight.isReady();
        // The first button follows the right slot's ready state on every update.
        AppHelper.setButtonEnabled(firstButton, flag);
    }

    @Override
    public final void setArenaId(Integer integer) {
        super.setArenaId(integer);
        // clearActions in both branches keeps a new animation from stacking on one still running.
        // Null pulses to 1.2 and then shrinks to 0, hiding the indicator; a value pulses 1.2 to
        // 1.0 three times.
        if (integer == null) {
            PopupButton popupbutton = indicator;
            match.getClass();
            popupbutton.clearActions();
            popupbutton.addAction(Actions.sequence(
                Actions.scaleTo(1.2F, 1.2F, 0.3F, Interpolation.fastSlow), Actions.scaleTo(0.0F, 0.0F, 0.3F, Interpolation.slowFast)
            ));
            return;
        }
        PopupButton popupbutton1 = indicator;
        match.getClass();
        popupbutton1.clearActions();
        popupbutton1.addAction(Actions.repeat(3, Actions.sequence(
            Actions.scaleTo(1.2F, 1.2F, 0.3F, Interpolation.fastSlow), Actions.scaleTo(1.0F, 1.0F, 0.3F, Interpolation.slowFast)
        )));
    }

    @Override
    public final void showCostRewards(JsonValue jsonvalue) {
        AbstractMatchScreen matchscreen = match;
        Actor actor = match.overlay;
        if (actor != null) {
            actor.remove();
        }
        fadeOutButton(firstButton);
        fadeOutButton(secondButton);
        fadeOutButton(fourthButton);
        fadeOutButton(thirdButton);
        fadeOutButton(fifthButton);
        // For a match that is not the local player's, updateLeader is called with -1 before the
        // base rewards display runs.
        if (!matchscreen.isLocalPlayerMatch()) {
            matchscreen.turnPanel.updateLeader(-1);
        }
        super.showCostRewards(jsonvalue);
    }

    @Override
    public final void showLeftSlot() {
        super.showLeftSlot();
        AppHelper.setButtonEnabled(firstButton, false);
        // The second and third buttons are disabled only when both slots are highlighted.
        if (playerSlotLeft.highlighted && playerSlotRight.highlighted) {
            AppHelper.setButtonEnabled(secondButton, false);
            AppHelper.setButtonEnabled(thirdButton, false);
        }
    }

    @Override
    public final void startArenaMatch(JsonValue jsonvalue) {
        // The base implementation is not called; the match screen shows the profile instead.
        match.showProfile(jsonvalue);
    }
}
