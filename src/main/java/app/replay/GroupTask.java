/*
 * Runs one of four small UI actions on a scene2d Group, chosen by kind, with value used as a seat
 * index, a turn index, a wheel section or a digit. Kind 0 opens a player-rule action for the
 * seated player, 1 moves a replay to a turn, 2 aims the shot at a wheel section, and any other
 * kind types a digit into a PIN pad.
 */
package app.replay;

import com.badlogic.gdx.scenes.scene2d.Group;

import app.text.StringFormat;
import app.game.AppHelper;
import app.progression.PlayerRuleAction;
import app.progression.ThrowingRunnable;
import app.ui.PinPadDialog;
import billiards.game.Player;

public final class GroupTask implements ThrowingRunnable {
    public final int kind;
    public final Group group;
    public final int value;

    /**
     * Parameters arrive as group, value, kind, unlike the field order, so callers pass kind last.
     */
    public GroupTask(Group group, int value, int kind) {
        this.kind = kind;
        this.group = group;
        this.value = value;
    }

    @Override
    public final void call() {
        switch (kind) {
            case 0:
                PlayerSeatGroup seat = (PlayerSeatGroup) group;
                BattleScreen owner = seat.owner;
                Player player = owner.rules.getPlayer(value);

                if (player != null) {
                    long playerId = player.id;

                    // Only positive ids get the rule action; a player with id zero or below
                    // triggers a game check instead.
                    if (playerId > 0) {
                        PlayerRuleAction action = new PlayerRuleAction(playerId, owner.rules.getName());
                        AppHelper.callSafely(action, true);
                    } else {
                        AppHelper.checkGame();
                    }
                }
                break;

            case 1:
                ReplayResultDialog dialog = (ReplayResultDialog) group;
                dialog.close();
                ReplayScreen replayData = dialog.data;
                replayData.turnIndex = value;
                replayData.stepForward();
                break;

            case 2:
                ChoiceWheel wheel = (ChoiceWheel) group;
                wheel.getClass();
                int sectionId = value;
                float x = StringFormat.toX(sectionId);
                float y = StringFormat.toY(sectionId);
                com.facebook.appevents.ShotInputTracker listener = wheel.owner.owner.tracker;

                // Aiming is skipped when no tracker is attached, but the wheel is hidden either
                // way.
                if (listener != null) {
                    listener.aimAt(x, y, true);
                }
                wheel.hide();
                break;

            default:
                PinPadDialog pinPad = (PinPadDialog) group;
                // The character comes from offsetting '0', so value 7 types '7'; only 0 to 9 give
                // digits, and 10 would give ':'.
                pinPad.codeField.handleKeyTyped((char) ('0' + value));
                break;
        }
    }
}
