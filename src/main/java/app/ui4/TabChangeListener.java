package app.ui4;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

public final class TabChangeListener extends ChangeListener {
    public final RankingScreen screen;

    public TabChangeListener(RankingScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void changed(ChangeListener.ChangeEvent event, Actor target) {
        RankingScreen rankingScreen = screen;
        if (target == rankingScreen.rankTabs) {
            rankingScreen.refreshContent();
        }
    }
}
