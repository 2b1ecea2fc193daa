/*
 * Shows the tower for the current rule as a horizontally paged row of floor buttons, one per entry
 * in TowerFloor.floors. build scrolls straight to the player's current floor and adds a wallet
 * footer. A DisposableRegistry owns the textures loaded for this screen; build empties and reopens
 * it, and clearViews disposes it. layoutContent pads the row so a card can sit centred and sizes
 * the pager below the title.
 */
package app.ui4;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;

import java.util.ArrayList;
import java.util.HashMap;

import app.dispatch.DisposableRegistry;
import app.game.AppHelper;
import app.game2.TowerFloor;
import app.game3.GameController;
import app.progression.FloorController;
import app.ui.IconLabel;
import app.ui.WalletPanel;
import app.text.StringFormat;
import com.badlogic.gdx.utils.Align;

public final class TowerScreen extends GameScreen {
    public WalletPanel footer;

    public ScalingPagedScrollPane pager;

    /**
     * Holds the floor background texture, so disposing it releases what build loaded.
     */
    public final DisposableRegistry textureCache = new DisposableRegistry();

    /**
     * Maps each floor index to its button, cleared and refilled on every build.
     */
    public final HashMap<Byte, Actor> pageActors = new HashMap<>();

    @Override
    public void build() {
        // Textures from an earlier build are released and the registry reopened before new ones
        // are loaded into it.
        this.textureCache.dispose();
        this.textureCache.reopen();
        // super.build must run first because the title label it creates supplies the text and
        // style for the icon label.
        super.build();
        final GameController account = GameController.getInstance();
        String ruleName = AppHelper.game.ruleName;
        IconLabel iconlabel = new IconLabel(StringFormat.concat("icon_rule_", ruleName), this.titleLabel.getText(), this.titleLabel.getStyle());
        iconlabel.setIconPadding(-36.0F);
        iconlabel.fixedIconWidth = 36.0F;
        iconlabel.invalidate();
        // The icon is shifted 20 units down and given a fixed width of 36.
        iconlabel.setIconOffset(0.0F, -20.0F);
        this.titleLabel.remove();
        this.titleLabel = iconlabel;
        this.stage.addActor(iconlabel);
        HorizontalGroup horizontalgroup = new HorizontalGroup();
        horizontalgroup.align(Align.center);
        horizontalgroup.space(64.0F);
        this.pager = new ScalingPagedScrollPane(horizontalgroup);
        this.pager.setFlingTime(0.3F);
        ArrayList floors = TowerFloor.floors;
        // The player's floor for this rule is compared with each loop index to find the page to
        // open on.
        byte currentfloor = account.towerProgress.getRuleValue(ruleName);
        Button.ButtonStyle buttonstyle = new Button.ButtonStyle();
        buttonstyle.up = AppHelper.loadRegionDrawable("tower-bg.png", this.textureCache);
        this.pageActors.clear();
        Actor currentactor = null;
        for (byte floorindex = 0; floorindex < floors.size(); floorindex = (byte)(floorindex + 1)) {
            TowerFloor floor = (TowerFloor) floors.get(floorindex);
            TowerFloorButton floorbutton = new TowerFloorButton(buttonstyle, ruleName, floorindex, floor, currentfloor);
            AppHelper.addClickAction(floorbutton, new FloorController(this, ruleName, floorindex), false);
            horizontalgroup.addActor(floorbutton);
            this.pageActors.put(floorindex, floorbutton);
            if (floorindex == currentfloor) {
                currentactor = floorbutton;
            }
        }
        // The current floor's button gets scale 1 and is scrolled to without animation; if no
        // index matches, the pager stays at its start.
        if (currentactor != null) {
            currentactor.setScale(1.0F);
            this.pager.scrollToPage(currentactor, false);
        }
        this.stage.addActor(this.pager);
        this.footer = new WalletPanel(account);
        this.stage.addActor(this.footer);
    }

    @Override
    public void clearViews() {
        super.clearViews();
        this.textureCache.dispose();
        // The footer is disposed and dropped so the next build can create a fresh one.
        if (this.footer != null) {
            this.footer.dispose();
            this.footer = null;
        }
    }

    @Override
    public void layoutContent(final boolean animated) {
        float maxwidth = AppHelper.getWorldWidth() - 16;
        HorizontalGroup horizontalgroup = (HorizontalGroup) this.pager.getActor();
        if (horizontalgroup.getChildren().size > 0) {
            float cardwidth = horizontalgroup.getChild(0).getWidth();
            // With a world width of 1296 the usable width is 1280, so a 400-wide first card gets
            // 440 on each side; the padding never goes below 0.
            float padding = Math.max(0.0F, (maxwidth - cardwidth) / 2.0F);
            horizontalgroup.pad(0.0F, padding, 0.0F, padding);
            horizontalgroup.invalidate();
        }
        // The pager leaves 120 units of height free and sits 48 units below the screen centre.
        this.pager.setSize(maxwidth, AppHelper.getWorldHeight() - 120);
        this.pager.setPosition(AppHelper.getCenterX(), AppHelper.getCenterY() - 48, Align.center);
        if (this.footer != null) {
            this.footer.reposition();
        }
    }

    public TowerScreen(final GameScreen parent) {
        super("Tower", parent);
    }
}
