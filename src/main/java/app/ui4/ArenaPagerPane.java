/*
 * Pages through arena cards. An animated scroll saves the page's Arena code under "arenaCode" in
 * the "setting" preferences, and every scroll rescales each page to mark the selected one.
 */
package app.ui4;

import app.game.AppHelper;
import app.game2.Arena;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.kotcrab.vis.ui.widget.PagedScrollPane;

public final class ArenaPagerPane extends PagedScrollPane {

    public ArenaPagerPane(final Group group) {
        super(group);
    }

    @Override public void scrollToPage(
        final Actor page,
        final boolean animated
    ) {
        super.scrollToPage(page, animated);
        // Only animated scrolls save the choice, and the page's user object must be an Arena or
        // the cast fails.
        if (animated) {
            final Arena arena = (Arena) page.getUserObject();
            final Preferences config = Gdx.app.getPreferences("setting");
            config.putString("arenaCode", arena.code);
            config.flush();
        }
        for (final var child : getActor().getChildren()) {
            final float scale;
            if (child == page)
                if (AppHelper.isInactive())
                    scale = 1;
                else
                    scale = 1.2f;
            else
                scale = 0.75f;
            // Clearing first lets the new 0.3 s scale replace one that is still running on that
            // child.
            child.clearActions();
            child.addAction(Actions.scaleTo(scale, scale, 0.3f));
        }
    }
}
