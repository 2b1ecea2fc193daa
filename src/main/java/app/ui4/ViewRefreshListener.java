/*
 * Listens for change events and reselects the shop with selectShop(true) only when the change
 * comes from the shop grid; other actors are ignored.
 */
package app.ui4;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

public final class ViewRefreshListener extends ChangeListener {
    public final ShopScreen view;

    public ViewRefreshListener(ShopScreen view) {
        this.view = view;
    }

    public final void changed(ChangeEvent event, Actor actor) {
        ShopScreen shop = view;
        if (actor == shop.shopGrid) {
            shop.selectShop(true);
        }
    }
}
