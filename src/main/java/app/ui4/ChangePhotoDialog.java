/*
 * Builds a dialog where the current player picks an avatar photo and an avatar frame, and can load
 * a photo from the device or the camera. populateContent fills a photo grid and a frame grid,
 * limited by the player's best 8-ball or 9-ball rating, then calls applyCurrentAvatar to preselect
 * both. The photo grid holds the profile's own photo id and device id, then every atlas region
 * with the avatar prefix. The photo and frame buttons sit in two ButtonGroups that
 * SelectableFrameDrawable reads when drawing. releaseTexture clears the selected name, texture and
 * bytes; it runs, along with disposal of the resource registry, when the dialog leaves the stage.
 */
package app.ui4;

import android.hardware.Camera;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.ButtonGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.kotcrab.vis.ui.widget.VisButton;
import com.kotcrab.vis.ui.widget.VisLabel;
import com.kotcrab.vis.ui.widget.VisScrollPane;
import com.kotcrab.vis.ui.widget.VisTable;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;

import ads.GameApplication;
import ads.ImagePicker;
import app.dispatch.DisposableRegistry;
import app.game.AppHelper;
import app.game.BaseApp2;
import app.game.ExpTable;
import app.game.ResultHandler;
import app.game.UiFactory;
import app.game2.GameData;
import app.game3.GameController;
import app.replay.ActionCallback;
import app.replay.DispatchTask2;
import app.ui.AvatarWidget;
import app.ui.BaseDialog;
import game.statistic.Statistic;
import app.locale.Localizer;

public final class ChangePhotoDialog extends BaseDialog
{
    public final GameController profile;
    /**
     * Photo selection allows zero or one checked button; frame selection keeps exactly one
     * checked, so libGDX checks the first frame button as it is added.
     */
    public final ButtonGroup<Button> photoGroup, frameGroup;
    public final AvatarWidget avatarImage;
    public final DisposableRegistry resources;
    /**
     * Selected avatar state; releaseTexture disposes the texture and nulls all three fields
     * together.
     */
    public Texture avatarTexture;
    public byte[] avatarBytes;
    public String selectedName;

    public ChangePhotoDialog()
    {
        // The title comes from a static call because super() must run before any instance field
        // exists.
        super(true, localizedTitle(null), true, true);
        this.resources = new DisposableRegistry();
        this.profile = GameController.getCurrent();
        this.photoGroup = new ButtonGroup<>();
        this.frameGroup = new ButtonGroup<>();
        this.photoGroup.setMinCheckCount(0);
        this.photoGroup.setMaxCheckCount(1);
        this.frameGroup.setMinCheckCount(1);
        this.frameGroup.setMaxCheckCount(1);
        this.avatarImage = new AvatarWidget(0);
    }

    /**
     * Passes an empty second argument for a null or empty suffix, otherwise the suffix with a
     * leading dot, so "FROM_DEVICE" gives ".FROM_DEVICE".
     */
    public static String localizedTitle(String suffix)
    {
        return Localizer.translate("CHANGE_PHOTO",
                suffix == null || suffix.isEmpty() ? "" : ("." + suffix));
    }

    @Override
    public final void populateContent(Table content)
    {
        final ScrollPane.ScrollPaneStyle scrollStyle = new ScrollPane.ScrollPaneStyle();
        scrollStyle.background = AppHelper.getDrawable2("bg_content@04");

        final Table photoGrid = new VisTable();
        photoGrid.pad(16).defaults().size(96).space(24, 40, 24, 40);

        int photoCount = 0;
        String photoId = this.profile.getPhotoId();

        // The player's own photo goes first unless it is a built-in avatar, which the atlas loop
        // below adds anyway; this avoids a duplicate button.
        if (photoId != null && !photoId.isEmpty()
                && !photoId.startsWith(AppHelper.avatarPrefix))
        {
            photoGrid.add(this.createPhotoButton(photoId));
            ++photoCount;
        }

        String deviceId = this.profile.getDeviceId();

        // The device id is skipped when it equals the photo id, so the same image never gets two
        // buttons.
        if (deviceId != null && !deviceId.isEmpty()
                && !deviceId.equals(photoId)
                && !deviceId.startsWith(AppHelper.avatarPrefix))
        {
            photoGrid.add(this.createPhotoButton(deviceId));
            ++photoCount;
        }

        Iterator<TextureAtlas.AtlasRegion> atlasIt = AppHelper.getAtlas2().getRegions().iterator();
        TextureAtlas.AtlasRegion region;

        while (atlasIt.hasNext())
        {
            if (!(region = atlasIt.next()).name.startsWith(AppHelper.avatarPrefix))
                continue;

            // photoCount includes the custom photos, so a row break comes before each multiple of
            // four. With one custom photo, the first row holds it and three atlas avatars.
            if (photoCount++ % 4 == 0)
                photoGrid.row();

            photoGrid.add(this.createPhotoButton(region.name));
        }

        final ScrollPane photoScrollPane = new VisScrollPane(photoGrid, scrollStyle);
        photoScrollPane.setScrollingDisabled(true, false);

        final Table frameGrid = new Table();
        frameGrid.defaults().size(128).space(8);

        Statistic statistic = Statistic.find("highest-8ball-elo");
        // Each rating is floored at 1500, so a missing or lower rating counts as 1500.
        long eight = Math.max(1500L, this.profile.profile.getStatistic(statistic));

        long nine = Math.max(1500L, this.profile.profile.getStatistic(
                Statistic.find("highest-9ball-elo")));

        // elo holds a count of thresholds reached by the higher rating, not a rating; the scan
        // below stops at the first larger level, so ExpTable.rewards (the levels) is read in ascending order.
        int elo = ExpTable.countThresholdsReached((int) Math.max(eight, nine));
        int byteCodeIndex;

        LinkedList<Integer> levels = new LinkedList<>();

        for (int level : ExpTable.rewards)
        {
            if (level > elo)
                break;

            levels.add(Integer.valueOf(level));
        }

        // Reversing puts the highest unlocked frame first in the grid.
        Collections.reverse(levels);

        byteCodeIndex = 0;

        for (Integer i : levels)
        {
            if ((i = Integer.valueOf(i.intValue())) > elo)
                break;

            // The level is stored as a Byte because applyCurrentAvatar matches frame buttons
            // against the byte from getAvatarIndex.
            byte level = (byte) i.intValue();
            Button levelButton = new AvatarFrameButton(
                    AppHelper.getDrawable2("avatar_frame@" + level));

            // Each frame button gets a SelectionAction with code 2; the reset and update buttons
            // below use codes 0 and 1.
            AppHelper.addClickAction(levelButton, new SelectionAction(this, 2), false);
            levelButton.setUserObject(Byte.valueOf(level));
            this.frameGroup.add(levelButton);
            frameGrid.add(levelButton);

            // Counted separately from the photo grid, so each frame row holds four buttons.
            if (++byteCodeIndex % 4 == 0)
                frameGrid.row();
        }

        final ScrollPane frameScrollPane = new VisScrollPane(frameGrid, scrollStyle);
        frameScrollPane.setScrollingDisabled(true, false);
        // Runs only after both grids exist, because it searches photoGroup and frameGroup for the
        // current choice.
        this.applyCurrentAvatar();

        final Table photoSourcePanel = new VisTable().pad(16);
        photoSourcePanel.defaults().space(16);

        final BaseApp2 application = AppHelper.game;
        // With no picker (no running app, or an app without one), only a label is shown and no
        // source buttons are built.
        final ImagePicker picker = application == null ? null
                : (((GameApplication) application).secondaryImagePicker);

        if (picker == null)
        {
            final String msg = localizedTitle("PHOTO");
            photoSourcePanel.add(new VisLabel(msg, "input"))
                    .expandX().left().row();
        }
        else
        {
            final DispatchTask2 fromDevice = new DispatchTask2(22, this, picker);
            final Table sourceButtons = new Table();
            sourceButtons.defaults().space(16);
            sourceButtons.add(UiFactory.createImageTextButton("icon_folder",
                    localizedTitle("FROM_DEVICE"), "btn_yellow_glass", fromDevice));

            // The camera button is left out only when no camera is reported; a failing query still shows it.
            boolean hasCamera = true;

            try
            {
                // Camera.getNumberOfCameras is the Android camera count.
                hasCamera = Camera.getNumberOfCameras() > 0;
            }
            catch (Exception e)
            {
            }

            if (hasCamera)
            {
                final String cameraTitle = localizedTitle("FROM_CAMERA.TITLE");
                final ActionCallback fromCamera = new ActionCallback(this, picker, cameraTitle, 12);

                sourceButtons.add(UiFactory.createImageTextButton("icon_camera",
                        localizedTitle("FROM_CAMERA"), "btn_yellow_glass", fromCamera));
            }

            // The source buttons are added straight to the dialog content, on their own row ahead
            // of the preview panel and grids.
            UiFactory.addLabeledCell(content, "CHANGE_PHOTO.PHOTO", sourceButtons).left().row();
        }

        photoSourcePanel.add(this.avatarImage).size(96).row();

        Button resetButton = UiFactory.createStyledImageButton("icon_retry",
                "btn_yellow_glass", new SelectionAction(this, 0));

        photoSourcePanel.add(resetButton).growX().center();
        content.add(photoSourcePanel).padTop(12).top();
        content.add(photoScrollPane).growX().height(240).row();

        // The empty cell fills the first column, so the frame grid lines up under the photo grid
        // rather than under the preview panel.
        content.add();

        content.add(frameScrollPane).growX().height(176);
        // The resetButton variable is reused for the update button, which shows the cost of the
        // change-photo action.
        resetButton = UiFactory.createButtonWithIcons("UPDATE", "btn_green_glass",
                AppHelper.getDrawable2("bg_cost"),
                GameData.getActionCosts("change-photo"),
                false, new SelectionAction(this, 1));

        this.getButtonsTable().add(resetButton).padLeft(16).left();
    }

    /**
     * Builds a 96-pixel photo button whose image is loaded through loadTextureInto into a circle
     * placeholder, with the dialog's registry passed along. The button's user object is the photo
     * code, which applyCurrentAvatar compares against.
     */
    public final VisButton createPhotoButton(String code)
    {
        final VisButton button = new VisButton();
        final SelectableFrameDrawable img;

        UiFactory.loadTextureInto(code, new ResultHandler(this, img =
                        new SelectableFrameDrawable(this, AppHelper.getDrawable2("circle48"), button, 0),
                button, code, 7), this.resources);

        button.add(img).grow();
        button.setUserObject(code);
        button.setSize(96, 96);
        this.photoGroup.add(button);

        return button;
    }

    /**
     * Can run more than once; the null check skips disposal when no texture is held.
     */
    public final void releaseTexture()
    {
        if (this.avatarTexture != null)
            this.avatarTexture.dispose();

        this.selectedName = null;
        this.avatarTexture = null;
        this.avatarBytes = null;
    }

    /**
     * Picks the profile's photo id, falling back to the device id, and checks the photo button
     * with that code; with no match, a random photo button is checked. The preview then shows that
     * button's image and the profile's frame index, and the frame button with that index is
     * checked.
     */
    public final void applyCurrentAvatar()
    {
        Button match;

        this.releaseTexture();
        final GameController user = this.profile;
        String currentCodeName = user.getPhotoId();

        if (currentCodeName == null || currentCodeName.isEmpty())
            currentCodeName = user.getDeviceId();

        match = null;

        if (currentCodeName != null && !currentCodeName.isEmpty())
        {
            for (Button button : this.photoGroup.getButtons())
            {
                if (button.getUserObject().equals(currentCodeName))
                {
                    match = button;
                    break;
                }
            }
        }

        if (match == null)
        {
            // MathUtils.random(n) is inclusive of n, so size - 1 can pick any index; the photo
            // group must hold at least one button here.
            int idx = MathUtils.random(this.photoGroup.getButtons().size - 1);

            match = (Button) this.photoGroup.getButtons().get(idx);
        }

        match.setChecked(true);

        final String chosenName = (String) match.getUserObject();

        // Relies on the button's first child being the image added by createPhotoButton.
        final Drawable chosenDrawable = ((Image) match.getChildren().iterator().next()).getDrawable();
        this.releaseTexture();
        this.selectedName = chosenName;
        this.avatarImage.setDrawable(chosenDrawable);

        byte frameID = user.getAvatarIndex();

        this.avatarImage.setFrame(frameID);

        for (Button frameCandidate : this.frameGroup.getButtons())
            if (((Byte) frameCandidate.getUserObject()).byteValue() == frameID)
                frameCandidate.setChecked(true);
    }

    @Override
    public final void stageChanged()
    {
        super.stageChanged();

        // A null stage means the dialog was removed, so loaded resources and the selected texture
        // are released then.
        if (this.getStage() == null)
        {
            this.resources.dispose();
            this.releaseTexture();
        }
    }
}
