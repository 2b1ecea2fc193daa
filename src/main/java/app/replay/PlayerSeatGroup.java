/*
 * Draws a match header for seatCount() seats, two by default. Its static content (background,
 * avatars, names, scores, flags, pile or rule icon) is drawn once into an off-screen frame buffer
 * that drawChildren then copies each frame. draw rebuilds the buffer whenever it is null, and
 * size, layout or busy changes release it to force that. beginBusy and endBusy count nested busy
 * periods: while busy, registered actors are live children; afterwards they are removed and baked
 * into the buffer again. Subclasses supply the seat event handlers.
 */
package app.replay;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Disposable;
import com.kotcrab.vis.ui.widget.VisLabel;

import java.util.LinkedList;

import app.dispatch.DisposableRegistry;
import app.dispatch.TextFormat;
import app.error.StringUtil;
import app.game.AppHelper;
import app.game.ScaledFrameBuffer;
import app.game.UiFactory;
import app.game2.ItemReward;
import app.progression.TowerPlayScene;
import app.ui.AvatarWidget;
import app.ui.CountdownBar;
import app.ui.IconLabel;
import app.ui.NotificationBanner;
import billiards.game.Player;
import app.graphics.CallOutDrawable;
import app.tasks.TaskRunner;
import app.text.StringFormat;

/**
 * Header bar showing the players' seats; its static content is rendered once into a cached frame buffer.
 */
public abstract class PlayerSeatGroup extends Group implements Disposable {

	/**
	 * Shared by all instances and reused by hit so hit testing does not allocate.
	 */
	public static final Vector2 scratchVector = new Vector2();

	public ItemReward pileInfo;
	/**
	 * Cached header image; null means the next draw must render it.
	 */
	public ScaledFrameBuffer frameBuffer;
	/**
	 * This field and the five after it are set in sizeChanged in coordinates centered on the
	 * group, so x runs from -halfWidth to halfWidth and topEdge equals halfHeight.
	 */
	public float tableWidth;
	public float tableHeight;
	public float halfWidth;
	public float halfHeight;
	public float topEdge;
	public float bottomEdge;
	public float labelY;
	public float backgroundY;
	/**
	 * Copy of actorPool replaced on each registration, so readers iterate it without holding the
	 * pool lock.
	 */
	public LinkedList registeredActors;
	public final DisposableRegistry resources = new DisposableRegistry();
	public final AvatarWidget[] seatAvatars = new AvatarWidget[seatCount()];
	public final CountdownBar[] turnGauges = new CountdownBar[seatCount()];
	public final NotificationBanner[] seatInfoBoxes = new NotificationBanner[seatCount()];
	public final Drawable bgTableReward = AppHelper.getDrawable2("bg_table_reward");
	public final Drawable bgPoint = AppHelper.getDrawable2("bg_point");
	public final Color tmpColor = new Color();
	public final LinkedList actorPool = new LinkedList<>();
	/**
	 * Nesting depth of beginBusy and endBusy; registered actors are children only while it is
	 * above zero.
	 */
	public int busyCount = 0;
	public final BattleScreen owner;

	public PlayerSeatGroup(BattleScreen o) {
		owner = o;

		// Only the gauges become children here; avatars are drawn into the buffer, and a tap on
		// one runs a GroupTask with its seat index.
		for (int i = 0; i < seatCount(); i++) {
			seatAvatars[i] = new AvatarWidget(0);
			seatAvatars[i].setSize(96, 96);
			final CountdownBar seatBar = new CountdownBar(AppHelper.findRegion2("arena_turn_gauge"));
			seatBar.setSize(124, 124);
			turnGauges[i] = seatBar;
			addActor(seatBar);
			final StageButton infoBox = new StageButton(this, i);
			infoBox.width(240).fill();
			seatInfoBoxes[i] = infoBox;
			AppHelper.addClickAction(seatAvatars[i], new GroupTask(this, i, 0), true);
		}
	}

	public static void drawPlayerName(final Batch b, final Player player, final float x, final float y, final int align) {
		String name = player.name;
		// Names over 15 characters keep 13 and gain an ellipsis, e.g. a 20-character name becomes
		// 16.
		if (name.length() > 15) {
			name = StringUtil.concat(name.substring(0, 13), "...");
		}
		VisLabel nameLabel = new VisLabel(name, "b-medium");
		nameLabel.setPosition(x, y, align);
		nameLabel.draw(b, 1);
	}

	public final void layoutInfoBox(int pi) {
		final Actor avatar = seatAvatars[pi];
		final Actor child = seatInfoBoxes[pi];
		// The seat with wrapped index 0 anchors its box top-left, 52 right of the avatar center;
		// the other anchors top-right, 52 left, both 48 higher. Adding halfWidth and halfHeight
		// turns centered avatar positions into group-local ones.
		if (owner.wrapIndex(pi) == 0) {
			child.setOrigin(6, (child.getHeight() - 29));
			child.setPosition(avatar.getX() + avatar.getWidth() / 2 + halfWidth + 52, avatar.getY() + avatar.getHeight() / 2 + halfHeight + 48, Align.topLeft);
		} else {
			child.setOrigin((child.getWidth() - 6), (child.getHeight() - 29));
			child.setPosition(avatar.getX() + avatar.getWidth() / 2 + halfWidth - 52, avatar.getY() + avatar.getHeight() / 2 + halfHeight + 48, Align.topRight);
		}
	}

	@Override
	public final void addActor(Actor actor) {
		// This and the other add and remove overrides synchronize on the group.
		synchronized (this) {
			super.addActor(actor);
		}
	}

	@Override
	public final void addActorAfter(Actor actorAfter, Actor actor) {
		synchronized (this) {
			super.addActorAfter(actorAfter, actor);
		}
	}

	@Override
	public final void addActorAt(int index, Actor actor) {
		synchronized (this) {
			super.addActorAt(index, actor);
		}
	}

	@Override
	public final void addActorBefore(Actor actorBefore, Actor actor) {
		synchronized (this) {
			super.addActorBefore(actorBefore, actor);
		}
	}

	public void reset() {
		this.releaseFrameBuffer();
	}

	@Override
	public final void dispose() {
		releaseFrameBuffer();
		resources.dispose();
	}

	@Override
	public final void draw(final Batch batch, final float parentAlpha) {
		// Saves the batch tint in tmpColor and forces opaque white, so the cached image is not
		// tinted, then restores it.
		if (null == frameBuffer) {
			final Color color = batch.getColor();
			final Color c = tmpColor;
			c.set(color);
			batch.setColor(1, 1, 1, 1);
			renderToBuffer(batch);
			batch.setColor(c);
		}
		super.draw(batch, parentAlpha);
	}

	@Override
	public final void drawChildren(final Batch batch, final float parentAlpha) {
		final ScaledFrameBuffer framebuffer = frameBuffer;
		if (null != framebuffer) {
			final Color color = batch.getColor();
			final Color c = tmpColor;
			c.set(color);
			batch.setColor(1, 1, 1, parentAlpha);
			// The buffer is drawn under the children, filling the group, and the parent alpha is
			// applied only at this point.
			batch.draw(framebuffer.getColorBufferTexture(), 0, 0, tableWidth, tableHeight);
			batch.setColor(c);
		}

		super.drawChildren(batch, parentAlpha);
	}

	/**
	 * Only seat avatars can be hit, never children such as gauges. Local coordinates are shifted
	 * into centered ones, and a hit falls within half the width plus 16 of the avatar center, e.g.
	 * 64 for a 96-wide avatar.
	 */
	@Override
	public final Actor hit(float x, float y, boolean b) {
		if (b && this.getTouchable() == Touchable.disabled) return null;
		if (!isVisible()) return null;
		Actor result = null;
		for (Actor actor : seatAvatars) {
			final Vector2 tmp = scratchVector;
			tmp.set(x - halfWidth - actor.getX(), y - halfHeight - actor.getY());
			if (tmp.dst(actor.getWidth() / 2, actor.getHeight() / 2) < ((actor.getWidth() / 2) + 16)) {
				result = actor;
				break;
			}
		}
		return result;
	}

	/**
	 * Adds an actor that is drawn into the cached header while it has no parent.
	 */
	public final void registerActor(Actor actor) {
		// The copy is made under the pool lock so registeredActors is always a complete list.
		synchronized (actorPool) {
			actorPool.add(actor);
			registeredActors = new LinkedList<>(actorPool);
		}
	}

	/**
	 * Only the gauge at index round is shown, pulsing its alpha out and in each second; its range
	 * ends 500 before end, e.g. start 0 and end 10000 give 0 to 9500.
	 */
	public void showTurnGauge(int round, long start, long end) {
		for (int i = 0; i < turnGauges.length; i++) {
			final CountdownBar bar = turnGauges[i];
			if (round == i) {
				addActor(bar);
				bar.setRange(start, end - 500);
				bar.clearActions();
				bar.addAction(Actions.forever(Actions.sequence(Actions.alpha(0f, .5f, Interpolation.circleIn), Actions.alpha(1f, .5f, Interpolation.circleOut))));
			} else {
				bar.remove();
			}
		}
	}

	public final void releaseFrameBuffer() {
		final ScaledFrameBuffer frame = frameBuffer;
		// The field is cleared first, so the next draw renders a new buffer; the old one goes to a
		// TaskRunner posted through postToMain instead of being released inline.
		frameBuffer = null;
		if (null != frame) {
			AppHelper.postToMain(new TaskRunner(frame, 10));
		}
	}

	/**
	 * Draws per-seat content into frame1 between its own begin and end calls, so the caller must
	 * have ended the batch. Seats with a null player are skipped; gauges and info boxes are only
	 * positioned, since they are drawn live.
	 */
	public void drawSeats(final Batch batch, final ScaledFrameBuffer frame1) {
		frame1.begin();
		batch.begin();

		// Avatar inset from the center, e.g. width 1100 while active gives 550 - 16 - 48 = 486.
		final float gaugeOffsetX = halfWidth - 16 - (AppHelper.isInactive() ? 60 : 48);
		final float avatarY = topEdge - halfHeight + 2;

		boolean isInactive = AppHelper.isInactive();
		int pi1 = 0;
		for (; pi1 < this.seatCount(); pi1++) {
			BattleScreen rules = this.owner;
			Player seat = rules.rules.getPlayer(pi1);
			int pi11 = rules.wrapIndex(pi1);
			if (seat != null) {
				final AvatarWidget avatar = seatAvatars[pi1];
				avatar.setPosition(pi11 == 0 ? -gaugeOffsetX : gaugeOffsetX, avatarY, Align.center);
				avatar.draw(batch, 1);

				final CountdownBar bar1 = turnGauges[pi1];
				bar1.setPosition(avatar.getX() + avatar.getWidth() / 2 + halfWidth, avatar.getY() + avatar.getHeight() / 2 + halfHeight, Align.center);

				final Container el1 = seatInfoBoxes[pi1];
				if (pi11 == 0) {
					// The seat with wrapped index 0 uses the call-out texture flipped
					// horizontally.
					final TextureRegion t1 = new TextureRegion(AppHelper.findRegion2("call_out_right"));
					t1.flip(true, false);
					final CallOutDrawable r1 = new CallOutDrawable(new int[]{27, 29}, new int[]{12, 14}, t1);
					r1.setPadding(10, 10, 10, 10);
					el1.background(r1);
				} else {
					final TextureRegion t1 = new TextureRegion(AppHelper.findRegion2("call_out_right"));
					final CallOutDrawable r1 = new CallOutDrawable(new int[]{12, 14}, new int[]{12, 14}, t1);
					r1.setPadding(10, 10, 10, 10);
					el1.background(r1);
				}
				layoutInfoBox(pi1);

				final int textAlign1 = pi11 == 0 ? Align.left : Align.right;
				final int textXoff = 68;

				// Text sits 68 from the avatar center toward the middle of the header.
				final float textX = avatar.getX() + avatar.getWidth() / 2 - (pi11 == 0 ? -textXoff : textXoff);
				final Label.LabelStyle style0 = new Label.LabelStyle(AppHelper.getFont2("b-medium"), new Color(-87671553));

				final IconLabel eloLabel = new IconLabel(StringFormat.concat("ic_elo_", getName()), TextFormat.format(seat.score, "#"), style0);
				eloLabel.setAlignment(textAlign1);
				eloLabel.setIconAlign(textAlign1);
				eloLabel.setPosition(textX, labelY - 15, textAlign1);
				eloLabel.setIconOffset(2, 2);

				// Flag x offset: 200 when inactive, 88 otherwise, negative for the seat with
				// wrapped index 0.
				final int xOff = (pi11 == 0 ? -1 : 1) * (isInactive ? 200 : 88);

				// Tower scenes draw only name and flag; other screens also draw the score label
				// and the win count.
				if (rules instanceof TowerPlayScene) {

					drawPlayerName(batch, seat, textX, labelY, textAlign1);
					final float y2 = labelY - 1;
					final Image img2 = new Image(AppHelper.getRegionDrawable(seat.nationality));
					img2.setPosition(xOff, y2, Align.center);
					img2.draw(batch, 1);

				} else {
					final BitmapFont font = AppHelper.getFont2("b-large");
					eloLabel.draw(batch, 1);
					drawPlayerName(batch, seat, textX, labelY + 15, textAlign1);

					final float y2 = labelY - 1;
					Image img2 = new Image(AppHelper.getRegionDrawable(seat.nationality));
					img2.setPosition(xOff, y2, Align.center);
					img2.draw(batch, 1);

					final Label.LabelStyle style = new Label.LabelStyle(font, Color.WHITE);
					final Label winLabel = new Label("", style);
					winLabel.setAlignment(Align.center);
					winLabel.setText(TextFormat.format(seat.win, "#"));
					winLabel.setPosition((isInactive ? 118 : 24) * (pi11 == 0 ? -1 : 1), labelY, Align.center);
					winLabel.draw(batch, 1);
				}
			}
		}
		batch.end();
		frame1.end();
	}

	public void drawBackground(final Batch batch) {
		AppHelper.getDrawable2("bg_play_screen_header").draw(batch, -halfWidth, this.bottomEdge, tableWidth, tableHeight);

		BattleScreen screen = this.owner;

		if (!(screen instanceof TowerPlayScene)) {
			// The point bar is 336 wide and holds the rule icon when inactive, otherwise 108 wide
			// and split by a separator.
			float pointBarWidth = AppHelper.isInactive() ? 336 : 108;
			float pointBarY = this.labelY;
			Drawable pointBarBg = bgPoint;
			pointBarBg.draw(batch, -pointBarWidth / 2, pointBarY - pointBarBg.getMinHeight() / 2, pointBarWidth, pointBarBg.getMinHeight());

			if (AppHelper.isInactive())
				drawRuleIcon(batch);
			else {
				float y = this.labelY;

				Drawable separator = AppHelper.getDrawable2("h_separator");
				separator.draw(batch, -separator.getMinWidth() / 2, y - pointBarBg.getMinHeight() / 2 + 1, separator.getMinWidth(), pointBarBg.getMinHeight() - 2);
			}
		} else {
			drawRuleIcon(batch);
		}
	}

	public void drawPileLabel(final Batch batch, final IconLabel label) {
		label.setIconPadding(6);
		label.setIconAlign(Align.right);
		label.pack();
		label.setPosition(4, bgTableReward.getMinHeight() / 2 + 2, Align.center);
		label.draw(batch, 1);
	}

	public final void drawRuleIcon(final Batch batch) {
		final Drawable bgPile = this.bgTableReward;
		bgPile.draw(batch, -bgPile.getMinWidth() / 2, this.backgroundY, bgPile.getMinWidth(), bgPile.getMinHeight());
		// Shows the pile amount with its kind icon when pileInfo is set, otherwise a rule icon
		// named by getName(), skipped if the atlas has none.
		if (this.pileInfo != null) {
			final String title1 = TextFormat.formatAmount(pileInfo.amount);
			final IconLabel label = new IconLabel(title1, StringUtil.concat(pileInfo.kind.name(), "_pile"), "b-large");
			label.setFixedIconHeight(50f);
			this.drawPileLabel(batch, label);
		} else {
			final TextureAtlas.AtlasRegion ruleIcon = AppHelper.findRegion2("icon_rule_" + getName());
			if (null != ruleIcon) {
				Drawable ruleDrawable = new TextureRegionDrawable(ruleIcon);
				ruleDrawable.draw(batch, -ruleDrawable.getMinWidth() / 2, this.backgroundY + (bgPile.getMinHeight() - ruleDrawable.getMinHeight()) / 2, ruleDrawable.getMinWidth(), ruleDrawable.getMinHeight());
			}
		}
	}

	@Override
	public final boolean removeActor(Actor actor, boolean unfocus) {
		synchronized (this) {
			return super.removeActor(actor, unfocus);
		}
	}

	@Override
	public final Actor removeActorAt(int index, boolean unfocus) {
		synchronized (this) {
			return super.removeActorAt(index, unfocus);
		}
	}

	public final void endBusy() {
		// Only the call that brings the count back to zero removes the registered actors and
		// forces a rebuild that bakes them in.
		if (--busyCount != 0)
			return;
		final LinkedList actors = registeredActors;
		if (null != actors) {
			for (Actor actor : (LinkedList<Actor>) actors) {
				actor.remove();
			}
		}
		releaseFrameBuffer();
	}

	@Override
	public void sizeChanged() {
		super.sizeChanged();
		releaseFrameBuffer();
		tableWidth = getWidth();
		tableHeight = getHeight();
		halfWidth = tableWidth / 2;
		halfHeight = tableHeight / 2;
		topEdge = halfHeight;
		bottomEdge = topEdge - tableHeight;
		labelY = topEdge - 30;
		backgroundY = topEdge - bgTableReward.getMinHeight() + 2;
	}

	public int seatCount() {
		return 2;
	}

	public void layout() {
		// Width is the world width capped at 1100, height 122, pinned top-center to the top of the
		// world.
		setSize(Math.min(AppHelper.getWorldWidth(), 1100), 122);
		setPosition(AppHelper.getCenterX(), AppHelper.getWorldHeight(), Align.top);
	}

	public void onSeatTapped(int index) {

	}

	public void onTextChanged(String s) {

	}

	/**
	 * Called from draw with the batch begun, and leaves it begun. Seats go into a temporary buffer
	 * first; the main buffer then gets the background, that seat image and the unparented
	 * registered actors. A zero size leaves frameBuffer null, so the next draw retries.
	 */
	public void renderToBuffer(Batch batch) {
		releaseFrameBuffer();
		if (tableWidth == 0 || tableHeight == 0) return;
		final ScaledFrameBuffer buffer = UiFactory.renderToTexture(MathUtils.ceil(tableWidth), MathUtils.ceil(tableHeight), false);
		final ScaledFrameBuffer tmpFramebuffer = UiFactory.renderToTexture(MathUtils.ceil(tableWidth), MathUtils.ceil(tableHeight), true);
		this.frameBuffer = buffer;
		try {
			batch.end();
			// Blend functions and projection are saved and restored afterwards, so the caller's
			// batch carries on with its earlier state.
			int blend1 = batch.getBlendSrcFunc();
			int blend2 = batch.getBlendDstFunc();
			int blend3 = batch.getBlendSrcFuncAlpha();
			int blend4 = batch.getBlendDstFuncAlpha();
			Matrix4 oldTransform = new Matrix4(batch.getProjectionMatrix());
			// The camera is centered on the origin with a negative height that flips y, so drawing
			// uses the centered coordinates.
			OrthographicCamera camera = new OrthographicCamera(tableWidth, -tableHeight);
			camera.update();
			batch.setProjectionMatrix(camera.combined);
			drawSeats(batch, tmpFramebuffer);
			buffer.begin();
			batch.begin();
			drawBackground(batch);
			batch.draw(tmpFramebuffer.getColorBufferTexture(), -halfWidth, bottomEdge, tableWidth, tableHeight);
			final LinkedList actors = registeredActors;
			if (null != actors) {
				for (Actor actor : (LinkedList<Actor>) actors) {
					if (actor.getParent() == null) {
						// Registered actors hold group-local positions, so they are shifted by
						// half the size for drawing and shifted back.
						actor.moveBy(-halfWidth, -halfHeight);
						actor.draw(batch, 1);
						actor.moveBy(halfWidth, halfHeight);
					}
				}
			}

			batch.end();
			buffer.end();
			batch.setProjectionMatrix(oldTransform);
			batch.setBlendFunctionSeparate(blend1, blend2, blend3, blend4);

			batch.begin();
		} finally {
			// The temporary seat buffer is disposed even on failure; only frameBuffer outlives the
			// call.
			tmpFramebuffer.dispose();
		}
	}

	public final void beginBusy() {
		// Only the outermost call moves registered actors in as children and puts the info boxes
		// above them; the rebuilt buffer then leaves those actors out, since they have a parent.
		if (busyCount == 0) {
			final LinkedList actors = registeredActors;
			if (null != actors) {
				for (Actor actor : (LinkedList<Actor>) actors) {
					addActor(actor);
				}
			}
			for (NotificationBanner infoBox : seatInfoBoxes) {
				infoBox.toFront();
			}
			releaseFrameBuffer();
		}
		busyCount++;
	}

	public abstract void onSeatEvent(byte what, int arg);

	public abstract void onSeatStateChanged(byte what, int pi);

}
