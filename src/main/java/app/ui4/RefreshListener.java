/*
 * Refreshes the owning depot page's content on every change event, with no check of which actor
 * fired it.
 */
package app.ui4;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

public final class RefreshListener extends ChangeListener
{
	public final CueDepotPage owner;

	public RefreshListener(CueDepotPage owner)
	{
		this.owner = owner;
	}

	@Override
	public final void changed(final ChangeListener.ChangeEvent event, final Actor actor)
	{
		owner.refreshContent();
	}
}
