package app.ui4;

import com.badlogic.gdx.scenes.scene2d.Actor;

import app.progression.ThrowingRunnable;

/**
 * Runs one of three actions on a ChangePhotoDialog, chosen by kind. Kind 0 applies the current
 * avatar, and kind 1 submits the change. Any other kind previews the checked frame on the avatar
 * image.
 */
public final class SelectionAction implements ThrowingRunnable {
    public final int kind;

    public final ChangePhotoDialog screen;

    public SelectionAction(final ChangePhotoDialog screen, int kind) {
        this.kind = kind;
        this.screen = screen;
    }

    @Override
    public void call() {
        switch (kind) {
            case 0:
                this.screen.applyCurrentAvatar();
                return;
            case 1: {
                final ResultHandler action = new ResultHandler(this.screen, 0);
                // The checked frame button's user object holds the frame id as a Byte.
                final Byte frameId = (Byte) this.screen.frameGroup.getChecked().getUserObject();
                // New image bytes take priority; without them only the selected name and frame are
                // sent, and either call reports back through a mode 0 ResultHandler.
                if (this.screen.avatarBytes != null) {
                    this.screen.profile.sendSecureMessage(this.screen.avatarBytes, frameId, action);
                } else {
                    this.screen.profile.updateProfileIfChanged(this.screen.selectedName, frameId, action);
                }
                return;
            }
            default: {
                final Actor frameButton = this.screen.frameGroup.getChecked();
                // With no frame checked, the preview is left as it is.
                if (frameButton != null) {
                    final byte frameId = (byte) frameButton.getUserObject();
                    this.screen.avatarImage.setFrame(frameId);
                }
            }
        }
    }
}
