/*
 * Displays one player card on a ranking screen: a portrait, a position label, an ELO row, a name,
 * a score, and an optional cue avatar that animates beside the card. bind pushes player data in,
 * and bindEntry reads the same fields from a GameController; each setter skips work when its value
 * is unchanged. Avatar textures are requested by key with a callback, and revision is bumped on
 * every new request so loadAvatar ignores older ones. The rank values 8 and 16 mirror layout and
 * animations to one side, and dispose releases the loaded texture and the avatar.
 */
package app.ui4;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.ParallelAction;
import com.badlogic.gdx.scenes.scene2d.actions.ScaleToAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Disposable;
import com.kotcrab.vis.ui.widget.VisImage;
import com.kotcrab.vis.ui.widget.VisLabel;
import com.kotcrab.vis.ui.widget.VisTable;

import java.util.Objects;

import app.ads.dispatch.DispatchTask;
import app.progression.Callback;
import app.dispatch.DisposableRegistry;
import app.dispatch.TextFormat;
import app.game.AppHelper;
import app.game.UiFactory;
import app.game2.Cue;
import app.game3.GameController;
import app.ui.AnimatedLabel;
import app.ui.ArenaImage;
import app.ui.AvatarWidget;
import app.ui.BackgroundLabel;
import app.ui.GameClock;
import app.ui.IconLabel;
import com.badlogic.gdx.utils.Align;

public final class RankCard extends Group implements Disposable {
   /**
    * Compared with 8 for the score and exit side and with 16 for the avatar side; any other value
    * takes the default side.
    */
   public final int rank;

   /**
    * Cue avatar, created lazily by ensureAvatar and disposed and removed when highlighting ends or
    * on dispose.
    */
   public ArenaImage avatar;
   public String playerName;
   public Cue player;
   public String rankIcon;
   public String avatarKey;
   public Long elo;
   public Integer position;
   public Group resultLabel;
   public Long userId;
   /**
    * Incremented on each avatar change so loadAvatar and the follow-up task can tell requests made
    * for an older avatar.
    */
   public long revision;

   /**
    * Set by playExit; once it is true, isReady returns false.
    */
   public boolean leaving;
   public boolean highlighted;
   
   public final IconLabel positionLabel;
   public final AvatarWidget portrait;
   public final Group portraitGroup;
   
   public final VisLabel scoreLabel;
   public final IconLabel nameLabel;
   public final BackgroundLabel eloBadge;
   public final VisTable eloTable;
   /**
    * Holds the loaded avatar texture; loadAvatar disposes and reopens it before each keyed load.
    */
   public final DisposableRegistry avatarTexture;
   public final TopAnchoredDialog frameBadge;

   public RankCard(String rankIcon, int rank) {
      this.positionLabel = new IconLabel("", "ic_rank_position", "b-small");
      this.portrait = new AvatarWidget(0);
      this.portraitGroup = new Group();
      this.nameLabel = new IconLabel("b-x-medium");
      BackgroundLabel badge = new BackgroundLabel(0x00000000L, "b-small");
      badge.gap = 8f;
      badge.align = 8;
      this.eloBadge = badge;
      this.eloTable = new VisTable();
      this.leaving = false;
      this.highlighted = false;
      this.scoreLabel = new VisLabel("", "b-xxx-large", Color.WHITE);
      this.avatarTexture = new DisposableRegistry();
      this.frameBadge = new TopAnchoredDialog();
      this.revision = 0L;
      this.rank = rank;
      VisImage portraitBg;
      Group portraitGroup;
      VisTable eloGroup;
      GameClock clock;
      BackgroundLabel eloBadge;
      VisLabel nameText;
      this.portrait.setSize(128f, 128f);
      // Origin 1 is Align.center, so the portrait scales and rotates around its middle.
      this.portrait.setOrigin(1);
      portraitGroup = this.portraitGroup;
      portraitGroup.addActor(this.portrait);
      portraitGroup.setSize(this.portrait.getWidth(), this.portrait.getHeight());
      portraitGroup.setOrigin(1);
      IconLabel label = this.positionLabel;
      label.setIconPadding(6f);
      label.setIconOffset(0f, 1f);

      eloBadge = this.eloBadge;
      clock = eloBadge.state;
      clock.running = true;
      clock.refresh(true);
      // The badge background is named after the rankIcon given here; for example, "gold" gives
      // "ic_elo_gold".
      eloBadge.background = AppHelper.getDrawable2("ic_elo_" + rankIcon);
      eloBadge.invalidate();
      eloBadge.fixedHeight = 24f;
      eloBadge.invalidate();
      eloBadge.gap = 6f;
      eloBadge.invalidate();
      eloBadge.offsetY = 1f;
      eloBadge.invalidate();
      eloGroup = this.eloTable;
      eloGroup.background("bg_rank_elo");
      eloGroup.add(label).expand().left();
      eloGroup.add(eloBadge).expand().right();
      eloGroup.setVisible(false);
      this.nameLabel.setVisible(false);
      this.nameLabel.setEllipsis(true);
      this.nameLabel.setAlignment(8);
      this.nameLabel.setFixedIconHeight(28f);
      // The card's origin is its centre point: the portrait sits 44 above it, the ELO row 44 below
      // it, and the name decoration 36 below that row.
      portraitGroup.setPosition(0f, 44f, Align.center);
      eloGroup.setSize(180f, eloGroup.getBackground().getMinHeight());
      eloGroup.setPosition(0f, -44f, Align.center);
      portraitBg = new VisImage("decor_name");
      portraitBg.setPosition(0f, this.eloTable.getY() - 36f, Align.center);
      nameText = this.scoreLabel;
      nameText.setAlignment(1);
      nameText.setSize(64f, 64f);
      // The score sits 180 to the right for rank 8 and 180 to the left for every other rank.
      nameText.setPosition((rank == 8 ? 1 : -1) * 180, 0f, Align.center);
      this.addActor(this.portraitGroup);
      this.addActor(this.eloTable);
      this.addActor(this.nameLabel);
      this.addActor(portraitBg);
      this.addActor(this.scoreLabel);
      this.setHighlighted(false);
      // The callout frame is 240 wide; sizeChanged refreshes it when the card is resized.
      this.frameBadge.background(UiFactory.createCallOut(2)).width(240f).fill();
   }

   /**
    * Swaps the position label in two stages. It rises 20 and fades out over 0.5s, then runs a
    * deferred callback with the change. Next it jumps to 20 above its start and slides back down
    * while fading in. A change of 0 plays nothing. Both x values are read while the sequence is
    * built, so the label ends at its x from that moment.
    */
   public final void animatePosition(int change) {
      if (change == 0) {
         return;
      }

      Actor label = this.positionLabel;
      float y = label.getY();
      float x = label.getX();
      SequenceAction action = Actions.sequence(
         Actions.parallel(Actions.moveTo(x, 20.0F + y, 0.5F), Actions.alpha(0.0F, 0.5F)),
         Actions.run(new DeferredCallback(this, change, 0)),
         Actions.moveTo(this.positionLabel.getX(), y + 20.0F, 0.0F),
         Actions.parallel(Actions.moveTo(this.positionLabel.getX(), y, 0.5F), Actions.alpha(1.0F, 0.5F))
      );
      this.positionLabel.addAction(action);
   }

   /**
    * ELO is snapped rather than animated here. The rankIcon string both sets the name icon and is
    * stored for isReady.
    */
   public final void bind(Long playerId, String playerName, String avatarKey, byte avatarIndex, String rankIcon, Cue cue, Long elo, Integer position) {
      this.setAvatar(avatarKey, avatarIndex);
      this.rankIcon = rankIcon;
      TextureRegionDrawable icon = AppHelper.getRegionDrawable(rankIcon);
      this.nameLabel.setIcon(icon);
      this.player = cue;
      this.userId = playerId;
      this.setName(playerName);
      this.setElo(elo, true);
      this.setRankValue(position);
   }

   public final void bindEntry(GameController rankEntry, Long elo, Integer position) {
      this.bind(rankEntry.getUserId(), rankEntry.getName(), rankEntry.getPhotoId(), rankEntry.getAvatarIndex(), rankEntry.getNickname(), rankEntry.cueStates.getActiveCue(), elo, position);
   }

   @Override
   public final void dispose() {
      // Releases the texture registry and stops portrait animations; the avatar is only disposed
      // and detached when it exists.
      this.avatarTexture.dispose();
      this.portrait.clearActions();
      if (this.avatar == null) {
         return;
      }
      this.avatar.dispose();
      this.avatar.remove();
      this.avatar = null;
   }

   public final void setAvatar(String avatarUrl, byte avatarIdx) {
      // Only a non-null key equal to the current one is skipped; a null key always triggers a
      // fresh load of a random placeholder.
      if (this.avatarKey != null && avatarUrl != null) {
         if (Objects.equals(this.avatarKey, avatarUrl)) {
            return;
         }
      }

      this.avatarKey = avatarUrl;
      // The new revision goes straight to loadAvatar, and any later loadAvatar call still carrying
      // an older revision returns without work.
      long rev = (this.revision += 1L);
      this.loadAvatar(rev);
      this.portrait.setFrame(avatarIdx);
   }

   public final void setScoreColors(Color fontColor, Color outlineColor) {
      // Changes the score label's current style object in place rather than assigning a new style.
      Label.LabelStyle s = this.scoreLabel.getStyle();
      s.fontColor = fontColor;
      s.fontOutlineColor = outlineColor;
   }

   public final void setRankValue(Integer position) {
      if (Objects.equals(this.position, position)) {
         return;
      }

      this.position = position;
      // A null position hides the label and leaves its old text; otherwise the number is formatted
      // by TextFormat.formatRank.
      boolean visible = position != null;
      IconLabel label = this.positionLabel;
      label.setVisible(visible);

      if (!label.isVisible()) {
         return;
      }

      int rank = position.intValue();
      String value = TextFormat.formatRank(rank);
      label.setText(value);
   }

   public final void setHighlighted(boolean highlighted) {
      if (this.highlighted == highlighted) {
         return;
      }

      this.highlighted = highlighted;
      // Turning highlighting off disposes and detaches the avatar, so the next highlight creates a
      // new one.
      if (!highlighted) {
         ArenaImage current = this.avatar;
         if (current != null) {
            current.dispose();
            this.avatar.remove();
            this.avatar = null;
         }

         return;
      }

      boolean firstAvatar = this.avatar == null;
      this.ensureAvatar();
      // For rank 16, dir is -1 and mirrors the avatar: it sits 152 to the left, rotated -60
      // degrees, with an x scale of -0.5. Every other rank uses +152, 60 degrees and 0.5.
      float dir = this.rank == 16 ? -1f : 1f;
      float x = this.getWidth() * 0.5F - this.avatar.getOriginX() + dir * 152.0f;
      float y = this.getHeight() * 0.5F - this.avatar.getOriginY() + -148.0f;
      float rotation = dir * 60.0F;
      // Only a newly created avatar is reset to scale 0 at its rest spot so that it grows in; an
      // existing one continues from where it is.
      if (firstAvatar) {
         this.avatar.setScale(0.0F);
         this.avatar.setPosition(x, y);
         this.avatar.setRotation(rotation);
      }

      this.avatar.clearActions();
      // Each loop lasts 1.75s. The bounce branch is a 0.25 delay plus six 0.25 moves, and the tilt
      // branch is 0.25 + 0.25 + 1.0 + 0.25, so both branches end together.
      Actor target = this.avatar;
      // Bounces and tilts the avatar in an endless loop
      target.addAction(Actions.forever(
         Actions.parallel(Actions.scaleTo(dir * 0.5F, 0.5F, 0.25F), Actions.sequence(
            Actions.delay(0.25F), 
            Actions.moveTo(x, y + 48f, 0.25F), 
            Actions.moveTo(x, y + 48f + 16f, 0.25F), 
            Actions.moveTo(x, y + 48f, 0.25F), 
            Actions.moveTo(x, y + 48f + 16f, 0.25F),
            Actions.moveTo(x, y + 48f, 0.25F),
            Actions.moveTo(x, y, 0.25F)),
            Actions.sequence(Actions.delay(0.25F), Actions.rotateTo(dir * 30f + rotation, 0.25F), 
            Actions.delay(1.0F), Actions.rotateTo(rotation, 0.25F)))
      ));
   }

   @Override
   public final void setName(String playerName) {
      if (Objects.equals(this.playerName, playerName)) {
         return;
      }

      this.playerName = playerName;

      boolean visible = playerName != null && !playerName.isEmpty();
      IconLabel label = this.nameLabel;
      label.setVisible(visible);
      
      label.setText(playerName);
      label.pack();
      label.setPosition(0f, this.eloTable.getY() - 22f, Align.center);
   }

   public final void setScoreText(Integer score) {
      // A null score hides the label and clears its text.
      boolean visible = score != null;
      VisLabel label = this.scoreLabel;
      label.setVisible(visible);

      String value = score == null ? "" : String.valueOf(score);
      label.setText(value);
   }

   public final boolean isReady() {
      // True only while the card is not leaving and once user id, name, rank icon, avatar key and
      // ELO have all been set.
      if (this.leaving) {
         return false;
      }

      Long userId = this.userId;
      boolean present = userId != null && this.playerName != null && this.rankIcon != null && this.avatarKey != null && this.elo != null;
      return present;
   }

   /**
    * A null ELO hides the whole ELO row and leaves the badge untouched. Otherwise the value
    * becomes the badge clock's baseTime, and snapToTarget is only called when snap is true.
    */
   public final void setElo(Long elo, boolean snap) {
      if (Objects.equals(this.elo, elo)) {
         return;
      }

      this.elo = elo;
      VisTable table = this.eloTable;
      boolean visible = elo != null;
      table.setVisible(visible);
      if (!this.eloTable.isVisible()) {
         return;
      }

      AnimatedLabel label = this.eloBadge;
      long value = elo;
      label.state.baseTime = value;
      if (!snap) {
         return;
      }
      label.snapToTarget();
   }

   public final synchronized void loadAvatar(long rev) {
      // Ignore requests made before a newer avatar change
      long current = this.revision;
      if (rev != current) {
         return;
      }

      // Without a key, a random atlas avatar and a random frame from 0 to 18 inclusive are shown;
      // a null region passes a null drawable.
      if (this.avatarKey == null) {
         TextureAtlas.AtlasRegion region = AppHelper.getRandomAvatar();
         Drawable drawable;
         if (region == null) {
            drawable = null;
         } else {
            drawable = new TextureRegionDrawable(region);
         }

         this.showPortrait(drawable);
         byte frame = (byte)MathUtils.random(18);
         this.portrait.setFrame(frame);
      } else {
         // The registry is disposed and reopened so the previous texture is released before the
         // new one is loaded into it.
         this.avatarTexture.dispose();
         this.avatarTexture.reopen();
         String avatarKey = this.avatarKey;
         UiFactory.loadTextureInto(avatarKey, new CallbackAdapter(this, 6), this.avatarTexture);
      }
   }

   /**
    * A negative result shrinks the current result label to zero over 0.5s, runs a task for it and
    * removes it. A result of 0 shows WIN, and any positive value shows LOSE; either one replaces
    * an earlier label at once. The colour arguments are packed RGBA ints.
    */
   public final void playResult(int result) {
      if (result < 0) {
         Actor label = this.resultLabel;
         if (label == null) {
            return;
         }

         label.clearActions();
         label = this.resultLabel;
         ScaleToAction shrink = Actions.scaleTo(0f, 0f, 0.5F);
         DispatchTask task = new DispatchTask(this.resultLabel, 16);
         label.addAction(Actions.sequence(shrink, Actions.run(task), Actions.removeActor()));
         return;
      } else {
         Actor previous = this.resultLabel;
         if (previous != null) {
            previous.remove();
         }

         this.resultLabel = UiFactory.createAnimatedLabelGroup(
            AppHelper.getText(result == 0 ? "WIN" : "LOSE"),
            AppHelper.getFont2("b-large"),
            result == 0 ? -1426510081 : -8684545,
            result == 0 ? 897982719 : -1895101441,
            -1445069057, 1.5F);
         this.resultLabel.setOrigin(1);
         Group originActor = this.portraitGroup;
         originActor.addActor(this.resultLabel);
         Actor label = this.resultLabel;
         if (label == null) {
            return;
         }

         // The label's bottom centre is placed 16 above the portrait group's bottom edge, halfway
         // across it.
         float centerX = originActor.getWidth() * 0.5F;
         label.setPosition(centerX, 16f, Align.bottom);
         return;
      }
   }

   /**
    * When the portrait group is fully transparent, the drawable is swapped at once with no
    * animation. Otherwise the portrait is hidden one height below its place and a callback runs
    * with the new drawable. The portrait then slides up and fades in over 0.4s, or at once if it
    * had no drawable before.
    */
   public final void showPortrait(Drawable drawable) {
      boolean hadDrawable = false;
      float alpha = this.portraitGroup.getColor().a;
      if (alpha <= 0.0F) {
         this.portrait.clearActions();
         this.portrait.setDrawable(drawable);
         this.portrait.setPosition(0.0F, 0.0F);
      } else {
         SequenceAction action = new SequenceAction();
         float height = this.portrait.getHeight();
         this.portrait.setPosition(0f, -height);
         action.addAction(Actions.parallel(Actions.alpha(0f, 0f), Actions.moveTo(0f, -height, 0f)));
         action.addAction(Actions.run(new Callback(11, this, drawable)));

         // Checked while the sequence is built, before the callback in it has run.
         if (this.portrait.getDrawable() != null) {
            hadDrawable = true;
         }

         action.addAction(Actions.moveTo(0.0F, -height, 0.0F));
         action.addAction(
            Actions.parallel(
               Actions.moveTo(0.0F, 0.0F, hadDrawable ? 0.4F : 0.0F, Interpolation.circleOut),
               Actions.sequence(Actions.alpha(1f, hadDrawable ? 0.4f : 0f, Interpolation.fastSlow))
            )
         );
         action.addAction(Actions.delay(0.25F));

         // With no avatar key, the portrait slides up and fades out after a 0.25s pause. The
         // revision is bumped here and the new value is handed to the follow-up task.
         if (this.avatarKey == null) {
            long rev = this.revision += 1L;
            action.addAction(Actions.parallel(Actions.moveTo(0.0F, height, 0.25F, Interpolation.circleIn), Actions.alpha(0.0F, 0.25F, Interpolation.slowFast)));
            action.addAction(Actions.run(new com.ironsource.CardFollowUpTask(this, rev, 2)));
         }

         this.portrait.clearActions();
         this.portrait.addAction(action);
      }
   }

   public final void ensureAvatar() {
      // Falls back to Cue.defaultCue when no player cue is bound. The origin is placed 480 left of
      // the image's right edge at mid-height, the point the avatar rotates and scales around.
      if (this.avatar != null) {
         return;
      }
      Cue target;
      ArenaImage image;
      Cue cue = this.player;
      if (cue == null) {
         target = Cue.defaultCue;
      } else {
         target = cue;
      }

      this.avatar = image = new ArenaImage(target);
      image.setOrigin(image.getWidth() - 480.0F, image.getHeight() * 0.5F);
      Actor actor;
      actor = this.avatar;
      this.addActor(actor);
   }

   public final void playExit() {
      // For rank 8 the portrait group slides 128 to the left, and for any other rank 128 to the
      // right, fading out over 0.5s; only the portrait group moves.
      float offset = this.rank == 8 ? 128f : -128f;
      float dx = offset * -1.0F;
      this.leaving = true;
      Actor group = this.portraitGroup;
      Interpolation circleOut = Interpolation.circleOut;
      ParallelAction fade = Actions.parallel(Actions.moveBy(dx, 0.0F, 0.5F, circleOut), Actions.alpha(0.0F, 0.5F, circleOut));
      group.addAction(Actions.sequence(fade));
   }

   @Override
   public final void sizeChanged() {
      super.sizeChanged();
      this.frameBadge.refresh();
   }

   public final void playEnter(Callback endCallback) {
      // Poses the avatar as setHighlighted does, but 144 to the side, 64 down and tilted 45
      // degrees, animating into place over 0.25s. Clearing the card's actions stops any earlier
      // slide, so the moveBy of dir times 138 (when AppHelper.isInactive) or 82 starts from
      // wherever the card stopped. endCallback runs after the 1s bounce.
      boolean created = this.avatar == null;
      this.ensureAvatar();
      float dir = this.rank == 16 ? -1f : 1f;
      float originX = this.getWidth() * 0.5F - this.avatar.getOriginX() + dir * 144.0f;
      float originY = this.getHeight() * 0.5F - this.avatar.getOriginY() + -64.0f;
      float rot = dir * 45.0F;
      if (created) {
         this.avatar.setScale(0.0F);
         this.avatar.setPosition(originX, originY);
         this.avatar.setRotation(rot);
      }

      this.avatar.clearActions();
      ParallelAction parallel = Actions.parallel(Actions.scaleTo(dir * 0.5F, 0.5F, 0.25F), Actions.moveTo(originX, originY, 0.25F), Actions.rotateTo(rot, 0.25F));
      this.avatar.addAction(Actions.sequence(parallel));
      this.clearActions();
      ParallelAction seq = Actions.sequence(Actions.moveBy(dir * (AppHelper.isInactive() ? 138 : 82), 0f, 1f, Interpolation.bounceOut));

      if (endCallback != null)
         seq.addAction(Actions.run(endCallback));

      this.addAction(seq);
   }

   @Override
   public final String getName() {
      return this.playerName;
   }
}
