/*
 * Builds an applause banner from a background image, loaded through the given registry, with an
 * icon-and-text label over it. The label is packed before positioning so its size is known. It is
 * then placed 80 units from the left and centred vertically on the background.
 */
package ui.applaud;

import app.dispatch.DisposableRegistry;
import app.game.AppHelper;
import app.ui.IconLabel;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.kotcrab.vis.ui.widget.VisImage;
import com.badlogic.gdx.utils.Align;

public final
class ApplaudBanner extends Group {

    public final IconLabel message;

    public ApplaudBanner(TextureRegionDrawable icon, String msg, DisposableRegistry host) {
        // With touch disabled, the sliding banner does not catch input meant for actors under it.
        setTouchable(Touchable.disabled);
        VisImage bgImage = new VisImage(AppHelper.loadRegionDrawable("bg_applaud.png", host));
        addActor(bgImage);
        bgImage.setPosition(0, 0);
        Label.LabelStyle labelStyle = new Label.LabelStyle(AppHelper.getFont2("m-b-large"), Color.WHITE);
        message = new IconLabel(icon, msg, labelStyle);
        message.setIconPadding(16);
        // In libGDX, 8 equals Align.left, so both the icon and the text align left.
        message.setIconAlign(8);
        message.setAlignment(8);
        message.pack();
        message.setPosition(80, bgImage.getY() + (bgImage.getHeight() / 2), Align.left);
        addActor(message);
    }
}
