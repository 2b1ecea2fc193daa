/*
 * Battle screen for a single-player challenge. It replaces the table view, message layer and rules
 * that its superclass built with challenge versions, and draws concentric target rings sized from
 * the configured radii. The rings are re-centred on the configured point whenever the layout
 * changes. The local user is seated as the only player before the first turn starts. ringMarkers
 * and ringGroup are public so that ChallengeGuideActor and ChallengeRingGroup can read and draw
 * the same rings.
 */
package app.replay;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.kotcrab.vis.ui.widget.VisImage;

import java.util.LinkedList;
import java.util.TreeMap;
import java.util.TreeSet;

import app.game.AppHelper;
import app.game.UiFactory;
import app.game2.Cue;
import app.game2.CueData;
import app.game3.DepotData;
import app.game3.GameController;
import app.progression.MultiAction;
import app.progression.NavigateAction;
import app.seats.SeatGroupFactory;
import app.shot.BankShotMatcher;
import app.shot.ShotMatcher;
import app.task.AbstractPoolMatch;
import app.ui4.GameScreen;
import billiards.game.Physics;
import billiards.game.Player;
import app.task.ActionScript;
import app.task.ChallengeRules;
import com.badlogic.gdx.utils.Align;

public abstract class ChallengePlayScreen extends BattleScreen {
   /**
    * Indexed by a ring's rank in ascending radius order; with four entries, at most four rings can
    * be coloured.
    */
   public static final Color[] RING_COLORS = new Color[]{new Color(-961202689), new Color(-1323091457), new Color(596363775), Color.WHITE};
   public final ActionScript config;
   /**
    * Maps each Double radius to its ring actor; the TreeMap keeps ascending radius order, which
    * ChallengeGuideActor relies on to pair bands with colours and rewards.
    */
   public final TreeMap ringMarkers = new TreeMap();
   /**
    * Holds the ring actors centred on its origin; updateRingPosition places it in stage
    * coordinates.
    */
   public final Group ringGroup = new Group();

   public ChallengePlayScreen(GameScreen screen, ActionScript config, Integer ringLimit) {
      super("ChallengePlay", screen);
      this.config = config;
      this.hideMenu();
      // The views and timer made by the superclass are released before the challenge versions
      // replace them.
      if(this.tableView != null) {
         this.tableView.dispose();
         this.tableView.remove();
      }

      if(this.messageLayer != null) {
         this.messageLayer.dispose();
         this.messageLayer.remove();
      }

      if(this.rules != null) {
         this.rules.cancelTimer();
      }

      // The rules must exist before createTableView runs, because it passes this.rules to the
      // ChallengeRingGroup.
      this.rules = new ChallengeRules(this, config);
      this.messageLayer = SeatGroupFactory.create(this);
      this.finished = this.rules.finished;
      this.tableView = this.createTableView();
      this.ringMarkers.clear();
      this.ringGroup.clear();
      Drawable ringDrawable = AppHelper.loadRegionDrawable("challenge_circle_white.png", this.assets);
      float innerWidth = ringDrawable.getMinWidth() - 20.0F;
      int index = 0;

      // TreeSet iteration yields ascending radii. A null ringLimit keeps them all; otherwise only
      // the first ringLimit radii become rings, so ringLimit 2 with radii 0.1, 0.2 and 0.3 keeps
      // 0.1 and 0.2.
      for(Double radius : (TreeSet<Double>)config.ringRadii) {
         double radiusValue = radius;
         if(ringLimit != null && ringLimit.intValue() <= index) {
            break;
         }

         Actor ring = new VisImage(ringDrawable);
         float diameter = (float)(radiusValue * Physics.SPEED_LIMIT) * 2.0F;
         // Scaling the diameter by minWidth / innerWidth makes the image's inner width (its width
         // less 20) equal to the diameter: with a 220 px image, innerWidth is 200, and a diameter
         // of 200 gives size 200 + 20 * 200 / 200 = 220.
         float size = 20.0F * diameter / innerWidth + diameter;
         ring.setSize(size, size);
         // Origin 1 is Align.center, and the centred position puts the middle of each ring on the
         // group's origin.
         ring.setOrigin(1);
         ring.setPosition(0.0F, 0.0F, Align.center);
         ring.setColor(RING_COLORS[index]);
         index++;
         this.ringMarkers.put(radius, ring);
         // Inserting at index 0 puts each larger ring beneath the smaller ones, so every ring
         // stays visible.
         this.ringGroup.addActorAt(0, ring);
      }

      this.updateRingPosition();
      if(this.aimView != null) {
         this.tableView.addActor(this.aimView);
      }

      this.messageLayer = SeatGroupFactory.create(this);
      AbstractPoolMatch rules = this.rules;
      // Rules named "practice" get a BankShotMatcher; all others get a ShotMatcher.
      this.shotPlanner = !rules.getName().equals("practice") ? new ShotMatcher(rules) : new BankShotMatcher(rules);
      this.eventBus = androidx.datastore.preferences.protobuf.ApplaudAndTraceHelpers.g(this.rules.getName(), this.assets);
      Group content = this.stage;
      // Without a stage, the views are built but neither attached nor laid out.
      if(content != null) {
         content.addActorAt(1, this.tableView);
         this.stage.addActorAt(1, this.messageLayer);
         this.layoutContent(true);
      }

      LinkedList players = new LinkedList();
      GameController controller = GameController.getInstance();
      Long userId = controller.getUserId();
      long id;
      // A missing user id becomes 0.
      if(userId == null) {
         id = 0L;
      } else {
         id = userId.longValue();
      }

      players.add(new Player(id, controller.getName(), controller.getPhotoId(), controller.getAvatarIndex(), controller.getPlayerId(), controller.getNickname(), 0L, 0, 1, Cue.DEFAULT, (byte)0, false));
      // The players are set before startNextTurn, so the first turn starts with this single local
      // player.
      this.rules.setPlayers(players);
      this.rules.startNextTurn();
   }

   @Override
   public final void applyShot(DepotData depot, String name, CueData cue) {
   }

   @Override
   public final PoolTableView createTableView() {
      return new ChallengeRingGroup(this, this.rules);
   }

   @Override
   public final void createRuleScene() {
      // The rules button opens a modal settings dialog that has an exit button.
      AppHelper.showDialog(new SettingsDialog(true, AppHelper.getText("SETTING"), true, true));
   }

   @Override
   public final Color getColor() {
      return new Color(2057812735);
   }

   @Override
   public final String getLabel() {
      return "challenge";
   }

   @Override
   public final boolean isFinished() {
      return false;
   }

   @Override
   public final void layoutContent(boolean animate) {
      super.layoutContent(animate);
      // Relayout can move the table view, so the rings are re-centred on the configured point.
      this.updateRingPosition();
   }

   @Override
   public final void build() {
      super.build();
      // The back button navigates through NavigateAction(0), and the cue button is taken out of
      // the built layout.
      this.setBackButton(UiFactory.createImageButtonByName("icon_back", new MultiAction(new NavigateAction(0), 0)));
      this.cueButton.remove();
   }

   public final void updateRingPosition() {
      ActionScript config = this.config;
      // config.center is in table coordinates; it is mapped to the table view's screen coordinates
      // and then converted to stage coordinates.
      Vector2 position = new Vector2(this.tableView.toScreenX(config.center.x), this.tableView.toScreenY(config.center.y));
      this.tableView.localToStageCoordinates(position);
      float x = position.x;
      float y = position.y;
      this.ringGroup.setPosition(x, y);
   }
}
