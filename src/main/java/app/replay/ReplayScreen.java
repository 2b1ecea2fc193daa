/*
 * Plays back a recorded match turn by turn on a battle screen. turns holds ShotAnalysis records;
 * turnIndex counts the turns already played. playTurn replays the shot at turnIndex - 1 from its
 * stored ball positions by scheduling StatsPublishTask steps, while jumpToCurrent lays the table
 * out without animation, using buildStateMap for the state after the last turn. updateCount rises
 * on every redraw and is handed to the scheduled steps as their generation. Five playback buttons
 * and an optional share button are placed directly on the stage, and shot input is shut off
 * through a null tracker and a fixed phase.
 */
package app.replay;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.facebook.appevents.ShotInputTracker;
import com.kotcrab.vis.ui.widget.VisImageButton;
import com.kotcrab.vis.ui.widget.VisLabel;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.TreeMap;

import app.ui4.GameScreen;
import app.game.UiFactory;
import app.game.AppHelper;
import app.game2.GameSession;
import app.game3.GameController;
import app.progression.ThrowingRunnable;
import app.progression.MultiAction;
import app.progression.NavigateAction;
import app.shot.ShotAnalysis;
import app.task.AbstractPoolMatch;
import app.dispatch.TextFormat;
import billiards.game.Aim;
import billiards.game.Ball;
import geom.Position;
import com.badlogic.gdx.utils.Align;

public final class ReplayScreen extends BattleScreen {
   /**
    * 0 means before the first turn; turns.size() means past the last, where the simulated final
    * state is shown.
    */
   public int turnIndex;
   public long updateCount;
   public final long matchId;
   public final String nickname;
   public final Color tintColor;
   public final long startTick;
   public final long endTick;
   public final String title;
   public final ArrayList turns;
   /**
    * Ball number to final position; filled once by buildStateMap and reused afterwards.
    */
   public TreeMap cachedStates;
   /**
    * True while a played turn is shown; updateTurnLabel then shows turnIndex instead of turnIndex
    * + 1.
    */
   public boolean turnStarted;
   public final Table controls;
   public final VisImageButton playButton;
   public final VisLabel turnLabel;
   public final long ownerId;
   public final int mode;
   public final VisImageButton shareButton;
   /**
    * While true, saveAndSync advances to the next turn instead of stopping on the current one.
    */
   public boolean autoPlaying;
   public final LinkedHashMap metadata;
   public final String replayRegion;
   public final String replayLocale;
   public final long duration;

   public ReplayScreen(GameScreen parent, long matchId, long ownerId, String nickname, Color tintColor, long startTick, long endTick, String title, ArrayList turns, LinkedHashMap metadata, int mode, String replayRegion, String replayLocale, long duration) {
      super("Replay", parent);
      this.controls = new Table();
      this.turnIndex = 0;
      this.updateCount = 0L;
      this.matchId = matchId;
      this.ownerId = ownerId;
      this.nickname = nickname;
      this.tintColor = tintColor;
      this.startTick = startTick;
      this.endTick = endTick;
      this.title = title;
      this.turns = turns;
      this.metadata = metadata;
      this.mode = mode;
      this.replayRegion = replayRegion;
      this.replayLocale = replayLocale;
      this.duration = duration;
      // Buttons in order first, prev, play, next and last, using ReplayButtonAction kinds 4, 5, 6,
      // 7 and 2.
      this.controls.defaults().size(72.0F).space(12.0F);
      this.controls.add(createControlButton("first", new ReplayButtonAction(this, 4)));
      this.controls.add(createControlButton("prev", new ReplayButtonAction(this, 5)));
      this.playButton = UiFactory.createStyledImageButton("ic_replay_play", "btn_yellow_glass", new ReplayButtonAction(this, 6));
      this.controls.add(this.playButton);
      this.controls.add(createControlButton("next", new ReplayButtonAction(this, 7)));
      this.controls.add(createControlButton("last", new ReplayButtonAction(this, 2)));
      Label.LabelStyle style = new Label.LabelStyle(AppHelper.getFont2("m-b-x-large"), Integer.valueOf(85), Integer.valueOf(-256));
      this.turnLabel = new VisLabel("", style);
      this.turnLabel.setTouchable(Touchable.disabled);
      this.turnLabel.setAlignment(1);
      this.turnLabel.setSize(360.0F, 64.0F);
      this.turnLabel.setPosition(0.0F, -144.0F, Align.center);
      GameSession session = GameController.getInstance();
      // The share button exists only when a session is ready at construction; otherwise it stays
      // null and every share step below is skipped.
      if (session != null && session.isReady()) {
         this.shareButton = createControlButton("share", new ReplayButtonAction(this, 0));
         // Its icon is set after the button took its size: it is as large as the controls.
         this.shareButton.setSize(72.0F, 72.0F);
      } else {
         this.shareButton = null;
      }

      this.controls.pack();
   }

   /**
    * Icon name is ic_replay_ plus id, so "next" gives ic_replay_next; every control uses the
    * yellow glass style.
    */
   public static VisImageButton createControlButton(String id, ThrowingRunnable callback) {
      return UiFactory.createStyledImageButton("ic_replay_".concat(id), "btn_yellow_glass", callback);
   }

   @Override
   public final void layout(boolean animate) {
      // A back button is set only while the app is inactive, and is cleared otherwise, before the
      // parent lays out.
      this.setBackButton(AppHelper.isInactive() ? UiFactory.createImageButtonByName("icon_back", new MultiAction(new NavigateAction(0), 0)) : null);
      super.layout(animate);
   }

   @Override
   public final Color getColor() {
      // Falls back to the parent's colour when no tint was given.
      return this.tintColor == null ? super.getColor() : this.tintColor;
   }

   @Override
   public final String getLabel() {
      return this.nickname != null && !this.nickname.isEmpty() ? this.nickname : "private";
   }

   @Override
   public final int findCurrentIndex() {
      AbstractPoolMatch match = this.rules;
      // The index is that of the player looked up by matchId in the current rules; without rules
      // the parent decides.
      return match != null ? match.indexOfPlayer(match.findPlayerById(this.matchId)) : super.findCurrentIndex();
   }

   @Override
   public final void layoutContent(boolean animate) {
      super.layoutContent(animate);
      if (this.tableView != null) {
         // Example: a table 1000 wide and 600 tall at y 100 gives y 162; active, that drops by 200
         // to -38, while inactive keeps 162 and moves x 266 right of the table centre.
         float x = this.tableView.getX() + this.tableView.getWidth() / 2.0F;
         float y = this.tableView.getY() + 62.0F;
         // When inactive, the controls shift 266 units right. Otherwise they drop by half the
         // amount the table is wider than it is tall.
         if (AppHelper.isInactive()) {
            x += 266.0F;
         } else {
            y -= (this.tableView.getWidth() - this.tableView.getHeight()) / 2.0F;
         }

         int align = 1;
         this.controls.setPosition(x, y, Align.center);
         if (this.shareButton != null) {
            // By default the share button is centred on the cue button's x, 8 units below its
            // bottom; when inactive it moves to the right slider's vertical centre and keeps
            // centre alignment.
            x = this.cueButton.getX() + this.cueButton.getWidth() / 2.0F;
            y = this.cueButton.getY() - 8.0F;
            if (AppHelper.isInactive()) {
               y = this.rightSlider.getY() + this.rightSlider.getHeight() / 2.0F;
            } else {
               // Align 2 is top in libGDX. The share button then hangs with its top edge 8 units
               // below the cue button.
               align = 2;
            }

            this.shareButton.setPosition(x, y, align);
         }

      }
   }

   @Override
   public final void build() {
      super.build();
      // The cue button leaves the layout, but layoutContent still reads its bounds to place the
      // share button.
      this.cueButton.remove();
      // Controls and share button are added to the stage itself, not to rootTable, so clearing
      // rootTable leaves them in place.
      this.stage.addActor(this.controls);
      if (this.shareButton != null) {
         this.stage.addActor(this.shareButton);
      }

   }

   /**
    * Autoplay stops first. Past the end only the final state is redrawn; otherwise the index
    * advances and the new turn animates, so with 3 turns and turnIndex 1 it becomes 2 and turns[1]
    * plays.
    */
   public final void stepForward() {
      this.resetPlayButton();
      if (this.turnIndex >= this.turns.size()) {
         this.jumpToCurrent();
      } else {
         ++this.turnIndex;
         this.playTurn(true);
      }
   }

   // Plays the last recorded shot on a copy of the match to obtain the final ball positions.
   public final TreeMap buildStateMap() {
      // Once computed the map is reused, so the shot is simulated at most once per screen.
      if (this.cachedStates != null) {
         return this.cachedStates;
      } else if (this.turns != null && !this.turns.isEmpty()) {
         ShotAnalysis turn = (ShotAnalysis)this.turns.get(this.turns.size() - 1);
         // The shot is simulated on the object returned by rules.produce(), not on this.rules.
         AbstractPoolMatch simulation = (AbstractPoolMatch)this.rules.produce();
         simulation.table.applySnapshot(turn.ballPositions);
         simulation.getPlayer(simulation.currentPlayerIndex).setCue(turn.cue, turn.ball, turn.bankFlag);
         simulation.simulateShot(turn.aim);
         TreeMap states = new TreeMap();
         // Every ball from collectNeighbors(null, null) is stored by number; a repeated number
         // keeps the last position.
         for (Ball ball : (LinkedHashSet<Ball>)simulation.table.collectNeighbors(null, null)) {
            states.put(ball.number, new Position(ball.position.x, ball.position.y));
         }

         this.cachedStates = states;
         return states;
      } else {
         return null;
      }
   }

   public final void updateTurnLabel() {
      // With 5 turns: idle at turnIndex 2 shows turn 3, while a played turn at turnIndex 2 shows
      // 2; idle at 5 gives 6, above the size, so the END text is used. $turn$ in the text is
      // replaced by the number.
      int turn = this.turnIndex;
      if (!this.turnStarted) {
         ++turn;
      }

      String text = TextFormat.format(AppHelper.getText(this.turns != null && turn <= this.turns.size() ? "REPLAY.TURN" : "END"), "$turn$", String.valueOf(turn));
      this.turnLabel.setText(text);
   }

   public final void jumpToCurrent() {
      ++this.updateCount;
      this.turnStarted = false;
      if (!this.turns.isEmpty()) {
         long now = AppHelper.getServerTime();
         // At or past the end the simulated final state is shown with player 0 and end time now;
         // otherwise the start of turns[turnIndex] is shown with its player, an end time
         // Integer.MAX_VALUE after now and its recorded cue. Math.max keeps a negative index at 0.
         if (this.turnIndex >= this.turns.size()) {
            this.rules.table.applySnapshot(this.buildStateMap());
            this.applyElapsed(now, 0, now, false);
         } else {
            ShotAnalysis turn = (ShotAnalysis)this.turns.get(Math.max(this.turnIndex, 0));
            this.rules.table.applySnapshot(turn.ballPositions);
            this.applyElapsed(now, turn.player, now + 2147483647L, false);
            this.rules.getPlayer(this.rules.currentPlayerIndex).setCue(turn.cue, turn.ball, turn.bankFlag);
         }

         this.rootTable.clearChildren();
      }

      // At the start an info dialog opens and at the end a result dialog; with no turns, index 0
      // equals the size, so both open.
      if (this.turnIndex <= 0) {
         AppHelper.showDialog(new ReplayInfoDialog(this));
      }

      if (this.turnIndex >= this.turns.size()) {
         AppHelper.showDialog(new ReplayResultDialog(this));
      }

      this.updateTurnLabel();
   }

   public final void playTurn(boolean animate) {
      ++this.updateCount;
      this.rootTable.clearChildren();
      if (!this.turns.isEmpty()) {
         // Replays turns[turnIndex - 1] from its recorded starting positions. Index 0, or animate
         // false, falls back to jumpToCurrent. With no turns, only rootTable is cleared and no
         // dialog appears.
         if (animate && this.turnIndex > 0) {
            ShotAnalysis turn = (ShotAnalysis)this.turns.get(this.turnIndex - 1);
            long now = AppHelper.getServerTime();
            this.rules.table.applySnapshot(turn.ballPositions);
            this.applyElapsed(now, turn.player, now + 2147483647L, false);
            this.rules.getPlayer(this.rules.currentPlayerIndex).setCue(turn.cue, turn.ball, turn.bankFlag);
            this.rootTable.clearChildren();
            this.turnStarted = true;
            // generation is one above the count already raised on entry, so each played turn moves
            // updateCount up by 2.
            long generation = this.updateCount + 1L;
            this.updateCount = generation;
            this.rules.startShotPhase();
            // Each animation step is tagged with the update count and runs one second after the previous one.
            Aim aim = turn.aim;
            float delay = 0.0F;
            // Steps are left out when they would change nothing: step 0 only if the aim position
            // differs from the anchor ball, step 1 only if there is a cue offset. With both, steps
            // run at 0, 1, 2 and 3 s; with neither, only steps 2 and 3, at 0 and 1 s.
            if (aim.position.x != this.rules.table.anchor.position.x || aim.position.y != this.rules.table.anchor.position.y) {
               AppHelper.scheduleDelayed(new StatsPublishTask(this, generation, aim, 0), delay);
               ++delay;
            }

            if (aim.offset.x != 0.0D || aim.offset.y != 0.0D) {
               AppHelper.scheduleDelayed(new StatsPublishTask(this, generation, aim, 1), delay);
               ++delay;
            }

            AppHelper.scheduleDelayed(new StatsPublishTask(this, generation, aim, 2), delay);
            AppHelper.scheduleDelayed(new StatsPublishTask(this, generation, aim, 3), delay + 1.0F);
            this.updateTurnLabel();
         } else {
            this.jumpToCurrent();
         }

      }
   }

   public final void resetPlayButton() {
      // Puts the play icon back and ends autoplay; called before every manual step.
      this.playButton.getStyle().imageUp = AppHelper.getDrawable2("ic_replay_play");
      this.autoPlaying = false;
   }

   @Override
   public final void reopen() {
      super.reopen();
      this.updateTurnLabel();
   }

   @Override
   public final boolean isFinished() {
      return false;
   }

   @Override
   public final PoolTableView createTableView() {
      // The table view is a RotatedDrawable bound to the current rules.
      return new RotatedDrawable(this, this.rules);
   }

   @Override
   public final void saveAndSync() {
      // During autoplay with turns left, the next turn is played; at the end autoplay is switched
      // off. Every other case redraws the current state with jumpToCurrent.
      if (this.autoPlaying) {
         if (this.turnIndex < this.turns.size()) {
            ++this.turnIndex;
            this.playTurn(true);
            return;
         }

         this.resetPlayButton();
      }

      this.jumpToCurrent();
   }

   @Override
   public final ShotInputTracker createTracker() {
      return null;
   }

   @Override
   public final void setPhase(int phase) {
      // The requested phase is ignored; phase 3 is always set.
      this.changePhase(3, false);
   }

   @Override
   public final void createRuleScene() {
      // BackKeyListener and DispatchTask kind 2 call this, so in a replay Escape and back open
      // this pause dialog.
      AppHelper.showDialog(new ReplayExitDialog(true, AppHelper.getText("PAUSE"), true, true));
   }

   @Override
   public final void applyPendingInput(PendingShotState state) {
      super.applyPendingInput(state);
      // Rendering is requested after the input is applied, so the change is drawn even when
      // rendering is not continuous.
      Gdx.graphics.requestRendering();
   }
}
