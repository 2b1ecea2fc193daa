package app.progression;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.JsonValue;

import app.game.AppHelper;
import app.game.CueLentHandler;
import app.game.PixmapData;
import app.game2.LendingReward;
import app.replay.PrivateMatchCallback;
import app.ui4.ArenaCallback;
import app.ui4.ChangePhotoDialog;
import app.ui4.ChatPanel;
import app.ui4.ChestProgressBar;
import app.ui4.PrivateMatchPage;
import app.ui4.RankCard;
import app.ui4.RefineProfileDialog;

public final class Callback implements ThrowingRunnable, Runnable {
    public final ResultStage owner;
    public final int mode;
    public final Object target;
    public final Object arg;

	public Callback(ResultStage instance, int mode) {
		this.mode = mode;
        this.owner = instance;
        this.target = null;
        this.arg = null;
    }

	public Callback(int mode, Object target, Object arg) {
		this.mode = mode;
		this.owner = null;
		this.target = target;
		this.arg = arg;
	}

    @Override
    public final void call() {

		// Mode 0 closes the owner screen with no follow-up. Any other mode materializes the
		// stored reward into the session scene.
		switch (mode) {
			case 0:
				owner.close(null);
				break;

			case 1:
				// The hit's reward is applied; each lent cue shows its claim popup (CUE_LENT).
				for (Object reward : owner.resultData.materialize(owner.request.session.owner, 1f).rewards) {
					if (reward instanceof LendingReward) {
						LendingReward lent = (LendingReward) reward;
						AppHelper.enqueueAction(new CueLentHandler(lent.cue, lent.level, lent.duration, null));
					}
				}
				break;

			default:
				run();
				break;
		}
    }

	@Override
	public final void run() {
		switch (mode) {
			case 0:
			case 1:
				AppHelper.callSafely(this, true);
				break;

			case 3: {
				// The progress label reached the new end of the fill: sync the bar and the chests.
				ChestProgressBar bar = (ChestProgressBar) target;
				bar.progressBar.setProgress(bar.progress);
				bar.updateButtons();
				break;
			}

			case 4: {
				// A picked photo replaces the current choice of the photo dialog.
				ChangePhotoDialog dialog = (ChangePhotoDialog) target;
				PixmapData picked = (PixmapData) arg;
				dialog.releaseTexture();
				dialog.avatarTexture = new Texture(picked.pixmap);
				picked.pixmap.dispose();
				dialog.avatarBytes = picked.data;
				dialog.avatarImage.setDrawable(new TextureRegionDrawable(new TextureRegion(dialog.avatarTexture)));
				break;
			}

			case 5: {
				// Scrolls the channel list so that the selected row is in view.
				ChatPanel panel = (ChatPanel) target;
				Actor row = (Actor) arg;
				ScrollPane scroll = panel.scrollPane;
				scroll.layout();
				scroll.scrollTo(row.getX(), row.getY(), row.getWidth(), row.getHeight());
				break;
			}

			case 6:
				// The entered player id was not numeric: ask again with the text kept.
				AppHelper.showDigitsInput(AppHelper.getText("ENTER_PLAYER_ID"), (String) arg, new ArenaCallback((ChatPanel) target, 1));
				break;

			case 7:
				// The channel could not be retrieved: ask again with the entered id kept.
				AppHelper.showDigitsInput(AppHelper.getText("ENTER_PLAYER_ID"), (String) arg,
						new ArenaCallback((ChatPanel) ((PrivateMatchCallback) target).owner, 1));
				break;

			case 8:
				((Label) target).setText((String) arg);
				break;

			case 9:
				// The ghost reached the remote slot: show the rebound row and go on.
				((Actor) target).getColor().a = 1f;
				((Runnable) arg).run();
				break;

			case 10:
				((PrivateMatchPage) target).startArenaMatch((JsonValue) arg);
				break;

			case 11: {
				RankCard card = (RankCard) target;
				card.portrait.setDrawable((Drawable) arg);
				break;
			}

			case 13:
				// The chips have landed: the coin sound stops and the cost step runs.
				if (target != null) {
					((Sound) target).stop();
				}
				((Runnable) arg).run();
				break;

			case 14: {
				// A picked photo replaces the avatar choice of the profile dialog.
				RefineProfileDialog dialog = (RefineProfileDialog) target;
				PixmapData picked = (PixmapData) arg;
				dialog.clearPhoto();
				dialog.photoTexture = new Texture(picked.pixmap);
				picked.pixmap.dispose();
				dialog.photoBytes = picked.data;
				dialog.selectedAvatar = "";
				dialog.avatarPreview.setDrawable(new TextureRegionDrawable(new TextureRegion(dialog.photoTexture)));
				break;
			}

			default:
				break;
		}
	}
}
