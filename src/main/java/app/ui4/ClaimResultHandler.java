/*
 * Handles a server response by resolving its "result" node into a leaderboard row through
 * ChatPanel.parseChannel. When a row is found, it passes the stored stage index, code, campaign id
 * and amount to that row's entry. A null lookup is ignored.
 */
package app.ui4;

import com.badlogic.gdx.utils.JsonValue;

import app.api2.ResponseHandler;

public final class ClaimResultHandler extends ResponseHandler {
    
    public final ChatPanel owner;
    public final long      campaignId;
    public final int       stageIndex;
    public final String     code;
    public final long    amount;
    
    public ClaimResultHandler(ChatPanel owner, long campaignId, int stageIndex, String  code, long    amount) {
        this.owner = owner;
        this.campaignId = campaignId;
        this.stageIndex = stageIndex;
        this.code = code;
        this.amount = amount;
    }
    
    @Override
    public final void handleResponse(JsonValue response) {
        JsonValue result = response.get("result");
        ChatPanel owner = this.owner;
        LeaderboardRowButton entry = ChatPanel.parseChannel(owner, result);
        
        if (entry != null) {
            entry.entry.receiveMessage(stageIndex, code, campaignId, amount);
        }
    }
}
