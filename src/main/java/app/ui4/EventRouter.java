/*
 * Routes any state change to the depot page's badge update. kind is stored, but both switch
 * branches make the same call, so every invocation updates badges whatever the kind or event
 * arguments.
 */
package app.ui4;

import app.game2.GameSession;
import app.game2.StateHandler;

public final class EventRouter implements StateHandler
{
	public final CueDepotPage owner;
	public final int kind;

	public EventRouter(CueDepotPage owner, int kind)
	{
		this.kind = kind;
		this.owner = owner;
	}

	@Override
	public final void invoke(GameSession session, Object source, Object fieldId, Object oldValue, Object newValue)
	{
		switch (kind)
		{
		case 0:
			owner.updateBadges();
			break;

		default:
			owner.updateBadges();
			break;
		}
	}
}
