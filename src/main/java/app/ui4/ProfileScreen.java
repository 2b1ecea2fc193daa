/*
 * Shows a player's profile in a popup. The view's second argument is whether the controller is a
 * HumanPlayer. On each relayout the view is sized to the world less 32 in width and 138 in height,
 * and its bottom centre is placed 16 pixels up.
 */
package app.ui4;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Align;

import app.game.AppHelper;
import app.game3.GameController;
import app.network.handlers.HumanPlayer;
import app.ui.PopupScreen;

/**
 * 玩家個人資料彈窗。
 *
 * 以 PlayerProfileView 作為彈窗內容。
 *
 * @see PlayerProfileView
 */
public final class ProfileScreen extends PopupScreen
{
    public final PlayerProfileView profileView;

    public ProfileScreen(GameController profile)
    {
        this.setTitle(AppHelper.getText("PLAYER_PROFILE"));
        this.profileView = new PlayerProfileView(profile, profile instanceof HumanPlayer);
        this.addActor(profileView);
    }

    /**
     * 佈局調整，設定內容區域大小與位置。
     */
    @Override
    public final void onRelayout(boolean init)
    {
        final Actor card = this.profileView;

        card.setSize(AppHelper.getWorldWidth() - 32,
                AppHelper.getWorldHeight() - 138);
        card.setPosition(AppHelper.getCenterX(), 16, Align.bottom);
    }
}
