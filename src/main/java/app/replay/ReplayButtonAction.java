/*
 * Turns button presses on the replay screen into actions, with the mode given at construction
 * picking the action. Mode 0 sends a shared-match request, and mode 1 copies the match id to the
 * clipboard. The other modes move the replay: to the end, to the first turn, back one turn,
 * play/pause, or forward one step. The navigation modes read and write the turn cursor and the
 * autoplay flag on the shared ReplayScreen. Each of them resets the play button before moving,
 * except play/pause and the plain step.
 */
package app.replay;

import app.game.AppHelper;
import app.game.Toast;
import app.progression.OtpRequestAction;
import app.progression.ThrowingRunnable;
import billiards.game.Player;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.JsonValue;

import java.util.HashMap;

public final class ReplayButtonAction implements ThrowingRunnable
{
  public final ReplayScreen replay;
  public final int mode;

  public ReplayButtonAction(ReplayScreen replay, int mode)
  {
    this.mode = mode;
    this.replay = replay;
  }

  @Override
  public final void call()
  {
    ReplayScreen replay = this.replay;
    
    switch (this.mode)
    {
      case 0:
      {
        // The request parameters are the match id as text plus one name per player. If several
        // players fail to match replay.matchId, each one overwrites "opponentName", so the last of
        // them wins.
        HashMap params = new HashMap<>();
        params.put("matchId", String.valueOf(replay.ownerId));

        for (Object item : replay.rules.players)
        {
          var player = (Player) item;
          params.put(player.id == replay.matchId ? "playerName" : "opponentName", player.name);
        }

        new OtpRequestAction("REPLAY_MATCH", params,
          new JsonValue().add("matchId", replay.ownerId).add("mainPlayerId", replay.matchId), false)
          .call();
        break;
      }

      case 1:
      {
        Gdx.app.getClipboard().setContents(String.valueOf(replay.ownerId));
        Toast.showSimpleToast("icon_copy_yellow", AppHelper.getText("COPIED"));
        break;
      }

      case 2:
      {
        replay.resetPlayButton();
        // When the cursor is already at or past the last turn, there is nothing left to skip, so
        // the screen just jumps to the current state instead of replaying.
        if (replay.turnIndex >= replay.turns.size())
        {
          replay.jumpToCurrent();
          break;
        }

        replay.turnIndex = replay.turns.size();
        replay.playTurn(true);
        break;
      }

      case 3:
      {
        replay.resetPlayButton();
        // Modes 3 and 4 both rewind the cursor to the first turn and play it without the flag that
        // the jump-to-end case passes.
        replay.turnIndex = 0;
        replay.playTurn(false);
        break;
      }

      case 4:
      {
        replay.resetPlayButton();
        replay.turnIndex = 0;
        replay.playTurn(false);
        break;
      }

      case 5:
      {
        replay.resetPlayButton();
        // At turn 0 there is no earlier turn, so stepping back falls through to the current state
        // rather than letting the cursor go negative.
        if (replay.turnIndex <= 0)
        {
          replay.jumpToCurrent();
          break;
        }

        replay.turnIndex--;
        replay.playTurn(false);
        break;
      }

      case 6:
      {
        // Play/pause toggle: starting steps forward once, swaps in the pause icon and sets
        // autoPlaying. Pressing it while playing resets the button and jumps to the current state.
        if (!replay.autoPlaying)
        {
          replay.stepForward();
          replay.playButton.getStyle().imageUp =
            AppHelper.getDrawable2("ic_replay_pause");
          replay.autoPlaying = true;
          break;
        }
        replay.resetPlayButton();
        replay.jumpToCurrent();
        break;
      }
      
      default:
        replay.stepForward();
        break;
    }
  }
}
