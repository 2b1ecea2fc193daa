/*
 * Compact table that pairs a rank label and an Elo label, each with an icon, and provides the
 * slide-and-fade animation used to change either value.
 */
package app.ui4;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;
import com.kotcrab.vis.ui.widget.VisTable;

import app.dispatch.TextFormat;
import app.ui.IconLabel;

public final class RankEloRow extends VisTable {
    public int rank;
    public int elo;
    public final IconLabel rankLabel;
    public final IconLabel eloLabel;

    public RankEloRow(String eloIconSuffix) {
        this.pad(0f, 4f, 0f, 4f);
        this.rank = 0;
        this.elo = 0;

        IconLabel rankWidget = createLabel("ic_rank_position", 12f);
        this.rankLabel = rankWidget;

        IconLabel eloWidget = createLabel("ic_elo_".concat(eloIconSuffix), 16f);
        this.eloLabel = eloWidget;

        this.background("bg_rank_elo");

        // Each label sits in a plain Group of its own height, so the table sizes the group while
        // the label can move inside it without being laid out again.
        Group rankGroup = new Group();
        rankGroup.setHeight(rankWidget.getHeight());
        rankGroup.addActor(rankWidget);
        this.add(rankGroup).grow().left();

        Group eloGroup = new Group();
        eloGroup.setHeight(eloWidget.getHeight());
        eloGroup.addActor(eloWidget);
        this.add(eloGroup).grow().left();

        this.pack();
        // The width is fixed at 120 after pack; transform with a centred origin makes scaling act
        // on the whole row around its middle.
        this.setWidth(120f);
        this.setTransform(true);
        this.setOrigin(Align.center);

        this.rankLabel.setText(TextFormat.formatRank(this.rank));
        this.eloLabel.setText(TextFormat.formatNumber(this.elo, "#,###"));
    }

    public static void animateSwap(IconLabel target, Runnable textUpdater) {
        // Slides the label up 20 while it fades out over 0.5 s, swaps the text while it is
        // invisible, then slides it back down as it fades in, ending where it started.
        target.addAction(
                Actions.sequence(
                        Actions.parallel(
                                Actions.moveBy(0f, 20f, 0.5f),
                                Actions.alpha(0f, 0.5f)),
                        Actions.run(textUpdater),
                        Actions.parallel(
                                Actions.moveBy(0f, -20f, 0.5f),
                                Actions.alpha(1f, 0.5f))));
    }

    public static IconLabel createLabel(String iconName, float iconHeight) {
        IconLabel label = new IconLabel("", iconName, "b-tiny");
        label.setFixedIconHeight(iconHeight);
        label.pack();
        label.setIconPadding(4f);
        label.setIconOffset(0f, 1f);
        return label;
    }
}
