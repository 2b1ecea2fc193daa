/*
 * A dialog that shows the daily attendance rewards as a grid of day buttons, a countdown for the
 * attendance schedule and a button that claims all rewards. populateContent builds the timer, the
 * button and the scroll pane, then calls rebuildItems. rebuildItems recreates every day button and
 * enables the claim-all button according to the owner's isClaimable. As a StateHandler the page is
 * registered with the owner's session only while it is on a stage. It rebuilds on
 * "bonusIncreased", which also restarts the timer, and on "claimedBonuses". rewardTiers is a
 * static map from reward names to a Rarity.
 */
package app.ui4;

import app.game.AppHelper;
import app.game.UiFactory;
import app.game2.AttendanceReward;
import app.game2.Cue;
import app.game2.GameData;
import app.game2.GameSession;
import app.game2.SaveableModule;
import app.game2.StateHandler;
import app.game3.CampaignSave;
import app.game3.GameController;
import app.ui.ArenaImage;
import app.ui.BaseDialog;
import app.ui.TimedGroup;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.kotcrab.vis.ui.widget.VisImage;
import com.kotcrab.vis.ui.widget.VisLabel;
import com.kotcrab.vis.ui.widget.VisTable;
import com.kotcrab.vis.ui.widget.VisTextButton;

import java.util.Collection;
import java.util.HashMap;
import com.badlogic.gdx.utils.Align;

public final class AttendancePage extends BaseDialog implements StateHandler {
  public final CampaignSave owner;
  public static final Drawable backgroundDrawable = AppHelper.getDrawable2("bg_attendance");
  public VisTextButton claimAllButton;
  /**
   * Maps each reward's day to its button; a new map replaces it on every rebuild.
   */
  public HashMap itemCells;
  public static final HashMap rewardTiers;
  public TimeLeftLabel bonusLabel;
  public ScrollPane scrollPane;
  public VisTable content;

  public AttendancePage(CampaignSave owner) {
    super(true, AppHelper.getText("HOME.ATTENDANCE"), true, true);
    this.owner = owner;
  }

  /**
   * Adds two copies of the cue image, each turned -90 degrees around its left edge (origin 8). The
   * left one sits at (52, 132). The right one is mirrored by a negative X scale and placed at x
   * 88, at a y of 132 minus its own width minus 20.
   */
  public static void addSideDecorations(AttendancePage page, Group group, Cue cue) {
    ArenaImage left = new ArenaImage(cue);
    left.setOrigin(8);
    left.setRotation(-90.0F);
    left.setPosition(52.0F, (float)132, Align.left);
    ArenaImage right = new ArenaImage(cue);
    right.setOrigin(8);
    right.setScaleX(-1.0F);
    right.setRotation(-90.0F);
    float baseY = (float)132;
    right.setPosition(88.0F, baseY - right.getWidth() - 20.0F, Align.left);
    group.addActor(left);
    group.addActor(right);
  }

  @Override
  public final void invoke(GameSession session, Object source, Object event, Object arg3, Object arg4) {
    CampaignSave save = (CampaignSave)source;
    String eventName = (String)event;
    CampaignSave owner = this.owner;
    // Events from any save other than this page's owner are ignored.
    if (save == owner) {
      if (eventName.equals("bonusIncreased")) {
        TimedGroup timer = this.bonusLabel;
        long remaining = GameData.attendanceSchedule.getRemainingTime();
        long now = AppHelper.getServerTime();
        // The timer counts from the current server time to that time plus the schedule's remaining
        // time.
        timer.setRange(now, remaining + now);
        this.rebuildItems();
      } else if (eventName.equals("claimedBonuses")) {
        this.rebuildItems();
      }

    }
  }

  static {
    // Card rewards map to brown, the tool items to green, and adsBlocker also to brown.
    HashMap tiers = new HashMap();
    rewardTiers = tiers;
    tiers.put("common", Rarity.common);
    rewardTiers.put("rare", Rarity.rare);
    rewardTiers.put("epic", Rarity.epic);
    rewardTiers.put("legendary", Rarity.legendary);
    tiers = rewardTiers;
    Rarity brown = Rarity.brown;
    tiers.put("arenaInsuranceCard", brown);
    rewardTiers.put("arenaBonusCard", brown);
    tiers = rewardTiers;
    Rarity green = Rarity.green;
    tiers.put("cueCharger", green);
    rewardTiers.put("spottingScope", green);
    rewardTiers.put("stopWatch", green);
    rewardTiers.put("adsBlocker", brown);
  }

  @Override
  public final void populateContent(Table table) {
    VisTable content = new VisTable();
    this.content = content;
    content.defaults().space(16.0F);
    long remaining = GameData.attendanceSchedule.getRemainingTime();
    TimeLeftLabel label = new TimeLeftLabel(remaining, new VisLabel("", "b-medium", Integer.valueOf(16772351)), 0);
    this.bonusLabel = label;
    label.useClockFormat = true;
    label.refresh(true);
    HorizontalGroup timerGroup = new HorizontalGroup();
    timerGroup.space(8.0F);
    timerGroup.addActor(new VisImage("ic_hour_glass"));
    timerGroup.addActor(this.bonusLabel);
    timerGroup.setPosition(12.0F, 32.0F, Align.left);
    this.claimAllButton = UiFactory.createTextButton(AppHelper.getText("CLAIM_ALL"), "btn_positive", new FadeOutTask(this, 0));
    // rebuildItems clears content and enables claimAllButton, so both must be assigned before this
    // call.
    int claimedCount = this.rebuildItems();
    this.getButtonsCell().growX();
    Table buttonsTable = this.getButtonsTable();
    buttonsTable.add(this.claimAllButton).width(180.0F).growX().padRight(12.0F).right();
    buttonsTable.addActor(timerGroup);
    float height;
    if (AppHelper.isInactive()) {
      height = 500.0F;
    } else {
      height = 720.0F;
    }

    ScrollPane scroll = new ScrollPane(this.content);
    this.scrollPane = scroll;
    table.add(scroll).height(height);
    int threshold;
    if (AppHelper.isInactive()) {
      threshold = 18;
    } else {
      threshold = 16;
    }

    // When more days are claimed than fit in the visible rows (18 = three rows of 6 when
    // isInactive, 16 = four rows of 4 otherwise), the pane jumps to y 0, the bottom of the
    // content; for example, 20 claimed days in the six-column layout trigger the jump.
    if (claimedCount > threshold) {
      scroll = this.scrollPane;
      scroll.scrollTo(0.0F, 0.0F, 0.0F, 0.0F, false, true);
    }

  }

  /**
   * Returns how many day buttons are in state 3. A new row starts after every perRow buttons; for
   * example, 7 rewards at 4 per row make a row of 4 and a row of 3.
   */
  public final int rebuildItems() {
    this.content.clearChildren();
    this.itemCells = new HashMap();
    int perRow;
    if (AppHelper.isInactive()) {
      perRow = 6;
    } else {
      perRow = 4;
    }

    int claimedCount = 0;
    int count = 0;

    for (AttendanceReward reward : (Collection<AttendanceReward>) AttendanceReward.rewardsByDay.values()) {
      AttendanceDayButton dayButton = new AttendanceDayButton(this, reward);
      if (dayButton.state == 3) {
        ++claimedCount;
      }

      this.itemCells.put(reward.day, dayButton);
      this.content.add(dayButton);
      ++count;
      if (count % perRow == 0) {
        this.content.row();
      }
    }

    VisTextButton button = this.claimAllButton;
    AppHelper.setButtonEnabled(button, this.owner.isClaimable());
    return claimedCount;
  }

  @Override
  public final void stageChanged() {
    super.stageChanged();
    SaveableModule owner = this.owner;
    GameController controller = (GameController)owner.session;
    // The handler is removed first and then re-added only while on a stage, so it is never
    // registered twice.
    controller.removeListener(owner, this);
    if (this.getStage() != null) {
      controller = (GameController)owner.session;
      controller.addListener(owner, this);
    }

  }
}
