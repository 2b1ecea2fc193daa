/*
 * Animates a rating change between the two player badges of the match's turn panel when run. It
 * builds a group holding the rating icon and the absolute change, then works out start, apex and
 * end points in turn-panel coordinates. The source badge pops up before a CardFlyAnimation starts,
 * and that animation is given a ClaimAnimation for the target slot. A zero delta does nothing.
 */
package app.replay;

import app.ui4.CardFlyAnimation;
import app.ui4.ClaimAnimation;
import app.ui4.RankCard;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.kotcrab.vis.ui.widget.VisImage;
import com.kotcrab.vis.ui.widget.VisLabel;

public final class EloChangeAction implements Runnable {
    public final AbstractMatchScreen match;
    public final long delta;
    public final int slotIndexA;
    public final int slotIndexB;

    public EloChangeAction(AbstractMatchScreen match, long delta, int i, int j) {
        this.match = match;
        this.delta = delta;
        slotIndexA = i;
        slotIndexB = j;
    }

    @Override
    public final void run() {
        TurnPanel turnPanel = match.turnPanel;
        if (delta == 0L) {
            turnPanel.getClass();
            return;
        }
        RankCard targetSlot = turnPanel.playerSlotRight;
        int j = slotIndexA;
        int k = slotIndexB;
        RankCard leftSlot = turnPanel.playerSlotLeft;
        RankCard sourceSlot;
        int i;
        // the sign of delta decides which badge the animation starts from
        if (delta > 0L) {
            sourceSlot = targetSlot;
            i = k;
            targetSlot = leftSlot;
        } else {
            i = j;
            j = k;
            sourceSlot = leftSlot;
        }
        long l3 = Math.abs(delta);
        VisLabel vislabel = new VisLabel(String.valueOf(l3), "b-medium", Color.YELLOW);
        HorizontalGroup horizontalgroup = new HorizontalGroup().space(8F);
        VisImage visimage = new VisImage("ic_elo_" + turnPanel.playerName);
        horizontalgroup.addActor(visimage);
        horizontalgroup.addActor(vislabel);
        Vector2 vector2 = sourceSlot.eloBadge.localToAscendantCoordinates(turnPanel, new Vector2(0f, 8f));
        Vector2 vector3 = targetSlot.eloBadge.localToAscendantCoordinates(turnPanel, new Vector2(0.0F, 8F));
        // The apex is the horizontal midpoint of both badges shifted by half the group width,
        // raised 128 above their vertical midpoint. Example: badges at (100, 50) and (300, 50)
        // with a 60-wide group give (230, 178).
        float f = (vector2.x + vector3.x) / 2.0F + horizontalgroup.getWidth() / 2.0F;
        float f1 = vector2.y + vector3.y;
        Vector2 vector4 = new Vector2(f, f1 / 2.0F + 128F);
        ClaimAnimation claimanimation = new ClaimAnimation(targetSlot, horizontalgroup, l3, j);
        SequenceAction sequenceaction = Actions.sequence(
            Actions.scaleTo(1.5F, 1.5F, 0.3F, Interpolation.fastSlow), Actions.run(new CardFlyAnimation(turnPanel, horizontalgroup, vector2, vector4, vector3, claimanimation, sourceSlot, l3, i)), Actions.scaleTo(1.0F, 1.0F, 0.1F)
        );
        sourceSlot.eloBadge.addAction(sequenceaction);
    }
}
