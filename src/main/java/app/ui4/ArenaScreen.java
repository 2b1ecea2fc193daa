/*
 * Builds and lays out the arena selection screen. build() branches on whether the current
 * GameController is an OnlineSessionClient. If it is, build() creates a paged row of arena buttons
 * plus rank and quick-match buttons. Otherwise it creates an account-switch table. layoutContent()
 * relies on the fields build() left set and follows the same branch. In the online case it also
 * picks which arena page to show, using a saved preference or the arena availability state.
 * clearViews() releases the wallet panel and the atlas held in tempResources, which the next
 * build() reopens and reloads.
 */
package app.ui4;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.kotcrab.vis.ui.widget.PagedScrollPane;
import com.kotcrab.vis.ui.widget.VisButton;
import com.kotcrab.vis.ui.widget.VisImage;
import com.kotcrab.vis.ui.widget.VisImageTextButton;
import com.kotcrab.vis.ui.widget.VisLabel;
import com.kotcrab.vis.ui.widget.VisTable;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Objects;

import androidx.recyclerview.widget.StringHelpers;
import app.dispatch.DisposableRegistry;
import app.dispatch.TextFormat;
import app.game.AppHelper;
import app.game.GameApp;
import app.game.UiFactory;
import app.game2.Arena;
import app.game2.ArenaData;
import app.game2.ArenaUnlockReward;
import app.game2.ChestReward;
import app.game2.Cue;
import app.game2.ItemReward;
import app.game2.MilestoneReward;
import app.game2.ProgressListener;
import app.game2.Resource;
import app.game2.Reward;
import app.game2.UserArenaData;
import app.game3.GameController;
import app.locale.Localizer;
import app.math.Angles;
import app.network.handlers.OnlineSessionClient;
import app.progression.MatchAction;
import app.progression.NetworkAction;
import app.ui.IconLabel;
import app.ui.ProgressBarBase;
import app.ui.WalletPanel;
import app.tasks.AccountSwitchListener;

public final class ArenaScreen extends GameScreen
{

  public GameController controller;

  public WalletPanel walletPanel;

  public ModeSelectBar infoPanel;

  public VisImageTextButton rankButton;

  public VisButton quickMatchButton;

  public WidgetGroup contentArea;

  /**
   * One button per arena, in Arena.arenasByCode iteration order, each carrying its Arena as user
   * object. It is null outside the online branch.
   */
  public LinkedList arenaButtons;


  /**
   * Set only when the controller is not an OnlineSessionClient; layoutContent refreshes it when
   * non-null.
   */
  public StorageSlotsTable accountSwitcher;


  public TextureAtlas atlas;

  /**
   * Owns the atlas loaded in build(). It is disposed and reopened at the start of each build() and
   * disposed again in clearViews().
   */
  public final DisposableRegistry tempResources = new DisposableRegistry();


  public ArenaScreen(final GameScreen parent)
  {
    super("Arena", parent);
  }


  /**
   * Linear scan comparing each button's Arena code with the given code. It returns null when
   * nothing matches; a null code never matches, because arena.code.equals(null) is false. It
   * requires arenaButtons to be non-null.
   */
  public final Actor findArenaButton( final String code )
  {
    for (final Iterator it = arenaButtons.iterator(); it.hasNext(); )
    {
      final Actor actor = (Actor) it.next();
      final Arena arena = (Arena) actor.getUserObject();
      if (arena != null && arena.code.equals(code))
        return actor;
    }

    return null;
  }

  @Override
  public final void build()
  {
    final DisposableRegistry tempResources = this.tempResources;
    // Resources from a previous build() are released first, and the registry is reopened so the
    // new atlas can be registered in it.
    tempResources.dispose();
    tempResources.reopen();

    atlas = AppHelper.loadAtlas("skin/arena.atlas", tempResources);

    // super.build() runs before the title swap below, which reads titleLabel's text and style.
    super.build();

    controller = GameController.getCurrent();


    final String rule = AppHelper.game.ruleName;
    final IconLabel ruleLabel = new IconLabel("icon_rule_" + rule, titleLabel.getText(), titleLabel.getStyle());
    ruleLabel.setIconPadding(-36.0f);
    ruleLabel.fixedIconHeight = 36.0f;
    ruleLabel.invalidate();
    ruleLabel.setIconOffset(0.0f, -20.0f);
    // The old title is removed from the stage so only the icon version, keyed by the current rule
    // name, stays shown.
    titleLabel.remove();
    titleLabel = ruleLabel;
    stage.addActor(ruleLabel);


    if (controller instanceof OnlineSessionClient)
    {
      arenaButtons = new LinkedList();

      final HorizontalGroup arenaButtonGroup = new HorizontalGroup();
      arenaButtonGroup.align(Align.bottom).space(48.0f);
      for (final Iterator it = Arena.arenasByCode.values().iterator(); it.hasNext();)
      {
        final Arena arena = (Arena) it.next();

        // The background region is named after the arena code plus "-bg", and the button takes the
        // drawable's minimum size.
        final TextureAtlas.AtlasRegion bgRegion = atlas.findRegion(arena.code + "-bg");
        final Drawable bgDrawable = bgRegion == null ? null : new TextureRegionDrawable(bgRegion);
        // With no background region the button width and height fall back to 0.
        final float width = bgDrawable == null ? 0.0f : bgDrawable.getMinWidth();
        final float height = bgDrawable == null ? 0.0f : bgDrawable.getMinHeight();

        final Button.ButtonStyle buttonStyle = new Button.ButtonStyle();
        buttonStyle.up = bgDrawable;
        final VisButton arenaButton = new VisButton(buttonStyle);
        arenaButton.defaults().space(8.0f);
        arenaButton.setTransform(true);
        arenaButton.setSize(width, height);
        // The origin is centred horizontally and 128 up, so the 0.75 scale here and the later 1.0
        // or 1.2 selection scale pivot around that point; setTransform(true) is what lets that
        // scale apply to children.
        arenaButton.setOrigin(arenaButton.getWidth() / 2.0f, 128);


        final TextureAtlas.AtlasRegion labelRegion = atlas.findRegion(arena.code);
        final TextureAtlas cueAtlas = ((GameApp) AppHelper.game).getCueAtlas();
        final TextureAtlas.AtlasRegion cueRegion = cueAtlas.findRegion(arena.code);

        final Drawable labelDrawable = labelRegion == null ? null : new TextureRegionDrawable(labelRegion);
        final Image arenaLabel = new Image(labelDrawable);

        final TextureRegionDrawable cue1Drawable = cueRegion == null ? null : new TextureRegionDrawable(cueRegion);
        final Image cue1Image = new Image(cue1Drawable);

        // Each Image gets its own drawable of the same cue region. They are rotated 32 and 196
        // degrees (360 − 164), and the container clips them to the button's size.
        final TextureRegionDrawable cue2Drawable = cueRegion == null ? null : new TextureRegionDrawable(cueRegion);
        final Image cue2Image = new Image(cue2Drawable);


        arenaLabel.setPosition(20.0f, arenaButton.getHeight() - 24.0f, Align.top | Align.left);
        cue1Image.setOrigin(Align.center);
        cue1Image.setPosition(72.0f, arenaButton.getHeight() - 208.0f, Align.center);
        cue1Image.setRotation(32.0f);
        cue2Image.setOrigin(Align.center);
        cue2Image.setPosition(92.0f, arenaButton.getHeight() - 226.0f, Align.center);
        cue2Image.setRotation(360 - 164.0f);

        final VisTable cueContainer = new VisTable();
        cueContainer.setSize(width, height);
        cueContainer.clip();
        cueContainer.addActor(cue1Image);
        cueContainer.addActor(cue2Image);

        arenaButton.addActor(cueContainer);
        arenaButton.addActor(arenaLabel);


        final ChestReward chestReward = arena.reward;
        final ItemReward item = Localizer.resolve(chestReward);

        final Label.LabelStyle labelStyle = new Label.LabelStyle();
        labelStyle.background = AppHelper.getDrawable2("bg_arena_reward");

        final Array rewardActors = new Array();
        // The reward label is added only when the chest resolves to an item; it is also recorded
        // in rewardActors so it can be dimmed if the arena is locked.
        if (item != null)
        {
          labelStyle.font = AppHelper.getFont2("b-medium");
          final String text = TextFormat.replace(AppHelper.getText("ARENA.REWARD"), "$reward$", TextFormat.formatNumber(item.amount));
          final Label rewardLabel = new IconLabel(item.kind.name(), text, labelStyle);
          ((IconLabel) rewardLabel).setIconAlign(Align.right);
          ((IconLabel) rewardLabel).setIconPadding(8.0f);
          rewardLabel.setAlignment(Align.center);
          ((IconLabel) rewardLabel).setFixedIconHeight(32.0f);
          rewardLabel.setPosition(width / 2.0f, 228.0f, Align.center);
          rewardLabel.pack();
          arenaButton.addActor(rewardLabel);
          rewardActors.add(rewardLabel);
        }


        arenaButton.row();

        final Resource trophyResource = Resource.trophy;
        final LinkedHashMap arenaCost = arena.cost;
        final long arenaRequirement = Resource.countOf(arenaCost, trophyResource);
        // Net trophies per win: the chest's trophy amount minus the trophy cost. For example, a
        // chest of 30 trophies with a cost of 10 gives +20.
        final long matchReward = Localizer.amountOf(chestReward, trophyResource) - arenaRequirement;
        final ArenaData arenaData = controller.chipState.getArenaData(arena);
        final int wins = arenaData == null ? 0 : arenaData.wins;


        final Table progressInfoTable = new VisTable();
        progressInfoTable.defaults().space(16.0f);
        final Group rewardGroup = new ArenaTrophyGroup("REWARD", StringHelpers.j(matchReward, "+"));
        final Group costGroup = new ArenaTrophyGroup("COST", StringHelpers.j(arenaRequirement, "-"));
        // The maximum is clearRequirement × matchReward, and the current value is clamped by
        // min(). For example, clearRequirement 5, matchReward 20 and 7 wins give max 100 and value
        // 100.
        final ProgressBarBase progressBar = UiFactory.createProgressBar(arena.clearRequirement * matchReward, Math.min(wins, arena.clearRequirement) * matchReward, "ic_trophy_small");
        progressInfoTable.add(rewardGroup);
        progressInfoTable.add(progressBar).growX().padTop(24.0f);
        progressInfoTable.add(costGroup);


        arenaButton.add(progressInfoTable).growX().padLeft(40.0f).padRight(40.0f).padTop(280.0f).colspan(2).row();

        // This is unclamped, so extra wins make it negative. Any value ≤ 0 selects the
        // ARENA.CLEARED text, otherwise ARENA.CLEAR with the remaining amount.
        final long remainingMatchReward = (arena.clearRequirement - wins) * matchReward;

        final String messageText = TextFormat.replace(
            TextFormat.replace(AppHelper.getText(remainingMatchReward <= 0L ? "ARENA.CLEARED" : "ARENA.CLEAR"), "$remain$", TextFormat.formatPattern(remainingMatchReward, "#,###")),
            "$cue$",
            Cue.byCode(arena.code).getName()
        );
        final Label messageLabel = new VisLabel(messageText, "m-b-small");
        messageLabel.setWrap(true);
        messageLabel.setAlignment(Align.center);
        arenaButton.add(messageLabel).growX().padLeft(64.0f).padRight(64.0f).colspan(2).row();


        // The cell is created empty so the cost label can be placed into it only when a spendable
        // cost exists; otherwise its actor stays null.
        final Cell bottomLeftCell = arenaButton.add().left().bottom().padBottom(24.0f).padLeft(12.0f);

        final Map.Entry costEntry = Resource.findSpendable(arenaCost);
        if (costEntry != null)
        {
          final IconLabel costLabel = new IconLabel(
              TextFormat.replace(AppHelper.getText("ARENA.COST"), "$cost$", TextFormat.formatNumber(((Integer) costEntry.getValue()).intValue())),
              ((Resource) costEntry.getKey()).name(),
              "bg_glass_30"
          );
          costLabel.setIconAlign(Align.right);
          costLabel.setIconPadding(4.0f);
          costLabel.setFixedIconHeight(20.0f);
          bottomLeftCell.setActor(costLabel);
        }


        final boolean guideline = arena.guideline;
        final String angleText = Angles.format(arena.callRequirement, arena.cushionRequirement, guideline);

        final Cell bottomRightCell = arenaButton.add(new VisLabel(angleText, "bg_glass_30")).expand().right().bottom().padBottom(24.0f).padRight(12.0f);


        // An arena with no data, or data that is not available, is drawn locked and made
        // untouchable.
        if (arenaData == null || !arenaData.isAvailable())
        {
          final Drawable lockDrawable = AppHelper.getDrawable2("icon_lock");
          final VisImage lockImage = new VisImage(lockDrawable);
          lockImage.setPosition(406.0f, 448.0f, Align.center);
          arenaButton.addActor(lockImage);

          // threshold of the first milestone that unlocks this arena
          Integer requiredQuantity = null;
          // Milestones are scanned in order, and the first one whose rewards include an
          // ArenaUnlockReward for this arena code wins. When none matches, requiredQuantity stays
          // null and no unlock label is shown.
          for (final Iterator milestones = MilestoneReward.thresholds.iterator(); milestones.hasNext(); )
          {
            final MilestoneReward milestoneReward = (MilestoneReward) milestones.next();
            if (Localizer.findMatching(milestoneReward,
                (final Reward unlockReward) -> unlockReward instanceof ArenaUnlockReward && Objects.equals(((ArenaUnlockReward) unlockReward).arena.code, arena.code)) != null)
            {
              requiredQuantity = milestoneReward.threshold;
              break;
            }
          }


          if (requiredQuantity != null)
          {
            labelStyle.font = AppHelper.getFont2("b-large");

            final String text = AppHelper.getText("ARENA.UNLOCK") + " " + requiredQuantity;
            final Label rewardLabel = new IconLabel("trophy", text, labelStyle);
            ((IconLabel) rewardLabel).setIconAlign(Align.right);
            ((IconLabel) rewardLabel).setIconPadding(8.0f);
            rewardLabel.setAlignment(Align.center);
            ((IconLabel) rewardLabel).setFixedIconHeight(32.0f);
            rewardLabel.pack();
            rewardLabel.setPosition(width / 2.0f, 280.0f, Align.center);
            arenaButton.addActor(rewardLabel);
            rewardActors.add(rewardLabel);
          }


          final Actor bottomLeft = bottomLeftCell.getActor();
          final Actor bottomRight = bottomRightCell.getActor();

          // Every visible part of the button is collected for dimming. bottomLeft is null when no
          // cost label was placed, which the null check in the loop below handles.
          rewardActors.addAll(arenaLabel, cue1Image, cue2Image, messageLabel, progressBar.label, bottomLeft, bottomRight, lockImage);
          rewardActors.addAll(rewardGroup.getChildren());
          rewardActors.addAll(costGroup.getChildren());

          final Color panelColor = new Color(0.6f, 0.6f, 0.6f, 1.0f);
          // The background is tinted with the same 0.6 grey as the children, so the whole locked
          // button looks uniformly darkened.
          buttonStyle.up = AppHelper.tintDrawable(buttonStyle.up, panelColor);

          for (final Iterator actorIt = rewardActors.iterator(); actorIt.hasNext(); )
          {
            final Actor actor = (Actor) actorIt.next();
            if (actor != null)
              actor.setColor(panelColor);
          }

          arenaButton.setTouchable(Touchable.disabled);
        }
        else
        {
          // Only unlocked arenas get a click action, which carries the arena itself.
          AppHelper.addClickAction(arenaButton, new NetworkAction(arena, this, null, 0), false);
        }


        arenaButtons.add(arenaButton);

        arenaButton.setScale(0.75f);

        arenaButtonGroup.addActor(arenaButton);


        // The user object is what findArenaButton and layoutContent use to map a button back to
        // its Arena.
        arenaButton.setUserObject(arena);
      }

      // The padding is the first button's width plus the group spacing on each side. For example,
      // width 600 and space 48 give 648 left and right.
      if (!arenaButtons.isEmpty())
      {
        final float width = ((Actor) arenaButtons.getFirst()).getWidth();
        final float padding = arenaButtonGroup.getSpace() + width;
        arenaButtonGroup.pad(0.0f, padding, 24.0f, padding);
      }

      final ScrollPane arenaPager = new PagedScrollPane(arenaButtonGroup);
      contentArea = arenaPager;
      arenaPager.setFlingTime(0.3f);


      rankButton = UiFactory.createPaddedImageTextButton("ic_rank", AppHelper.getText("RANKING"), "btn_green_glass", new MatchAction(1, null, null));
      rankButton.setWidth(180.0f);

      final Button.ButtonStyle quickMatchButtonStyle = new Button.ButtonStyle();
      quickMatchButtonStyle.up = AppHelper.getDrawable2("btn_quick_match");
      quickMatchButton = new VisButton(quickMatchButtonStyle);
      quickMatchButton.setTransform(true);

      // The pulse grows by 0.1 over 0.2 s, shrinks back over 0.2 s and waits 0.6 s, a 1.0 s cycle
      // repeated forever; setTransform(true) above is needed for the scale to render.
      final Action scaleUpAction = Actions.scaleBy(0.1f, 0.1f, 0.2f, Interpolation.fastSlow);
      final Action scaleDownAction = Actions.scaleBy(-0.1f, -0.1f, 0.2f, Interpolation.slowFast);
      final Action delayAction = Actions.delay(0.6f);
      final Action sequenceAction = Actions.sequence(scaleUpAction, scaleDownAction, delayAction);
      final Action foreverAction = Actions.forever(sequenceAction);
      quickMatchButton.addAction(foreverAction);

      quickMatchButton.add(new VisLabel(AppHelper.getText("QUICK_MATCH"), "b-medium", 0xACD1FDFF, 0x183659FF)).padLeft(24.0f);

      quickMatchButton.add(new VisImage("ic_quick_match")).pad(-24.0f, -40.0f, -24.0f, -24.0f);
      quickMatchButton.pack();
      // The origin is set only after pack(), because Align.center needs the final size so the
      // pulse scales around the middle.
      quickMatchButton.setOrigin(Align.center);

      // A null arena distinguishes the quick-match action from the per-arena actions.
      AppHelper.addClickAction(quickMatchButton, new NetworkAction(null, this, null, 0), false);

      accountSwitcher = null;
    }
    else
    {
      final LinkedList activeAccounts = new LinkedList();
      final GameApp app = (GameApp) AppHelper.game;
      for (final Iterator it = app.getEnvironments().entrySet().iterator(); it.hasNext();)
      {
        final Map.Entry<String, ProgressListener> entry = (Map.Entry<String, ProgressListener>) it.next();
        // Only environments whose listener reports isPaused() are offered as account choices.
        if (entry.getValue().isPaused())
        {
          activeAccounts.add(entry.getKey());
        }
      }

      final GameApp gameApp = (GameApp) AppHelper.game;
      final AccountSwitchListener accountSwitchListener = new AccountSwitchListener(gameApp, 0);

      final Table switchAccountTable = new VisTable();
      accountSwitcher = new StorageSlotsTable(AppHelper.getText("ARENA.SWITCH_ACCOUNT"), AppHelper.getText("ARENA.SWITCH_ACCOUNT.MESSAGE"), activeAccounts, accountSwitchListener);
      switchAccountTable.add(accountSwitcher).grow();
      // The online-only fields are nulled so layoutContent and the stage additions below skip
      // them.
      arenaButtons = null;
      rankButton = null;
      quickMatchButton = null;
      contentArea = switchAccountTable;
    }


    // The info panel is created whenever a controller exists but is added to the stage only in the
    // online case, while layoutContent still sizes it.
    if (controller != null)
    {
      walletPanel = new WalletPanel(controller);
      infoPanel = new ModeSelectBar(controller);
      infoPanel.space(32.0f).wrap().wrapSpace(32.0f);


      stage.addActor(walletPanel);


      if (controller instanceof OnlineSessionClient)
        stage.addActor(infoPanel);
    }
    else
    {
      walletPanel = null;
      infoPanel = null;
    }

    // contentArea is set in both branches, so this add is always valid.
    stage.addActor(contentArea);


    if (rankButton != null)
    {
      stage.addActor(rankButton);
    }

    if (quickMatchButton != null)
    {
      stage.addActor(quickMatchButton);
    }
  }

  @Override
  public final void clearViews()
  {
    // The wallet panel is disposed as well as dropped; the info panel is only dropped. Disposing
    // tempResources releases the arena atlas until the next build().
    super.clearViews();

    if (walletPanel != null)
    {
      walletPanel.dispose();
      walletPanel = null;
    }

    infoPanel = null;

    tempResources.dispose();
  }


  @Override
  public final void layoutContent(final boolean isOrientationFlippedRecently)
  {
    // This branch assumes build() ran with the same controller, since it dereferences rankButton
    // and casts contentArea to PagedScrollPane.
    if (controller instanceof OnlineSessionClient)
    {
      rankButton.setPosition(backButton.getX() - 16.0f, AppHelper.getWorldHeight() - 54, Align.right);
      // The height and vertical offset depend on AppHelper.isInactive(): 520 and +44 when true,
      // 680 and +128 otherwise.
      contentArea.setSize(AppHelper.getWorldWidth() - 16, AppHelper.isInactive() ? 520.0f : 680.0f);
      contentArea.setPosition(AppHelper.getCenterX(), AppHelper.getCenterY() + (AppHelper.isInactive() ? 44 : 128), Align.center);

      final Preferences prefs = Gdx.app.getPreferences("setting");
      // The saved arena code is read from the "setting" preferences. A missing key yields null and
      // therefore no button.
      Actor arena = findArenaButton(prefs.getString("arenaCode", null));

      final UserArenaData arenaState = controller.chipState;
      if (arena != null)
      {
        final ArenaData data = arenaState.getArenaData((Arena) arena.getUserObject());
        // A saved arena that is now locked is discarded so the fallback below picks one.
        if (data == null || !data.isAvailable())
          arena = null;
      }

      if (arena == null)
      {
        // select the last arena of the leading run of available arenas
        for (final Iterator it = Arena.arenasByCode.values().iterator(); it.hasNext();)
        {
          final Arena a = (Arena) it.next();
          final ArenaData data = arenaState.getArenaData(a);
          if (data == null || !data.isAvailable())
            break;

          arena = findArenaButton(a.code);
        }
      }

      if (arena != null)
      {
        // The chosen button grows from its default 0.75 to 1.2, or 1.0 when inactive.
        arena.setScale(AppHelper.isInactive() ? 1.0f : 1.2f);
        ((PagedScrollPane) contentArea).scrollToPage(arena, false);
        ((PagedScrollPane) contentArea).updateVisualScroll();
      }
    }
    else
    {
      contentArea.setSize(AppHelper.getWorldWidth() - 32, AppHelper.getWorldHeight() - 192);
      contentArea.setPosition(16.0f, 80.0f);
    }

    if (walletPanel != null)
    {
      walletPanel.reposition();
    }

    // The following if/else is nested under the infoPanel check, so without a controller the
    // quick-match button is not repositioned here.
    if (infoPanel != null)
    if (AppHelper.isInactive())
    {
      infoPanel.setSize(800.0f, 180.0f);
      // When inactive, the info panel is wide and low (800×180) and the quick-match button sits at
      // the right; otherwise it is a tall 400×360 panel and the button is centred near the top.
      infoPanel.setPosition(AppHelper.getCenterX(), AppHelper.getCenterY() / 4.0f, Align.center);
      if (quickMatchButton != null)
      {
        quickMatchButton.setPosition(AppHelper.getWorldWidth() * 0.85f, AppHelper.getWorldHeight() * 0.8f, Align.center);
      }
    }
    else
    {
      infoPanel.setSize(400.0f, 360.0f);
      infoPanel.setPosition(AppHelper.getCenterX(), AppHelper.getCenterY() / 2.0f - 128.0f, Align.center);
      if (quickMatchButton != null)
      {
        quickMatchButton.setPosition(AppHelper.getCenterX(), AppHelper.getWorldHeight() * 0.81f, Align.center);
      }
    }

    if (accountSwitcher != null)
    {
      // The account table refreshes its contents on every layout pass.
      accountSwitcher.updateUI();
    }
  }
}
