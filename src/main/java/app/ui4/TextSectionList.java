/*
 * Reward card whose footer is a centred, wrapping label in the "m-b-large" style; everything else
 * comes from RewardCard. ItemCard uses it for tier descriptions.
 */
package app.ui4;

import com.badlogic.gdx.utils.Align;
import com.kotcrab.vis.ui.widget.VisLabel;

import app.game2.Reward;
import app.ui.RewardCard;

public final class TextSectionList extends RewardCard
{
    public TextSectionList(Reward reward, String title, String description, String note)
    {
        super(reward, title, description, note);
    }

    @Override
    public final VisLabel createFooterLabel(String s)
    {
        final VisLabel label = new VisLabel(s, "m-b-large");
        label.setAlignment(Align.center);
        label.setWrap(true);

        return label;
    }
}
