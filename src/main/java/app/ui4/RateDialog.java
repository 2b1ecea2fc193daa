/*
 * Builds a modal prompt asking the user to rate the app, with a title, a subtitle, a logo and
 * three buttons that each run a FeedbackAction of a different kind. Its texts come from keys
 * prefixed with "RATE.", and the constructor opens the "RateApp" preferences into a public field.
 * The logo's texture is loaded into a registry that stageChanged() disposes when the dialog leaves
 * the stage and refills when it returns.
 */
package app.ui4;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.kotcrab.vis.ui.VisUI;
import com.kotcrab.vis.ui.widget.VisImage;
import com.kotcrab.vis.ui.widget.VisImageTextButton;
import com.kotcrab.vis.ui.widget.VisImageTextButton.VisImageTextButtonStyle;
import com.kotcrab.vis.ui.widget.VisLabel;
import com.kotcrab.vis.ui.widget.VisTable;

import app.dispatch.DisposableRegistry;
import app.game.AppHelper;
import app.progression.ThrowingRunnable;
import app.ui.ModalBackdrop;

public final class RateDialog extends ModalBackdrop {
    
    /**
     * Copies the named skin style before setting imageUp, so the icon change does not alter the
     * style shared through the skin.
     */
    public static VisImageTextButton createButton(String icon, String key, String style, ThrowingRunnable action) {
        VisImageTextButtonStyle buttonStyle = new VisImageTextButtonStyle(VisUI.getSkin().get(style,
            VisImageTextButtonStyle.class));
        buttonStyle.imageUp = AppHelper.getDrawable2(icon);
        
        VisImageTextButton button = new VisImageTextButton(localize(key), buttonStyle);
        // Caps the label at 200 wide and lets it take the spare width between the icon and the
        // button's right edge.
        button.getLabelCell().maxWidth(200).expandX().padRight(12).padLeft(8);

        AppHelper.addClickAction(button, action, false);
        return button;
    }
    
    public final DisposableRegistry disposables = new DisposableRegistry();
    public final Preferences        preferences;
    public final VisTable           content     = new VisTable();
    public final Image              artwork;
    
    public RateDialog() {
        preferences = Gdx.app.getPreferences("RateApp");
        
        // uniformX gives the logo column and the button column equal widths; the title row spans
        // both.
        content.defaults().uniformX().pad(16);
        content.setBackground("bg_feedback");
        
        Table info2 = new VisTable();
        info2.defaults().space(16);
        info2.add(new VisLabel(localize("TITLE"), "b-large",
            0xffd905ff, 0x552b0eff)).maxWidth(680).row();
        
        VisLabel label = new VisLabel(localize("SUBTITLE"), "m-b-x-medium");
        label.setAlignment(Align.center);
        info2.add(label).maxWidth(680).row();
        
        content.add(info2).colspan(2).growX().row();
        
        artwork = new VisImage(AppHelper.loadRegionDrawable("logo.png", disposables));
        float width = 280;
        // Keeps the logo's aspect ratio at a fixed width of 280. For example, a 400 by 200 image
        // gets a height of 140.
        float height = artwork.getPrefHeight() * width / artwork.getPrefWidth();
        content.add(artwork).size(width, height).center().expand().fill();
        
        info2 = new VisTable();
        info2.defaults().uniform().space(16);
        // FeedbackAction kinds 0, 1 and 2 pair with the like, dislike and remind-later buttons, in
        // that order.
        info2.add(createButton("ic_like", "LIKE", "btn_green_glass", new FeedbackAction(this, 0))).growX().row();
        
        info2.add(createButton("ic_dislike", "DISLIKE", "btn_yellow_glass", new FeedbackAction(this, 1))).growX().row();
        
        info2.add(createButton("ic_later", "REMIND_LATER", "btn_gray_glass", new FeedbackAction(this, 2))).growX().row();
        
        // The -8 left pad pulls the button column slightly toward the logo.
        content.add(info2).center().expandY().fillY().padLeft(-8);
        content.pack();
        
        addActor(content);
        // Centers the content on the world center at build time; sizeChanged() later recenters it
        // on the dialog's own size.
        content.setPosition(AppHelper.getCenterX(), AppHelper.getCenterY(), Align.center);
    }
    
    public static String localize(String key) {
        return AppHelper.getText("RATE." + key);
    }
    
    @Override
    public final void sizeChanged() {
        super.sizeChanged();
        
        // may run from the super constructor before the content table exists
        if (content == null) return;
        content.setPosition(getWidth() / 2, getHeight() / 2, Align.center);
    }
    
    @Override
    public final void stageChanged() {
        super.stageChanged();
        // Disposes loaded resources on removal and, on a re-add, reopens the registry and loads the
        // logo again, so the same dialog can be shown again.
        if (getStage() == null) {
            disposables.dispose();
        } else if (disposables.disposables == null) {
            disposables.reopen();
            artwork.setDrawable(AppHelper.loadRegionDrawable("logo.png", disposables));
        }
    }
}
