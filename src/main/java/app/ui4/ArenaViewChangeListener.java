/*
 * Refreshes the ranking screen when its rule tabs report a change and ignores change events from
 * any other actor.
 */
package app.ui4;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

public final class ArenaViewChangeListener extends ChangeListener {
    public final RankingScreen view;

    public  ArenaViewChangeListener(RankingScreen view ) {
        this.view = view;
    }

    @Override
    public final void changed(ChangeEvent event, Actor actor) {
        RankingScreen arenaView = this.view;
        // The check is by identity, so only the exact ruleTabs instance counts.
        if (actor == arenaView.ruleTabs) {
            arenaView.refreshContent();
        }
    }
}
