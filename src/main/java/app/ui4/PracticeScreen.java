package app.ui4;

import app.dispatch.DisposableRegistry;
import app.game.AppHelper;
import app.game2.Campaign;
import app.game3.GameController;
import app.ui.WalletPanel;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.kotcrab.vis.ui.widget.VisImage;
import com.kotcrab.vis.ui.widget.VisLabel;

import java.util.Iterator;
import java.util.LinkedList;
import com.badlogic.gdx.utils.Align;

public final class PracticeScreen extends GameScreen {
  /**
   * Disposed and reopened at the start of every build, and disposed again in clearViews.
   */
  public final DisposableRegistry assetCache = new DisposableRegistry();
  public StagePager pager;
  public final GameController repository = GameController.getInstance();
  public String campaignCode;
  public ChestProgressBar levelList;
  public final VisLabel titleLabel3 = new VisLabel("", "b-large");
  /**
   * One Container per page, in campaignsByCode order. selectCampaign indexes it by the numeric
   * campaign code minus one.
   */
  public final LinkedList levelButtons = new LinkedList();
  public final HorizontalGroup levelGroup = new HorizontalGroup();
  public final LinkedList starIcons = new LinkedList();
  public final HorizontalGroup starRow = new HorizontalGroup().space(16.0f);
  /**
   * Set by rebuildLevelList to the page whose campaign code equals campaignCode.
   */
  public Actor selectedLevel = null;
  public final Drawable circleIcon = AppHelper.getDrawable2("circle48");
  public final Color activeColor = new Color(15007692);
  public final Color inactiveColor = new Color(12648320);
  public WalletPanel bottomBar;

  public PracticeScreen(GameScreen prev) {
    super("Practice", prev);
  }

  /**
   * Saves the given campaign code, disables input on the screen's root group,
   * rebuilds the level list and scrolls the pager to the campaign's page.
   * Does nothing when the code is null or empty.
   *
   * @param campaignCode the numeric, one-based campaign code to select
   */
  public final void selectCampaign(String campaignCode) {
    if (campaignCode == null || campaignCode.isEmpty()) {
      return;
    }
    // Skipped when the stage has not been created yet.
    if (PracticeScreen.this.stage != null) {
      PracticeScreen.this.stage.setTouchable(Touchable.disabled);
    }

    Preferences pref = Gdx.app.getPreferences("setting");
    pref.putString("campaignCode", campaignCode);
    pref.flush();
    PracticeScreen.this.rebuildLevelList();
    // levelList is null before build or after clearViews, so this recreates it from the campaign
    // state.
    if (PracticeScreen.this.levelList == null) {
      PracticeScreen.this.levelList = new ChestProgressBar();
      Campaign g = Campaign.getByCode(PracticeScreen.this.campaignCode);
      PracticeScreen.this.levelList.setChestData(PracticeScreen.this.repository.getCampaignState(g));
    }
    // Campaign code "3" maps to page index 2. parseInt throws on a non-numeric code, and get
    // throws when fewer pages exist than the code.
    int levelNum = Integer.parseInt(campaignCode);
    PracticeScreen.this.pager.scrollToPage((Actor) PracticeScreen.this.levelButtons.get(levelNum - 1), false);
  }

  /**
   * Rebuilds the pager's pages from scratch and needs pager to exist already. Clearing first keeps
   * repeated calls from stacking duplicate pages.
   */
  public final void rebuildLevelList() {
    PracticeScreen.this.levelButtons.clear();
    PracticeScreen.this.levelGroup.clearChildren();
    Iterator outerIter = Campaign.campaignsByCode.values().iterator();
    while (outerIter.hasNext()) {
      Campaign g = (Campaign) outerIter.next();
      String code = g.code;

      // A campaign gets a page only if every campaign listed before it is completed
      outerLoop:
      while (true) {
          // The scan starts over from the first campaign each time. For example, with campaigns 1,
          // 2 and 3 and only 1 completed, pages are built for 1 and 2, while 3 stops at the
          // incomplete 2.
          Iterator innerIter = Campaign.campaignsByCode.values().iterator();
          while (innerIter.hasNext()) {
            Campaign other = (Campaign) innerIter.next();
            GameController repository = PracticeScreen.this.repository;
            CampaignStageGroup grp;
            if (!other.code.equals(code)) {
              if (!repository.getCampaignState(other).isCompleted()) {
            break outerLoop;
              }
            } else {
              grp = new CampaignStageGroup(repository, PracticeScreen.this, g);
              grp.setWidth(AppHelper.getWorldWidth() - 120);
              Container<Actor> container = new Container(grp);
              // The left and right pads cancel out in the packed width, so each page keeps the
              // group's width while the group sits half a pager width to the right.
              container.pad(0.0f, PracticeScreen.this.pager.getWidth() / 2, 0.0f, -PracticeScreen.this.pager.getWidth() / 2);
              PracticeScreen.this.levelButtons.add(container);
              container.pack();
              PracticeScreen.this.levelGroup.addActor(container);
              grp.setUserObject(g);
              if (g.code.equals(PracticeScreen.this.campaignCode)) {
                PracticeScreen.this.selectedLevel = container;
              }
              break;
            }
        }
        break;
      }
    }

    PracticeScreen.this.pager.setActor(PracticeScreen.this.levelGroup);
  }

  @Override
  public final void build() {
    // Releases the previous build's assets before new ones are loaded.
    this.assetCache.dispose();
    this.assetCache.reopen();
    super.build();
    // A code already held is kept; otherwise the stored code is read, defaulting to "1".
    if (this.campaignCode == null) {
      Preferences pref = Gdx.app.getPreferences("setting");
      this.campaignCode = pref.getString("campaignCode", "1");
    }

    HorizontalGroup extraPad = new HorizontalGroup();
    // levelButtons is empty on a first build, so this padding only applies after pages exist. With
    // a new group's space of 0, a first page 600 wide gives 300 on each side.
    if (!this.levelButtons.isEmpty()) {
      float padding = ((Container) this.levelButtons.getFirst()).getWidth() / 2.0f;
      padding += extraPad.getSpace();
      extraPad.pad(0.0f, padding, 0.0f, padding);
    }
    this.pager = new StagePager(this, extraPad);
    this.pager.setFlingTime(0.3f);
    this.levelList = new ChestProgressBar();
    Campaign g = Campaign.getByCode(this.campaignCode);
    this.titleLabel3.setText(g.getDisplayName());
    this.levelList.setChestData(this.repository.getCampaignState(g));
    this.titleLabel3.setAlignment(1);
    this.bottomBar = new WalletPanel(this.repository);
    this.stage.addActorAt(0, this.pager);
    this.stage.addActor(this.levelList);
    this.stage.addActor(this.titleLabel3);
    this.stage.addActor(this.starRow);
    this.stage.addActor(this.pager);
    this.stage.addActor(this.bottomBar);
  }

  @Override
  public final void clearViews() {
    this.assetCache.dispose();
    super.clearViews();
    // Each entry is a Container that rebuildLevelList filled with a CampaignStageGroup, which is
    // disposed here.
    for (Object container : this.levelButtons) {
      ((CampaignStageGroup) ((Container) container).getActor()).dispose();
    }
    if (this.bottomBar != null) {
      this.bottomBar.dispose();
      // Nulling the field makes a second clearViews call skip the dispose.
      this.bottomBar = null;
    }
    if (this.levelList != null) {
      this.levelList.dispose();
      this.levelList = null;
    }
  }

  @Override
  public final void layoutContent(boolean size) {
    this.pager.setSize(AppHelper.getWorldWidth() - 120, AppHelper.getWorldHeight() - 240);
    this.pager.setPosition(AppHelper.getCenterX(), AppHelper.getCenterY() - 16, Align.center);
    // Pages are only built while the pager's current actor has no children, so later layouts reuse
    // them.
    if (this.pager.getActor().getChildren().isEmpty()) {
      this.rebuildLevelList();
      // Dots are created once, one per page, tinted with inactiveColor. None are created when
      // exactly one page exists; for example, three pages give three dots.
      if (this.starRow.getChildren().isEmpty() && this.levelButtons.size() != 1) {
        int i = 0;
        while (i < this.levelButtons.size()) {
          VisImage icon = new VisImage(AppHelper.tintDrawable(this.circleIcon, this.inactiveColor));
          this.starIcons.add(icon);
          this.starRow.addActor(new Container<>(icon).size(18.0f));
          i++;
        }
      }
    }

    this.pager.layout();
    this.starRow.pack();
    // The dot row sits lower, at 140, while AppHelper.isInactive() holds, and at 240 otherwise.
    this.starRow.setPosition(AppHelper.getCenterX(), AppHelper.isInactive() ? 140.0f : 240.0f, Align.bottom);
    this.titleLabel3.pack();
    this.titleLabel3.setPosition(AppHelper.getCenterX(), AppHelper.getWorldHeight() * 0.85f, Align.top);
    ChestProgressBar chestBar = this.levelList;
    Campaign g = Campaign.getByCode(this.campaignCode);
    // Chest data is refreshed on every layout from the current campaignCode's state.
    chestBar.setChestData(this.repository.getCampaignState(g));
    this.levelList.setPosition(AppHelper.getCenterX(), 30 + 2, Align.bottom);
    this.bottomBar.reposition();
  }
}
