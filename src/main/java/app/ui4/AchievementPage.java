/*
 * A popup that lists mission schedules and achievement groups in one segmented control, with a
 * detail container for the selected entry and a wallet panel. For each entry it keeps a pulsing
 * notice image in actors, and updateStates sets whether each one is visible. Selecting an entry
 * fills the container through updateDetail, with a MissionRewardPanel for a Schedule or a
 * RewardSummaryPanel for a group. The two MatchCallback listeners are registered on the mission
 * and achievement state in the constructor. They are removed when the page leaves the stage, which
 * also disposes the wallet and the loaded resources; the resources are reopened when the page
 * returns.
 */
package app.ui4;

import app.dispatch.DisposableRegistry;
import app.dispatch.ResultDispatcher;
import app.game.AppHelper;
import app.game.UiFactory;
import app.game2.Achievement;
import app.game2.AchievementGroup;
import app.game2.GameData;
import app.game2.Schedule;
import app.game2.UserMissionData;
import app.game3.GameController;
import app.game3.QuestData;
import app.game3.TimedEventScheduler;
import app.replay.ActionCallback2;
import app.ui.ButtonGridTable;
import app.ui.PopupScreen;
import app.ui.WalletPanel;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.kotcrab.vis.ui.widget.VisImage;
import app.locale.Localizer;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import com.badlogic.gdx.utils.Align;

public final class AchievementPage extends PopupScreen {
  public final DisposableRegistry resources = new DisposableRegistry();
  public final TextureAtlas atlas;
  public final ButtonFactory achievementList;
  public final Container detailContainer;
  public final WalletPanel progressBar;
  /**
   * Maps each list key, a Schedule or an AchievementGroup, to its notice image.
   */
  public final HashMap actors = new HashMap();
  public final GameController gameData;
  public final TimedEventScheduler achievementEvent;
  public final QuestData claimEvent;
  public final MatchCallback achievementListener;
  public final MatchCallback claimListener;

  public AchievementPage(Object initialSelection) {
    super();
    this.gameData = GameController.getInstance();
    this.achievementEvent = this.gameData.missionState;
    this.claimEvent = this.gameData.achievementState;
    this.achievementListener = new MatchCallback(this, 0);
    this.claimListener = new MatchCallback(this, 1);
    this.setTitle(AppHelper.getText("HOME.QUEST"));
    this.atlas = AppHelper.loadAtlas("skin/achievement.atlas", this.resources);
    this.achievementList = new ButtonFactory(this);
    UiFactory.applySegmentedControlStyle(this.achievementList);
    // Schedules are added before achievement groups, and the same addAchievement path serves both.
    Iterator iterator = GameData.scheduledMissions.keySet().iterator();

    while(iterator.hasNext()) {
      Schedule schedule = (Schedule)iterator.next();
      this.addAchievement(schedule, schedule.code);
    }

    iterator = AchievementGroup.groupsByCode.values().iterator();

    while(iterator.hasNext()) {
      AchievementGroup group = (AchievementGroup)iterator.next();
      String code = group.code;
      this.addAchievement(group, code);
    }

    // A requested selection is used only if it is one of the list's keys; otherwise the first key
    // is taken, and with no entries at all next() throws NoSuchElementException.
    if (initialSelection != null && this.achievementList.entries.containsKey(initialSelection)) {
      this.achievementList.setSelected(initialSelection, false);
    } else {
      ButtonGridTable list = this.achievementList;
      initialSelection = list.entries.keySet().iterator().next();
      list.setSelected(initialSelection, false);
    }

    // This needs only actors, so it can run before the detail container exists.
    this.updateStates();
    this.detailContainer = new Container().fill();
    this.progressBar = new WalletPanel(this.gameData);
    this.addActor(this.detailContainer);
    this.addActor(this.achievementList);
    this.addActor(this.progressBar);
    this.gameData.addListener(this.achievementEvent, this.achievementListener);
    this.gameData.addListener(this.claimEvent, this.claimListener);
    this.achievementList.addListener(new ClickRefreshListener(this));
    // This runs last because it puts a panel into detailContainer, which is created above.
    this.updateDetail();
  }

  @Override
  public final void onRelayout(boolean force) {
    ButtonFactory list = this.achievementList;
    Container container = this.detailContainer;
    if (AppHelper.isInactive()) {
      container.setSize(900.0F, AppHelper.getWorldHeight() - 104 - 32.0F);
      container.setPosition(AppHelper.getCenterX() + 120, 16.0F, Align.bottom);
      UiFactory.setOrientation(list, 1);
      list.setWidth(260.0F);
      // The list is placed from the container's position, so the container must be sized and
      // placed first.
      float x = container.getX() - 8.0F;
      float y = container.getY();
      list.setPosition(x, container.getHeight() / 2.0F + y, Align.right);
    } else {
      UiFactory.setOrientation(list, 2);
      list.setPosition(AppHelper.getCenterX(), 16.0F, Align.bottom);
      container.setSize(AppHelper.getWorldWidth() - 16.0F, AppHelper.getWorldHeight() - 320);
      float x = AppHelper.getCenterX();
      float y = list.getY();
      // Here the order is reversed: the container sits 8 px above the list's top edge, so the list
      // is placed first.
      container.setPosition(x, list.getHeight() + y + 8.0F, Align.bottom);
    }

    this.progressBar.reposition();
  }

  public final void addAchievement(Object key, String code) {
    // Both the icon name and the translation key are built from the code, for a schedule as well
    // as for a group.
    Drawable icon = AppHelper.getDrawable2("ic_achm_" + code);
    String name = Localizer.translate("ACHIEVEMENT_GROUP_NAME.", code);
    this.achievementList.addEntry(key, icon, name);
    VisImage notice = new VisImage("ic_notice");
    notice.setOrigin(1);
    // The notice is scaled around its center (origin 1), from 1.0 up to 1.2 and back over one
    // second, and this repeats forever.
    notice.addAction(Actions.forever(Actions.sequence(Actions.scaleTo(1.2F, 1.2F, 0.5F), Actions.scaleTo(1.0F, 1.0F, 0.5F))));
    this.actors.put(key, notice);
  }

  public final void updateDetail() {
    // Each call builds a new panel and replaces the container's previous actor.
    Object selected = this.achievementList.selectedKey;
    Container container = this.detailContainer;
    if (selected == null) {
      container.setActor((Actor)null);
    } else if (selected instanceof Schedule) {
      TextureAtlas atlas = this.atlas;
      selected = new MissionRewardPanel(atlas, (Schedule)selected);
      container.setActor((Actor)selected);
    } else {
      TextureAtlas atlas = this.atlas;
      selected = new RewardSummaryPanel(atlas, (AchievementGroup)selected);
      container.setActor((Actor)selected);
    }

  }

  public final void updateStates() {
    Iterator iterator = this.actors.entrySet().iterator();

    while(iterator.hasNext()) {
      Map.Entry entry = (Map.Entry)iterator.next();
      Object key = entry.getKey();
      Actor notice = (Actor)entry.getValue();
      ActionCallback2 callback;
      TimedEventScheduler missionState;
      if (key instanceof Schedule) {
        // For schedules, visibility is not set here; it is left to the callback handed to
        // loadInventory, which may complete later.
        callback = new ActionCallback2(notice, 27);
        missionState = this.achievementEvent;
        Schedule schedule = (Schedule)key;
        missionState.loadInventory(schedule, new ResultDispatcher(17, (UserMissionData)missionState, callback));
      }

      if (key instanceof AchievementGroup) {
        Iterator achievements = ((AchievementGroup)key).achievements.iterator();

        // The loop stops at the first achievement with an unclaimed step and shows the notice; if
        // the group has none, or no achievements at all, the notice is hidden.
        while(true) {
          boolean visible;
          if (achievements.hasNext()) {
            Achievement achievement = (Achievement)achievements.next();
            if (!achievement.hasUnclaimed(this.claimEvent)) {
              continue;
            }

            visible = true;
          } else {
            visible = false;
          }

          notice.setVisible(visible);
          break;
        }
      }
    }

  }

  @Override
  public final void stageChanged() {
    super.stageChanged();
    // Leaving the stage removes both listeners, disposes the wallet and releases the atlas
    // resources; returning reopens only the resources.
    if (this.getStage() == null) {
      MatchCallback listener = this.achievementListener;
      TimedEventScheduler missionState = this.achievementEvent;
      GameController controller = this.gameData;
      controller.removeListener(missionState, listener);
      listener = this.claimListener;
      controller.removeListener(this.claimEvent, listener);
      WalletPanel panel = this.progressBar;
      if (panel != null) {
        panel.dispose();
      }

      this.resources.dispose();
    } else {
      this.resources.reopen();
    }
  }
}
