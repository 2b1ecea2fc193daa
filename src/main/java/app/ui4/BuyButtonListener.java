/*
 * Refreshes a shop panel's buy button on each change event. The button is relabelled with the cost
 * for the quantity chosen on the panel's spinner, and the panel's item list is refilled into the
 * group when one was given.
 */
package app.ui4;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.kotcrab.vis.ui.widget.VisButton;

import app.game.AppHelper;
import app.game.UiFactory;

public final class BuyButtonListener extends ChangeListener
{
    public final VisButton button;
    public final HorizontalGroup group;
    public final ShopPanel2 shop;
    public final boolean flag;

    public BuyButtonListener(ShopPanel2 shop, VisButton button, HorizontalGroup group, boolean flag)
    {
        this.shop = shop;
        this.button = button;
        this.group = group;
        this.flag = flag;
    }

    @Override
    public final void changed(ChangeListener.ChangeEvent event, Actor actor)
    {
        Drawable drawable = AppHelper.getDrawable2("bg_cost");
        // The slider value is a float; casting through long to int drops any fraction, so 3.7
        // becomes 3.
        UiFactory.populateRewardLabels(button, "SHOP_PANEL.BUY", drawable, shop.quantities,
                (int) (long) shop.quantitySpinner.slider.getValue());

        if (group != null)
            shop.fillItems(flag, group);
    }
}
