/*
 * Refreshes the owning depot page's content only when the change event comes from that page's
 * category tabs; change events from any other actor are ignored.
 */
package app.ui4;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

public final class ActorChangeListener extends ChangeListener
{
	public final CueDepotPage owner;

	public ActorChangeListener(CueDepotPage owner)
	{
		this.owner = owner;
	}

	@Override
	public final void changed(final ChangeListener.ChangeEvent event, final Actor actor)
	{
		CueDepotPage page = owner;
		if (actor == page.categoryTabs)
			page.refreshContent();
	}
}
