/*
 * Builds grid buttons keyed by source id and puts the matching notice icon from the owning depot
 * page into each button.
 */
package app.ui4;

import app.game.AppHelper;
import app.ui.ButtonData;
import app.ui.ButtonGridTable;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.kotcrab.vis.ui.widget.VisButton;

/** Button grid that attaches the owner's notice icon to each created button. */
public final class ItemButtonFactory extends ButtonGridTable
{
	public final CueDepotPage owner;

	public ItemButtonFactory(CueDepotPage interactiveLayer)
	{
		owner = interactiveLayer;
	}

	@Override
	public final VisButton createButton(Object key, ButtonData buttonData)
	{
		String sourceId = (String)key;
		VisButton item = super.createButton(sourceId, buttonData);

		// The key must be a String present in noticeIcons; addActor then moves that icon into this
		// button.
		Actor newIcon = (Actor)owner.noticeIcons.get(sourceId);
		// Positioning is posted through postToMain instead of running here.
		AppHelper.postToMain(new ActorPositioner(newIcon, item, 1));
		item.addActor(newIcon);

		return item;
	}
}
