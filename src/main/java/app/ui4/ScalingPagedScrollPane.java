/*
 * Pages through its content so the page scrolled to is drawn at full scale and every other child
 * at 0.75. The change takes 0.3 seconds when animated and happens at once otherwise.
 */
package app.ui4;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.kotcrab.vis.ui.widget.PagedScrollPane;

import java.util.Iterator;

public final class ScalingPagedScrollPane extends PagedScrollPane {
	public ScalingPagedScrollPane(Group content) {
		super(content);
	}
	@Override public final void scrollToPage(Actor page, boolean animate) {
		super.scrollToPage(page, animate);
		Iterator iterator = getActor().getChildren().iterator();
		while (iterator.hasNext()) {
			Actor child = (Actor) iterator.next();
			float value;
			if (child == page) {
				value = 1.0f;
			} else {
				value = 0.75f;
			}
			// Pending scale actions are cleared first, so a quick second scroll does not compete
			// with the previous one.
			child.clearActions();
			child.addAction(Actions.scaleTo(value, value, animate ? 0.3f : 0.0f));
		}
	}
}
