/*
 * Lays out the end-of-match result screen over a modal backdrop each time it is rebuilt. It
 * resizes and centres the match's turn panel, places the popup panel over the chat button, hands
 * the five action buttons to the match screen, and stacks the title and content above the centre.
 * Removal from the stage disposes the turn panel and releases the result animation data.
 */
package app.replay;

import app.game.AppHelper;
import app.ui.ModalBackdrop;
import app.ui.PopupButton;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.kotcrab.vis.ui.widget.VisButton;
import com.kotcrab.vis.ui.widget.VisLabel;
import com.badlogic.gdx.utils.Align;

/**
 * A backdrop that lays out the match result view and action buttons, and releases the "result"
 * animation data when removed.
 */
public final class ResultDialog extends ModalBackdrop {
    public final Group contentGroup;
    public final VisLabel hintLabel;
    public final PopupButton panel;
    public final AbstractMatchScreen match;
    public final VisButton firstButton;
    public final VisButton secondButton;
    public final VisButton thirdButton;
    public final VisButton fourthButton;
    public final VisButton fifthButton;
    public final Image titleImage;

    public ResultDialog(AbstractMatchScreen matchscreen, PopupButton popupbutton, VisButton visbutton, VisButton visbutton1, VisButton visbutton2, VisButton visbutton3, VisButton visbutton4, Image image, Group group, VisLabel vislabel) {
        super();
        match = matchscreen;
        panel = popupbutton;
        firstButton = visbutton;
        secondButton = visbutton1;
        thirdButton = visbutton2;
        fourthButton = visbutton3;
        fifthButton = visbutton4;
        titleImage = image;
        contentGroup = group;
        hintLabel = vislabel;
    }

    @Override
    public final void rebuild(boolean flag) {
        super.rebuild(flag);
        AbstractMatchScreen matchscreen = match;
        float f;
        float f1;
        // The turn panel is optional here. When present, it widens to 752 in inactive mode (640
        // otherwise) and is laid out again so its children fit that width. It is then centred 24
        // above the screen middle.
        if (match.turnPanel != null) {
            TurnPanel turnpanel = matchscreen.turnPanel;
            float f2;
            if (AppHelper.isInactive()) {
                f2 = 752F;
            } else {
                f2 = 640F;
            }
            turnpanel.setWidth(f2);
            matchscreen.turnPanel.layout();
            turnpanel = matchscreen.turnPanel;
            f2 = AppHelper.getCenterX();
            turnpanel.setPosition(f2, AppHelper.getCenterY() + 24, Align.center);
        }
        // The popup panel takes the chat button's exact coordinates, so it sits on that spot.
        f1 = matchscreen.chatButton.getX();
        f = matchscreen.chatButton.getY();
        panel.setPosition(f1, f);
        matchscreen.showActionButtons(firstButton, secondButton, thirdButton, fourthButton, fifthButton);
        f1 = getWidth() / 2.0F;
        float f3 = getHeight() / 2.0F;
        if (AppHelper.isInactive()) {
            f = 32F;
        } else {
            f = 76F;
        }
        // Example: with a height of 720 and not inactive, f = 360 + 76 = 436, so the title is
        // centred at 468 and the content at 532.
        f = f3 + f;
        titleImage.setPosition(f1, f + 32F, Align.center);
        contentGroup.setPosition(f1, f + 96F, Align.center);
        // The hint label is optional; when given, it is bottom-centred 32 above the bottom edge.
        if (hintLabel != null) {
            hintLabel.setPosition(AppHelper.getCenterX(), 32F, Align.bottom);
        }
    }

    @Override
    public final void stageChanged() {
        super.stageChanged();
        // A null stage means the dialog was removed. The turn panel is disposed before the
        // "result" animation data is released.
        if (getStage() == null) {
            match.turnPanel.dispose();
            AppHelper.game.releaseSkeletonData("result");
        }
    }
}
