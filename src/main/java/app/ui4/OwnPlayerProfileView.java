/*
 * Lays out the player's own profile inside a PlayerProfileDialog. The achievements and progress
 * sections are dropped, and the rules table shows arena stats. The dialog is passed through a
 * static field during construction so that buildRules can reach it. sizeChanged rebuilds the table
 * on each resize, choosing one of two layouts by AppHelper.isInactive(). It also moves any action
 * buttons into the dialog's button table.
 */
package app.ui4;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import app.game.AppHelper;
import app.game.UiFactory;
import app.game3.GameController;
import app.network.handlers.OnlineSessionClient;

public final class OwnPlayerProfileView extends PlayerProfileView {
    public final PlayerProfileDialog profile;

    /**
     * The dialog of the view being built: the base constructor calls buildRules before profile is
     * set.
     */
    private static PlayerProfileDialog building;

    public OwnPlayerProfileView(PlayerProfileDialog profile, GameController controller) {
        // handOver runs as the super call's argument, so building is set before the base
        // constructor starts.
        super(handOver(profile, controller), true);
        this.profile = profile;
        // Cleared once the base constructor has returned, so the static field holds no dialog
        // after construction.
        building = null;
    }

    private static GameController handOver(PlayerProfileDialog profile, GameController controller) {
        building = profile;
        return controller;
    }

    @Override
    public final ScrollPane buildAchievements(GameController controller) {
        return null;
    }

    @Override
    public final HorizontalGroup buildActions(boolean disclosure) {
        // Action buttons exist only for an online session client; any other controller gets null,
        // meaning no actions.
        GameController controller = GameController.current();
        if (!(controller instanceof OnlineSessionClient)) {
            return null;
        }
        HorizontalGroup actions = new HorizontalGroup();
        OnlineSessionClient client = (OnlineSessionClient) controller;
        // The private-message button runs ActionRunnable with code 1, this view and the client.
        Actor button = UiFactory.createImageTextButton("icon_private_message", AppHelper.getText("PRIVATE_MESSAGE"), "btn_yellow_glass", new ActionRunnable(1, this, client));
        button.setSize(198.0f, 68.0f);
        actions.addActor(button);
        return actions;
    }

    @Override
    public final Table buildProgress(GameController controller) {
        return null;
    }

    @Override
    public final Table buildRules() {
        // Reads the dialog from the static field, because profile is not yet assigned when this
        // runs.
        return buildArenaStats(building.label).background("bg_transparent");
    }

    @Override
    public final void sizeChanged() {
        // Children are cleared first because every resize adds all parts again.
        clearChildren();
        this.perkGroup.wrap();
        // Inactive layout: the 300-wide left panel sits beside the rules, with perks and the cue
        // view spanning both columns below.
        if (AppHelper.isInactive()) {
            add(new Container(this.leftPanel).background(AppHelper.getDrawable2("bg_transparent")).pad(16.0f)).width(300.0f).fillY().top();
            add(this.rulesTable).growX().fillY().row();
            if (this.perkGroup.hasChildren()) {
                add(this.perkGroup).colspan(2).growX().row();
            }
            add(this.cueView).colspan(2).grow();
            if (this.actionGroup != null) {
                row();
                // The action group goes into the dialog's own button table, not into this view.
                this.profile.getButtonsTable().add(this.actionGroup).center().colspan(2);
            }
            return;
        }
        // Otherwise the left panel is on top with perks beside it when there are any, and the
        // rules and cue view span every column below.
        add(new Container(this.leftPanel).background(AppHelper.getDrawable2("bg_transparent")).padBottom(16.0f)).width(300.0f);
        if (this.perkGroup.hasChildren()) {
            add(this.perkGroup).growX().top().row();
        } else {
            row();
        }
        add(this.rulesTable).colspan(getColumns()).growX().row();
        add(this.cueView).colspan(getColumns()).grow();
        if (this.actionGroup != null) {
            row();
            this.profile.getButtonsTable().add(this.actionGroup).center().colspan(getColumns());
        }
    }
}
