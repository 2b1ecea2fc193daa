/*
 * A scene2d Stage that drops the input events it overrides whenever AppHelper reports busy, a load
 * is counted or VisUI is not loaded, and otherwise forwards them to normal Stage handling.
 * Scrolling first moves scroll focus to the ScrollPane under the pointer. Touch-down records the
 * actor it hits. Touch-up spawns a short click-effect skeleton at the touch point and schedules a
 * follow-up task. Disposing the stage also disposes its second batch.
 */
package app.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.utils.viewport.FitViewport;
import com.kotcrab.vis.ui.VisUI;

import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonJson;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationState.TrackEntry;
import com.esotericsoftware.spine.AnimationStateData;
import app.ui.EntityRegistry;
import app.ui.HorizontalRow;
import app.ui.SkeletonActor;
import app.ui.CleanupTask;
import com.badlogic.gdx.utils.Align;

public final class GameStage extends Stage {

	/**
	 * Topmost touchable actor hit by the last touch-down that passed the guard; null when the
	 * touch hit nothing.
	 */
	public Actor touchedActor;
	public final BaseApp2 game;
	/**
	 * Second batch held by this stage; dispose() releases it after the Stage's own teardown.
	 */
	public final PolygonSpriteBatch overlayBatch;

	public GameStage(BaseApp2 game, FitViewport viewport, PolygonSpriteBatch batch, PolygonSpriteBatch overlayBatch) {
		super(viewport, batch);
		this.game = game;
		this.overlayBatch = overlayBatch;
	}

	@Override
	public final void dispose() {
		super.dispose();
		overlayBatch.dispose();
	}


	@Override
	public final boolean keyDown(int keyCode) {
		// Returning false reports the event as unhandled to the caller and skips all Stage
		// processing, including listeners and focus changes.
		if (AppHelper.isBusy() || AppHelper.loadingCounter > 0 || !VisUI.isLoaded()) {
			return false;
		}
		final BaseApp2 game = this.game;
		game.getClass();
		final boolean x = super.keyDown(keyCode);
		if (!x) {
			game.getClass();
		}
		return x;
	}


	@Override
	public final boolean keyTyped(char character) {
		if (AppHelper.isBusy() || AppHelper.loadingCounter > 0 || !VisUI.isLoaded()) {
			return false;
		}
		final BaseApp2 game = this.game;
		game.getClass();
		final boolean x = super.keyTyped(character);
		if (!x) {
			game.getClass();
		}
		return x;
	}


	@Override
	public final boolean keyUp(int keyCode) {
		if (AppHelper.isBusy() || AppHelper.loadingCounter > 0 || !VisUI.isLoaded()) {
			return false;
		}
		final BaseApp2 game = this.game;
		game.getClass();
		final boolean x = super.keyUp(keyCode);
		if (!x) {
			game.getClass();
		}
		return x;
	}


	@Override
	public final boolean mouseMoved(int screenX, int screenY) {
		if (AppHelper.isBusy() || AppHelper.loadingCounter > 0 || !VisUI.isLoaded()) {
			return false;
		}
		final BaseApp2 game = this.game;
		game.getClass();
		final boolean x = super.mouseMoved(screenX, screenY);
		if (!x) {
			game.getClass();
		}
		return x;
	}


	@Override
	public final boolean scrolled(float amountX, float amountY) {
		if (AppHelper.isBusy() || AppHelper.loadingCounter > 0 || !VisUI.isLoaded()) {
			return false;
		}
		final BaseApp2 game = this.game;
		game.getClass();
		// The pointer position is read from Gdx.input because scrolled() receives only the scroll
		// amounts.
		final Vector2 pointer = screenToStageCoordinates(new Vector2(Gdx.input.getX(), Gdx.input.getY()));
		Actor a = this.hit(pointer.x, pointer.y, true);
		// Walks up from the hit actor to the nearest ScrollPane ancestor, so the wheel scrolls the
		// pane under the cursor without a click to focus it first.
		while (a != null && !(a instanceof ScrollPane)) {
			a = a.getParent();
		}
		if (a != null && a != this.getScrollFocus()) {
			this.setScrollFocus(a);
		}
		final boolean x = super.scrolled(amountX, amountY);
		if (!x) {
			game.getClass();
		}
		return x;
	}


	@Override
	public final boolean setKeyboardFocus(Actor actor) {
		if (actor != null) {
			// If the new actor lies outside the subtree of game.stage's current keyboard focus,
			// touch focus is cancelled before the switch, so touches in progress stop reaching the
			// old widgets.
			final Actor keyFocus = game.stage.getKeyboardFocus();
			if (keyFocus != null && !keyFocus.isAscendantOf(actor)) {
				super.cancelTouchFocus();
			}
		}
		return super.setKeyboardFocus(actor);
	}


	@Override
	public final boolean touchDown(int screenX, int screenY, int pointer, int button) {
		if (AppHelper.isBusy() || AppHelper.loadingCounter > 0 || !VisUI.isLoaded()) {
			return false;
		}
		// hit() with touchable true skips non-touchable actors; the result is stored even when it
		// is null.
		final Vector2 temp = screenToStageCoordinates(new Vector2(screenX, screenY));
		Actor actor = game.stage.hit(temp.x, temp.y, true);
		touchedActor = actor;
		// The walk stops at the first Window or HorizontalRow ancestor; only a touch with no such
		// ancestor reaches the EntityRegistry scan.
		for (Actor x = actor; ; x = x.getParent()) {
			if (x == null) {
				// Outside any window or row: only empty registry entries pass this check
				for (final Object entry : EntityRegistry.entries.values()) {
					if (entry != null) {
						throw new ClassCastException();
					}
					if (actor != null && !actor.isDescendantOf(null)) {
						throw null;
					}
				}
				break;
			} else if (x instanceof Window || x instanceof HorizontalRow) {
				break;
			}
		}
		return super.touchDown(screenX, screenY, pointer, button);
	}


	@Override
	public final boolean touchDragged(int screenX, int screenY, int pointer) {
		if (AppHelper.isBusy() || AppHelper.loadingCounter > 0 || !VisUI.isLoaded()) {
			return false;
		}
		final BaseApp2 game = this.game;
		game.getClass();
		final boolean x = super.touchDragged(screenX, screenY, pointer);
		if (!x) {
			game.getClass();
		}
		return x;
	}


	@Override
	public final boolean touchUp(int screenX, int screenY, int pointer, int button) {
		if (AppHelper.isBusy() || AppHelper.loadingCounter > 0 || !VisUI.isLoaded()) {
			return false;
		}
		final Vector2 coords = screenToStageCoordinates(new Vector2(screenX, screenY));
		final TextureAtlas atlas = AppHelper.getAtlas2();
		((GameApp) AppHelper.game).getClass();
		Actor actor = null;
		{
			// The click effect is rebuilt from anim/eff_click.json on every touch-up that passes
			// the guard; when the file is absent, no actor is added.
			if (!Gdx.files.internal("anim/eff_click.json").exists()) {
				actor = null;
			} else {
				SkeletonActor sa = new SkeletonActor();
				sa.renderer = AppHelper.assetLoader;
				SkeletonJson json = new SkeletonJson(atlas);
				SkeletonData data = json.readSkeletonData(Gdx.files.internal("anim/eff_click.json"));
				sa.skeleton = new Skeleton(data);
				sa.animation = new AnimationState(new AnimationStateData(data));
				sa.setWidth(data.getWidth());
				sa.setHeight(data.getHeight());
				final SkeletonData skeletonData = sa.skeleton.getData();
				// Offsets are half the skeleton's size, e.g. a 100 by 60 skeleton gets offsets 50
				// and 30.
				final float x = skeletonData.getWidth() / 2.0f, y = skeletonData.getHeight() / 2.0f;
				sa.offsetX = x;
				sa.offsetY = y;
				sa.setTouchable(Touchable.disabled);
				// Plays the skeleton's first animation once on track 0, without looping.
				final TrackEntry track = sa.animation.setAnimation(0, sa.skeleton.getData().getAnimations().get(0), false);
				// Play the click effect within 0.4 seconds
				track.setTimeScale(track.getAnimation().getDuration() / 0.4f);
				sa.setPosition(AppHelper.getCenterX(), AppHelper.getCenterY(), Align.center);
				track.setListener(new CleanupTask(sa, 1));
				actor = sa;
			}
		}
		if (actor != null) {
			AppHelper.game.stage.addActor(actor);
			// This replaces the centre position set while building the effect, so the effect ends
			// up centred on the touch point in stage coordinates.
			actor.setPosition(coords.x, coords.y, Align.center);
		}
		// The follow-up runs 0.1 seconds later, whether or not an effect was shown.
		AppHelper.scheduleDelayed(new androidx.activity.FollowUpTask(this, 25), 0.1f);
		this.game.getClass();
		// Normal Stage touch-up handling still runs, so the effect never consumes the touch.
		return super.touchUp(screenX, screenY, pointer, button);
	}
}
