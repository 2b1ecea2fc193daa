/*
 * Builds grid buttons for shop entries and attaches to each the notice icon that the owning screen
 * keeps for that entry. An ActorPositioner places the icon later, on the main thread, once the
 * button exists.
 */
package app.ui4;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.kotcrab.vis.ui.widget.VisButton;

import app.game.AppHelper;
import app.game2.Shop;
import app.ui.ButtonData;
import app.ui.ButtonGridTable;

public final class CampaignButtonFactory extends ButtonGridTable {
    
    public final ShopScreen owner;
    
    public CampaignButtonFactory(ShopScreen owner) {
        this.owner = owner;
    }
    
    @Override
    public final VisButton createButton(Object object, ButtonData bd) {
        Shop card = (Shop) object;
        VisButton button = super.createButton(card, bd);
        Actor notice = (Actor) owner.noticeIcons.get(card);
        
        AppHelper.postToMain(new ActorPositioner(notice, button, 2));
        button.addActor(notice);
        return button;
    }
}
