/*
 * Shows one milestone tier on the trophy road as a card, with a lock icon while the achieved count
 * is below the tier threshold. When findFirst returns an ArenaUnlockReward, the background is that
 * arena's backdrop from the screen atlas; otherwise it is a generic panel. The body is an arena
 * image when the tier's only reward is an arena unlock, else a scaled reward description. draw
 * paints the frame drawable before the card contents.
 */
package app.ui4;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.kotcrab.vis.ui.widget.VisImage;

import app.game.AppHelper;
import app.game2.ArenaUnlockReward;
import app.game2.MilestoneReward;
import app.game2.Reward;
import app.ui.ArenaImage;
import app.ui.RewardCard;
import app.locale.Localizer;

public final class ItemCard extends PanelTable
{
    public final Drawable frame;

    public ItemCard(TrophyTrack track, MilestoneReward tier, long achieved, Drawable frame)
    {
        final TrophyRoadScreen screen = track.screen;

        this.frame = frame;
        // Size works out to 300 by 200, three eighths and one quarter of 800.
        this.setSize(800 * 3 / 8F, 800 / 4F);

        if (achieved < tier.threshold)
        {
            final Actor lockIcon = new VisImage("icon_lock");

            lockIcon.setOrigin(Align.center);
            lockIcon.setScale(0.75f);
            this.addActor(lockIcon);
            // The icon is centred 8 pixels in from the card's top-right corner.
            lockIcon.setPosition(this.getWidth() - 8, this.getHeight() - 8, Align.center);
        }

        final ArenaUnlockReward arenaReward;

        if ((arenaReward = (ArenaUnlockReward) Localizer.findFirst(tier, new MatchInputHelper(4))) == null)
            this.background(AppHelper.getDrawable2("bg_content@01"));
        else
        {
            final TextureAtlas.AtlasRegion region;

            // With no atlas, or no "<arena code>-bg" region, the background is null and none is
            // drawn.
            this.background((region = screen.atlas == null? null :
                    screen.atlas.findRegion(arenaReward.arena.code + "-bg")) == null?
                    null : new TextureRegionDrawable(region));
        }

        // A tier with a single reward shows that reward; otherwise the tier itself is described.
        Reward reward = tier;

        // The assignment inside the condition runs only when there is exactly one reward, so in
        // any other case reward is still the tier.
        if (tier.rewards.size() == 1 && ((reward =
                (Reward) tier.rewards.get(0)) instanceof ArenaUnlockReward))
                this.add(new ArenaImage(((ArenaUnlockReward) reward).arena));
        else
        {
            final RewardCard card = new TextSectionList(reward, reward.describe(
                    screen.profile, 1), null, null);

            card.background((Drawable) null);
            card.setScale(0.75f);
            // The card cell is 320 by 248 pixels.
            this.add(card).size(800 * 2 / 5F, 800 * 31 / 100F);
        }
    }

    @Override
    public final void draw(Batch batch, float parentAlpha)
    {
        // The frame is centred horizontally at its minimum width and reaches past the card by its
        // bottom and top heights; on a 200-high card with 10-pixel borders it spans 220.
        this.frame.draw(batch,
                this.getX() + (this.getWidth() - this.frame.getMinWidth()) / 2,
                this.getY() - this.frame.getBottomHeight(),
                this.frame.getMinWidth(), this.getHeight() + this.frame.getBottomHeight() +
                        this.frame.getTopHeight());

        super.draw(batch, parentAlpha);
    }
}
