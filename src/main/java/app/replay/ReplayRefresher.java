/*
 * Refreshes parts of a BattleScreen. Mode 0 reloads each seat's avatar into the message layer, and
 * any other mode asks the table view to update its UI.
 */
package app.replay;

import app.dispatch.DisposableRegistry;
import app.game.UiFactory;
import billiards.game.Player;

public final class ReplayRefresher implements Runnable
{
  public final int mode;
  public final BattleScreen replay;

  public ReplayRefresher(BattleScreen replay, int mode)
  {
    this.mode = mode;
    this.replay = replay;
  }

  @Override
  public final void run()
  {
    switch (this.mode)
    {
      case 0:
      {
        var group = this.replay.messageLayer;
        
        if (group != null)
        {
          // Seats with no player are skipped. Each found player's avatar loads into the matching
          // seat through a ResultCallback, with the texture owned by the layer's resource
          // registry.
          for (int i = 0; i < group.seatCount(); i++)
          {
            Player player = group.owner.rules
              .getPlayer(i);
            
            if (player != null)
            {
              var seat = group.seatAvatars[i];
              var callback = new ResultCallback(group, seat, player, 0);
              DisposableRegistry resources = group.resources;
              UiFactory.loadTextureInto(player.avatar, callback, resources);
            }
          }

          // Runs once after every load has been started, not after the loads finish.
          group.releaseFrameBuffer();
        }
        break;
      }
      
      case 1:
      {
        this.replay.tableView.updateUI();
        break;
      }
      
      default:
        this.replay.tableView.updateUI();
        break;
    }
  }
}
