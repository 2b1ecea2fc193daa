/*
 * Relabels its rule table's requirement tabs only when the change event comes from the table's
 * rule button grid; changes from other actors are ignored.
 */
package app.ui4;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

public final class RuleTabListener extends ChangeListener
{
	public final RuleTabsTable table;

	public RuleTabListener(RuleTabsTable table)
	{
		this.table = table;
	}

	@Override
	public final void changed(final ChangeListener.ChangeEvent event, final Actor actor)
	{
		if (actor == table.ruleButtons)
			table.updateLabels();
	}
}
