/*
 * Handles a list response for the chat panel. It clears the requesting flag and iterates "result"
 * through a TaskDispatcher holding an IntBox, then sets loaded when that box ends below 50. When
 * inactive with channels present but none checked, it checks the last channel and refreshes the
 * selection.
 */
package app.ui4;

import com.badlogic.gdx.utils.JsonValue;

import app.api2.ResponseHandler;
import app.dispatch.IntBox;
import app.game.AppHelper;
import app.task.TaskDispatcher;

public final class ProgressResponseHandler extends ResponseHandler {
    
    public final ChatPanel owner;
    
    public ProgressResponseHandler(ChatPanel owner) {
        this.owner = owner;
    }
    
    @Override
    public final void handleResponse(JsonValue response) {
        ChatPanel owner = this.owner;
        
        owner.requesting = false;
        IntBox counter = new IntBox(0);
        response.iterate("result", new TaskDispatcher(22, this, counter));
        owner.loaded = counter.value < 50;
        
        if (AppHelper.isInactive() && owner.channelList.hasChildren() && owner.channelGroup.getChecked() == null) {
            ((LeaderboardRowButton) owner.channels.getLast()).setChecked(true);
            owner.refreshSelection();
        }
    }
}
