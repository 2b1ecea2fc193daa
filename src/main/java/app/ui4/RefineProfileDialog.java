/*
 * Edits the player's display name, country, avatar and avatar frame. The constructor builds the
 * validated name field, a grid of unlocked frames, a grid of avatar buttons (existing photos
 * first, then atlas avatars) and the sorted country list, then preselects the current avatar and
 * frame. populateContent lays these out, adding photo-picker buttons when a picker exists. The OK
 * button runs call(), which validates the form and submits either the chosen avatar id or the
 * photo bytes; loaded textures are disposed when the dialog leaves the stage.
 */
package app.ui4;

import android.hardware.Camera;

import app.dispatch.DisposableRegistry;
import app.game.AppHelper;
import app.game.ExpTable;
import app.game.IconSelector;
import app.game.ResultHandler;
import app.game.UiFactory;
import app.game2.TutorialStage;
import app.game3.GameController;
import app.progression.MatchAction;
import app.progression.ThrowingRunnable;
import app.replay.ActionCallback;
import app.replay.CallbackHandler;
import app.locale.Localizer;
import app.ui.AvatarWidget;
import app.ui.BaseDialog;
import app.ui.KeyLabel;
import ads.GameApplication;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.ButtonGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Array;
import com.kotcrab.vis.ui.util.form.FormValidator;
import com.kotcrab.vis.ui.util.form.SimpleFormValidator;
import com.kotcrab.vis.ui.widget.VisButton;
import com.kotcrab.vis.ui.widget.VisLabel;
import com.kotcrab.vis.ui.widget.VisTable;
import com.kotcrab.vis.ui.widget.VisValidatableTextField;
import game.statistic.Statistic;

import java.util.Collections;
import java.util.LinkedList;

/**
 * Implementing ThrowingRunnable lets call() serve as the OK action registered in populateContent.
 */
public class RefineProfileDialog extends BaseDialog implements ThrowingRunnable {
    public final GameController session;
    public final VisValidatableTextField nameField;
    public final FormValidator validator;
    public final IconSelector countrySelect;
    public final ButtonGroup<Button> avatarGroup = new ButtonGroup<>();
    public final ButtonGroup<Button> frameGroup = new ButtonGroup<>();
    public final ScrollPane avatarPane;
    public final ScrollPane framePane;
    public final DisposableRegistry imageLoader;
    /**
     * Holds a custom photo together with photoBytes; clearPhoto disposes the texture and nulls
     * both.
     */
    public Texture photoTexture;
    public byte[] photoBytes;
    /**
     * The id of the chosen avatar image; when it is null or empty, call() uploads photoBytes
     * instead.
     */
    public String selectedAvatar;
    public final AvatarWidget avatarPreview = new AvatarWidget((byte) 0);

    public RefineProfileDialog() {
        // localizeKey(null) composes REFINE_PROFILE with an empty suffix.
        super(false, localizeKey(null), false, false);
        imageLoader = new DisposableRegistry();
        session = GameController.getInstance();
        nameField = new VisValidatableTextField(session.getName());
        validator = new FormValidator(null);
        countrySelect = new IconSelector(4);
        // A stored name containing any character that the field's font has no glyph for is
        // cleared, so the notEmpty rule then makes the player type a new one.
        if (session.getName() != null && !session.getName().isEmpty()) {
            final var font = nameField.getStyle().font;
            for (final var x : nameField.getText().toCharArray()) {
                if (font.getData().getGlyph(x) == null) {
                    nameField.setText(null);
                    break;
                }
            }
        }
        nameField.setMessageText(localizeKey("NAME"));
        // These rules are checked in call(); an empty name, or one outside 3 to 30 characters,
        // blocks submission.
        validator.notEmpty(nameField, AppHelper.getText("REQUIRED"));
        validator.length(nameField, 3, 30, AppHelper.getLengthViolationText("3"));
        // A minimum and maximum of one checked button make each group a single choice.
        avatarGroup.setMinCheckCount(1);
        avatarGroup.setMaxCheckCount(1);
        frameGroup.setMinCheckCount(1);
        frameGroup.setMaxCheckCount(1);
        final var unlockedAvatarFrames = new Table();
        unlockedAvatarFrames.defaults().size(128).space(8);
        // Frames unlock by the higher of the two highest Elo statistics, floored at 1500. For
        // example, highs of 1320 and 1410 pass 1500 to countThresholdsReached, while 1720 and 1650
        // pass 1720.
        final var highestUnlockedAvatarFrame =
            ExpTable.countThresholdsReached(
                (int) Math.max(1500, Math.max(
                        session.profile.getStatistic(Statistic.find("highest-8ball-elo")),
                        session.profile.getStatistic(Statistic.find("highest-9ball-elo")))));
        final var unlockedFrameIds = new LinkedList<Integer>();
        // The loop stops at the first reward above the limit, so ExpTable.rewards must be
        // ascending for every unlocked id to be reached.
        for (final var x : ExpTable.rewards) {
            if (x > highestUnlockedAvatarFrame)
                break;
            unlockedFrameIds.add(x);
        }
        // Reversed so the highest unlocked frame comes first.
        Collections.reverse(unlockedFrameIds);
        var frameCount = 0;
        for (final var avatarIndex : unlockedFrameIds) {
            // The frame id becomes the button's Byte user object. selectInitialAvatar compares it
            // to the session's avatar index, and call() submits it.
            final byte frameId = (byte) (int) avatarIndex;
            final ChestPanelAction sink = new ChestPanelAction(this, 0);
            final var b = new AvatarFrameButton(
                AppHelper.getDrawable2("avatar_frame@" + frameId));
            AppHelper.addClickAction(b, sink, false);
            b.setUserObject(frameId);
            frameGroup.add(b);
            unlockedAvatarFrames.add(b);
            // A row break follows every fourth frame; for example, nine frames fill rows of 4, 4
            // and 1.
            if (++frameCount % 4 == 0)
                unlockedAvatarFrames.row();
        }
        final ScrollPane.ScrollPaneStyle style = new ScrollPane.ScrollPaneStyle();
        style.background = AppHelper.getDrawable2("bg_content@04");
        final var table = new VisTable();
        table.pad(16).defaults().size(96).space(24, 40, 24, 40);
        var n = 0;
        final var photoId = session.getPhotoId();
        // The current photo gets the first button unless it is an atlas avatar. The device photo
        // follows only when it differs from the current photo and is not an atlas avatar.
        if (
            photoId != null &&
                !photoId.isEmpty() &&
                !photoId.startsWith(AppHelper.avatarPrefix)
        ) {
            table.add(createAvatarButton(photoId));
            n++;
        }
        final var deviceId = session.getDeviceId();
        if (
            deviceId != null &&
                !deviceId.isEmpty() &&
                !deviceId.equals(photoId) &&
                !deviceId.startsWith(AppHelper.avatarPrefix)
        ) {
            table.add(createAvatarButton(deviceId));
            n++;
        }
        for (final var j : AppHelper.getAtlas2().getRegions()) {
            if (!j.name.startsWith(AppHelper.avatarPrefix))
                continue;
            // n also counts the photo buttons, so rows still hold four. With two photos, the first
            // break comes before the third atlas avatar.
            if (n++ % 4 == 0)
                table.row();
            table.add(createAvatarButton(j.name));
        }
        avatarPane =
            new ScrollPane(table, style);
        // Both panes scroll vertically only.
        avatarPane.setScrollingDisabled(true, false);
        framePane = new ScrollPane(unlockedAvatarFrames, style);
        framePane.setScrollingDisabled(true, false);

        // Must come after the avatar and frame buttons are built, since it searches both groups.
        selectInitialAvatar();

        final Array<KeyLabel> choices = new Array<>();
        // A country whose caption is missing is reported through onException and left out of the
        // list.
        for (final String keyPair : (LinkedList<String>) AppHelper.getRegionNames()) {
            final var caption = AppHelper.getCountryName(keyPair);
            if (caption == null || caption.isEmpty()) {
                AppHelper.game.onException(
                    new Exception("Caption for country " + keyPair + " not found"));
            } else
                choices.add(new KeyLabel(caption, keyPair));
        }
        choices.sort(new SortComparator(2));
        countrySelect.setItems(choices);
        final var region = session.getNickname();
        // With no stored value, the country code is requested with GetCountryCode; otherwise the
        // stored code is selected with its caption.
        if (region == null || region.isEmpty())
            AppHelper.getApi().sendCommand(
                "GetCountryCode", null,
                new CallbackHandler(this, 14), true);
        else {
            final var regionName = AppHelper.getCountryName(region);
            countrySelect.setSelected(new KeyLabel(regionName, region));
        }
    }

    /**
     * Appends "." plus the key to REFINE_PROFILE; for example, NAME composes with ".NAME", and
     * null adds nothing.
     */
    public static String localizeKey(final String key) {
        return
            Localizer.compose(
                "REFINE_PROFILE",
                key == null ? "" : ("." + key));
    }

    /**
     * The button shows circle48 until the texture for id i loads through ResultHandler, and the
     * load is registered with imageLoader. The id is kept as the button's user object for
     * selectInitialAvatar, and joining avatarGroup makes the button part of the single choice.
     */
    public final VisButton createAvatarButton(final String i) {
        final var image = new VisButton();
        final SelectableFrameDrawable b = new SelectableFrameDrawable(
            this,
            AppHelper.getDrawable2("circle48"),
            image, (byte) 1);
        UiFactory.loadTextureInto(
            i,
            new ResultHandler(this, b, image, i, 8),
            imageLoader
        );
        image.add(b).grow();
        image.setUserObject(i);
        image.setSize(96, 96);
        avatarGroup.add(image);
        return image;
    }

    /**
     * Picks the button matching the photo id, or the device id when the photo id is empty, and
     * otherwise a random button, so at least one avatar button must exist. The preview takes the
     * drawable of the button's first child, which must be an Image, and the frame button whose id
     * equals the session's avatar index is checked.
     */
    public final void selectInitialAvatar() {
        clearPhoto();
        String i = session.getPhotoId();
        if (i == null || i.isEmpty())
            i = session.getDeviceId();
        Button u = null;
        if (
            i != null &&
                !i.isEmpty()
        )
            for (final var j : avatarGroup.getButtons())
                if (j.getUserObject().equals(i)) {
                    u = j;
                    break;
                }
        if (u == null) {
            final var j = MathUtils.random(avatarGroup.getButtons().size - 1);
            u = avatarGroup.getButtons().get(j);
        }
        u.setChecked(true);
        final var avatarId = (String) u.getUserObject();
        final var drawable = ((Image) u.getChildren().iterator().next()).getDrawable();
        clearPhoto();
        selectedAvatar = avatarId;
        avatarPreview.setDrawable(drawable);
        final var avatarIndex = session.getAvatarIndex();
        avatarPreview.setFrame(avatarIndex);
        for (final var j : frameGroup.getButtons())
            if (((Byte) j.getUserObject()).byteValue() == avatarIndex)
                j.setChecked(true);
    }

    @Override
    public final void call() {
        cancel();
        ((SimpleFormValidator) validator).validate();
        // Nothing is submitted while any validation rule fails.
        if (validator.isFormInvalid())
            return;
        final var displayName = nameField.getText().trim();
        final var country = (String) ((KeyLabel) countrySelect.getSelected()).key;
        final var avatarFrame = (Byte) frameGroup.getChecked().getUserObject();
        // A null or empty selectedAvatar means a custom photo, so photoBytes are uploaded;
        // otherwise only the avatar id is sent.
        if (
            selectedAvatar == null ||
                selectedAvatar.isEmpty())
            session.uploadSaveData(displayName, photoBytes, avatarFrame, country);
        else
            session.updateRemoteProfile(displayName, selectedAvatar, avatarFrame, country);
        close();
        final var target = TutorialStage.getByCode("shoot");
        // After saving, the shoot tutorial starts if the profile has not yet completed it.
        if (!session.profile.isTutorialCompleted(target))
            AppHelper.callSafely(new MatchAction(target), true);
    }

    /**
     * The dialog owns photoTexture and disposes it here, resetting the whole photo selection.
     */
    public final void clearPhoto() {
        if (photoTexture != null)
            photoTexture.dispose();
        selectedAvatar = null;
        photoTexture = null;
        photoBytes = null;
    }

    @Override
    public final void populateContent(final Table container) {
        UiFactory.addLabeledCell(container, "REFINE_PROFILE.NAME", nameField).growX().row();
        UiFactory.addLabeledCell(container, "REFINE_PROFILE.COUNTRY", countrySelect).growX().row();
        final var photoRow = new VisTable().pad(16);
        photoRow.defaults().space(16);
        // The picker comes from GameApplication; without one, only a PHOTO heading is shown above
        // the preview.
        final var picker = AppHelper.game == null ? null : ((GameApplication) AppHelper.game).secondaryImagePicker;
        if (picker == null)
            photoRow.add(new VisLabel(localizeKey("PHOTO"), "input"))
                .expandX().left().row();
        else {
            final var sink = new ActionRunnable(2, this, picker);
            final var tools = new Table();
            // Button 1
            tools.defaults().space(16);
            tools.add(UiFactory.createPaddedImageTextButton(
                "icon_folder",
                AppHelper.getText("CHANGE_PHOTO.FROM_DEVICE"),
                "btn_blue_glass",
                sink
            ));

            // Button 2: shown unless the device reports no camera
            boolean camera;
            // If the camera query throws, the camera button is still offered.
            try {
                camera = Camera.getNumberOfCameras() > 0;
            } catch (final Exception ignore) {
                camera = true;
            }
            if (camera) {
                final var title = AppHelper.getText("CHANGE_PHOTO.FROM_CAMERA.TITLE");
                final ActionCallback listener =
                    new ActionCallback(this, picker, title, 15);
                tools.add(UiFactory.createPaddedImageTextButton(
                    "icon_camera",
                    AppHelper.getText("CHANGE_PHOTO.FROM_CAMERA"),
                    "btn_yellow_glass",
                    listener
                ));
            }
            UiFactory.addLabeledCell(container, "REFINE_PROFILE.PHOTO", tools)
                .left().row();
        }
        photoRow.add(avatarPreview).size(96).row();
        photoRow.add(UiFactory.createStyledImageButton(
            "icon_retry", "btn_orange_glass",
            new ChestPanelAction(this, 1))).growX().center();
        container.add(photoRow).top();
        final var avatarPanes = new Table();
        avatarPanes.defaults().space(8);
        avatarPanes.add(avatarPane).grow().row();
        avatarPanes.add(framePane).growX().height(144);
        container.add(avatarPanes)
            .growX().height(340);
        // OK uses result value 1 and runs call().
        addResultButton("OK", 1, this);
    }

    @Override
    public void stageChanged() {
        super.stageChanged();
        // Leaving the stage disposes every registered avatar load and the custom photo.
        if (getStage() == null) {
            imageLoader.dispose();
            clearPhoto();
        }
    }
}
