/*
 * Builds a scene2d/VisUI player profile panel: avatar, name and ID rows, practice and trophy
 * progress bars, perk buttons, achievement icons, a rule selector with per-rule stats, a cue panel
 * and optional action buttons. The constructor creates every widget once, and each call to
 * sizeChanged clears the table and re-adds those same widgets in a compact or a stacked layout.
 * The view registers itself as a StateHandler on the player and its cue states. Its invoke method
 * refreshes the name and photo or swaps the shown cue, and stageChanged disposes resources and
 * unregisters when the view leaves the stage.
 */
package app.ui4;

import app.game3.DepotData;
import app.game3.GameController;
import app.game3.SnapshotResetter;
import app.progression.OpenPlayerAction;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.kotcrab.vis.ui.VisUI;
import com.kotcrab.vis.ui.widget.VisButton;
import com.kotcrab.vis.ui.widget.VisImage;
import com.kotcrab.vis.ui.widget.VisImageButton;
import com.kotcrab.vis.ui.widget.VisLabel;
import com.kotcrab.vis.ui.widget.VisTable;
import app.game.AppHelper;
import app.game.ExpTable;
import app.game.UiFactory;
import app.locale.Localizer;
import app.game2.Achievement;
import app.game2.NamedRewardList;
import app.game2.MilestoneProgress;
import app.game2.Arena;
import app.game2.Campaign;
import app.game2.CueData;
import app.game2.GameSession;
import app.game2.StateHandler;
import app.game2.ItemType;
import app.game2.MilestoneReward;
import app.game2.Resource;
import app.game2.TowerFloor;
import app.game2.UserAchievementData;
import app.game2.UserGameData;
import app.network.handlers.HumanPlayer;
import app.network.handlers.OnlineSessionClient;
import app.replay.ActionCallback;
import app.replay.BattleScreen;
import app.replay.ActionCallback2;
import app.replay.StartupAction;
import game.statistic.Statistic;
import app.text.StringFormat;
import app.dispatch.DisposableRegistry;
import app.dispatch.TextFormat;
import app.ui.AvatarWidget;
import app.ui.ButtonGridTable;
import app.ui.CueInfoPanel;
import app.ui.GameMenu;
import app.ui.ScaledDrawableImage;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class PlayerProfileView extends VisTable implements StateHandler {
    /**
     * Maps a rule code to the fragment used in statistic names by buildArenaStats; only these
     * three codes are mapped, and any other code yields null, which string concatenation writes
     * into the statistic name as the text null.
     */
    public static final HashMap ballImageNames = new HashMap<>();

    static {
        ballImageNames.put("eightBall", "8ball");
        ballImageNames.put("nineBall", "9ball");
        ballImageNames.put("tenBall", "10ball");
    }

    /**
     * Packed RGBA8888 value, as libGDX Color(int) expects; used for every value label in this
     * view.
     */
    public final Color textColor = new Color(0xfcff29ff);
    public final GameController player;
    public final Table rulesTable;
    public final ScrollPane achievementsPane;
    public final CueInfoPanel cueView;
    public final AvatarWidget ballView = new AvatarWidget(0);
    public final VisLabel nameLabel = new VisLabel("", "b-medium", textColor);
    public final Table progressTable;
    public final Image avatar = new Image();
    public final HorizontalGroup actionGroup;
    public final VisTable leftPanel = new VisTable();
    public final HorizontalGroup perkGroup = new HorizontalGroup();
    public final VisButton watchButton;
    /**
     * Owns the achievement atlas and loaded photo textures; stageChanged disposes it when the view
     * is detached and reopens it when attached again.
     */
    public final DisposableRegistry resources = new DisposableRegistry();
    /**
     * Field initializers run in textual order before the constructor body, so resources already
     * exists here and the atlas is ready when the constructor calls buildAchievements.
     */
    public final TextureAtlas atlas = AppHelper.loadAtlas("skin/achievement.atlas", resources);

    public PlayerProfileView(GameController player, boolean self) {
        this.player = player;
        this.defaults().space(16);

        // watchButton is final, so every branch below must assign it exactly once, which is why
        // each path without a current game sets it to null.
        if (self) {
            leftPanel.defaults().space(12);
            leftPanel.add(ballView).size(128).pad(8).row();

            if (player instanceof HumanPlayer) {
                final HumanPlayer p = (HumanPlayer) player;
                if (p.currentGame != null) {
                    // The localized text carries $rule$ and $place$ placeholders, filled with the
                    // rule's display text and the arena's display name.
                    String format = profileText("PLAYING");
                    format = TextFormat.format(format, "$rule$", AppHelper.getText("RULE." + p.ruleName));
                    format = TextFormat.format(format, "$place$", Arena.getByCode(p.placeCode).getDisplayName());
                    final String availableText = format;

                    final Button.ButtonStyle style = new Button.ButtonStyle();
                    style.up = AppHelper.getDrawable2("bg_transparent");
                    Label inner = new ScreenWidthLabel(availableText, "m-b-medium");
                    // Ellipsis truncates long match descriptions instead of widening the button.
                    inner.setEllipsis(true);
                    final VisButton button = new VisButton(style);
                    button.add(inner).expandX().left().padLeft(8);

                    Table t = new VisTable().background("btn_level_up").pad(12, 16, 12, 12);
                    t.defaults().space(8);
                    t.add(new VisLabel(AppHelper.getText("WATCH"), "b-medium"));
                    t.add(new VisImage("ic_arrow"));
                    // The negative pad lets the badge table extend 7 px past the cell on every
                    // side, so it overlaps the button edges.
                    button.add(t).pad(-7);

                    AppHelper.addClickAction(button, new app.progression.ActionRunnable(p, 18), false);

                    this.watchButton = button;
                } else {
                    this.watchButton = null;
                }
            } else {
                this.watchButton = null;
            }
        } else {
            leftPanel.defaults().space(16);
            Stack stack = new Stack();
            stack.add(ballView);
            final VisImageButton pen = UiFactory.createImageButtonByName("btn_pen", new StartupAction(25));
            // The pen sits in the top-right corner of the avatar stack, and padRight(-12) pushes
            // it 12 px past the stack's right edge.
            stack.add(new Container<>(pen).top().right().padRight(-12));
            leftPanel.add(stack).size(128).pad(16).row();

            this.watchButton = null;
        }

        nameLabel.setEllipsis(true);
        nameLabel.setAlignment(Align.center);

        Table nameBox = new VisTable();
        nameBox.add(avatar).padLeft(16);
        nameBox.add(nameLabel).width(128).expandX();
        if (self) {
            final Drawable drawable = AppHelper.getDrawable2("btn_copy");
            final ClipboardCopyAction action = new ClipboardCopyAction(player, 0);
            final Button button = UiFactory.createImageButton(drawable, action);
            // the padding goes on the button itself here, not on its cell
            nameBox.add(button.padLeft(64 - drawable.getMinWidth()));
        } else {
            final Drawable drawable = AppHelper.getDrawable2("btn_pen");
            final StartupAction action = new StartupAction(26);
            final Button button = UiFactory.createImageButton(drawable, action);
            // Here the padding goes on the cell: 64 minus the icon width, so for a 40 px icon the
            // pad is 24 and icon plus pad always take 64 px.
            nameBox.add(button).padLeft(64 - drawable.getMinWidth());
        }
        leftPanel.add(nameBox.background("bg_info_item")).growX().row();

        // The ID row appears only when the player has a user id.
        if (player.getUserId() != null) {
            final Drawable barcodeIcon = AppHelper.getDrawable2("btn_copy");
            final Table idTable = new VisTable().background("bg_info_item");
            final String uidLabel = profileText("ID");
            // The caption cell is the icon width minus 16 plus 16 left pad, so it matches the copy
            // button's width on the right; for a 64 px icon that is 48 + 16, which keeps the
            // expanding id value centred.
            idTable.add(new VisLabel(uidLabel, "b-medium")).width(barcodeIcon.getMinWidth() - 16).padLeft(16);
            idTable.add(new VisLabel(String.valueOf(player.getUserId()), "b-medium", textColor)).expandX();
            final ClipboardCopyAction action = new ClipboardCopyAction(player, 1);
            idTable.add(UiFactory.createImageButton(barcodeIcon, action));
            leftPanel.add(idTable).growX().row();
        }

        this.progressTable = buildProgress(player);

        perkGroup.align(Align.bottom).space(8).wrapSpace(8);

        // Perks follow the enum declaration order, and types the profile lacks are skipped, so the
        // group may end up empty.
        for (final ItemType itemType : ItemType.values()) {
            final SnapshotResetter data = player.profile;
            if (!data.hasPerk(itemType)) {
                continue;
            }

            final VisButton button = new VisButton();
            button.pad(8);
            button.defaults().space(8);
            final Stack innerStack = new Stack();
            innerStack.add(new VisImage("bg_perk"));
            // The icon region name comes from the perk_ prefix and the enum constant name.
            final String iconName = StringFormat.format("perk_", itemType.name());
            final VisImage image = new VisImage(iconName);
            innerStack.add(new Container<>(image).size(80));
            button.add(innerStack);

            // A fixed 80 px container keeps every perk button the same size in the wrapping group.
            perkGroup.addActor(new Container<>(button).size(80));

            AppHelper.addClickAction(button, new ActionRunnable(this, itemType, data), false);
        }

        this.achievementsPane = buildAchievements(player);
        this.rulesTable = buildRules();

        final boolean human = player instanceof HumanPlayer;
        final DepotData state = player.cueStates;
        cueView = new CueInfoPanel(state, human);
        cueView.background("bg_content@01");

        this.actionGroup = buildActions(self);

        // These registrations are paired with the removals in stageChanged; the same two objects
        // must be passed there or events keep reaching a detached view.
        player.addListener(state, this);
        player.addListener(player, this);

        // Called last so that avatar, frame, name and photo are filled only after all widgets
        // exist.
        refreshInfo();
    }

    /**
     * Adds a label row followed by a progress bar cell. The label spans at least one column so a
     * fresh table with no columns still gets a valid span. The bar spans the columns known at that
     * point and is 32 px high. The returned cell is left open, so callers end the row or adjust
     * expansion themselves.
     */
    public static Cell addProgressRow(VisTable table, String iconName, String fillName, String labelText, long from, long to, long value, float minWidth) {
        table.add(new VisLabel(labelText, "b-medium")).colspan(Math.max(table.getColumns(), 1)).left().row();
        Drawable barIcon = AppHelper.getDrawable2(iconName);
        Drawable background = AppHelper.getDrawable2("bg_base_progressbar@01");
        Drawable fill = AppHelper.getDrawable2(fillName);
        Label.LabelStyle textStyle = VisUI.getSkin().get("b-medium", Label.LabelStyle.class);
        return table.add(new ProgressBar2(background, fill, textStyle, from, to, value, barIcon, minWidth)).height(32).growX().colspan(table.getColumns());
    }

    /**
     * Adds one cell without ending the row; buildArenaStats calls row after every two cells to
     * form a two-column grid.
     */
    public static void addStatRow(VisTable table, String key, String value, Color valueColor) {
        final Table t = new VisTable().pad(0, 8, 0, 16);
        t.add(new VisLabel(profileText("STATS." + key), "b-medium")).growX().left();
        t.add(new VisLabel(value, "b-medium", valueColor));
        table.add(t.background("bg_info_item")).growX();
    }

    /**
     * Every profile text key is looked up under the PLAYER_PROFILE. prefix.
     */
    public static String profileText(String key) {
        return Localizer.localize("PLAYER_PROFILE.", key);
    }

    @Override
    public final void stageChanged() {
        super.stageChanged();
        final Stage s = getStage();
        // A null stage means the view was removed: disposing here frees the atlas and cue panel,
        // and removing the listeners stops player events from touching disposed widgets.
        if (s == null) {
            resources.dispose();
            if (this.cueView != null) {
                this.cueView.dispose();
            }

            player.removeListener(player.cueStates, this);
            player.removeListener(player, this);
        } else {
            // Reopening lets a reattached view load textures into the registry again.
            resources.reopen();
        }
    }

    @Override
    public final void invoke(GameSession source, Object context, final Object code, Object currentValue, Object previousValue) {
        if (code == null) {
            return;
        }

        final String s = (String) code;
        if (s.equals("activeCue")) {
            final CueData newValue = (CueData) currentValue;
            // Reference comparison: the cue panel is only re-laid out when a different CueData
            // object becomes active.
            if (cueView.state != newValue) {
                cueView.state = newValue;
                cueView.sizeChanged();
            }
        } else if (s.equals("base-info-changed") || s.equals("name-changed") || s.equals("photo-changed") || s.equals("photo-frame-changed") || s.equals("nationality-changed")) {
            refreshInfo();
        }
    }

    /**
     * Looks up the reward list for the milestone reached by the entry's value, starts the image
     * with the frame region of the achievement's group, and replaces it with the grade icon when
     * the atlas has that region.
     */
    public final ScaledDrawableImage createAchievementIcon(final Map.Entry<Achievement, Long> entry) {
        final Achievement achivv = entry.getKey();
        final Statistic statistic = achivv.statistic;
        final long value = entry.getValue();
        long milestone = achivv.milestoneFor(value);
        // milestoneFor must return a key present in rewardByMilestone, because m.label is read without a
        // null check.
        final NamedRewardList m = (NamedRewardList) achivv.rewardByMilestone.get(milestone);
        final String frameName = StringFormat.format("achievement_frame@", achivv.group.code);
        final TextureAtlas atlas = this.atlas;
        final TextureAtlas.AtlasRegion frameRegion = atlas.findRegion(frameName);
        final TextureRegionDrawable frameDrawable = new TextureRegionDrawable(frameRegion);
        final ScaledDrawableImage image = new ScaledDrawableImage(null, frameDrawable);
        final TextureAtlas.AtlasRegion icon = atlas.findRegion(statistic.formatGrade(m.label));
        // When the atlas has no region of that name, the image keeps only what its constructor set
        // up.
        if (icon != null) {
            image.setDrawable(new TextureRegionDrawable(icon));
        }
        return image;
    }


    public ScrollPane buildAchievements(GameController player) {
        final HorizontalGroup content = new HorizontalGroup().wrap().align(Align.left | Align.top);

        // the last reached level of every achievement, keyed by achievement
        final UserAchievementData data = player.achievementState;
        final LinkedHashMap<Achievement, Long> completed = new LinkedHashMap<>();
        // Each value of claimedRewards is itself a map from achievement to MilestoneProgress,
        // hence the nested loops.
        final Iterator iterator = data.claimedRewards.values().iterator();
        while (iterator.hasNext()) {
            for (final Map.Entry record : (Set<Map.Entry>) ((Map) iterator.next()).entrySet()) {
                final Set levels = ((MilestoneProgress) record.getValue()).milestones;
                // Takes the element last in the set's iteration order; an empty set gives null and
                // the achievement is skipped.
                final Long last = levels.isEmpty() ? null : (Long) levels.toArray()[levels.size() - 1];
                if (last == null) {
                    continue;
                }
                final Achievement achievement = (Achievement) record.getKey();
                // If the same achievement appears in more than one inner map, the later value
                // replaces the earlier, but the LinkedHashMap keeps its first insertion position.
                completed.put(achievement, achievement.milestoneFor(last));
            }
        }

        for (final Map.Entry<Achievement, Long> entry : completed.entrySet()) {
            final Button sub = new VisButton();
            final ScaledDrawableImage image = this.createAchievementIcon(entry);
            sub.add(image);

            final String title = profileText("ACHIEVEMENTS");
            AppHelper.addClickAction(sub, new ActionCallback(this, title, entry, 14), false);

            // Icons are fixed 92 px cells in a left/top-aligned wrapping group.
            content.addActor(new Container<>(sub).size(92));
        }

        final ScrollPane.ScrollPaneStyle style = new ScrollPane.ScrollPaneStyle();
        final Drawable background = AppHelper.tintNamedDrawable("bg_content@01", Color.WHITE);
        style.background = background;
        // Adding 32 px to the background's top and bottom heights acts as extra inner padding
        // above and below the icon rows.
        background.setBottomHeight(background.getBottomHeight() + 32);
        background.setTopHeight(background.getTopHeight() + 32);

        final ItemRowScrollPane scroll = new ItemRowScrollPane(content, style, content);
        return scroll;
    }

    /**
     * Returns a GameMenu when self is false. When self is true and the current controller is an
     * OnlineSessionClient, it returns match-history and private-message buttons; otherwise it
     * returns null, which sizeChanged handles by leaving the action row out.
     */
    public HorizontalGroup buildActions(boolean self) {
        if (!self) {
            return new GameMenu();
        }

        final GameController player1 = GameController.getInstance();
        // The session check uses the global controller instance, while the match-history button
        // uses this view's player id.
        if (player1 instanceof OnlineSessionClient) {
            final OnlineSessionClient csd = (OnlineSessionClient) player1;

            final HorizontalGroup actionGroup = new HorizontalGroup();
            actionGroup.wrap().center().top().space(8);
            actionGroup.space(8);
            // Match history is left out while a battle screen is showing.
            if (!(AppHelper.currentScreen instanceof BattleScreen)) {
                final Actor a = UiFactory.createImageTextButton("icon_match_history", AppHelper.getText("MATCH_HISTORY"), "btn_cyan_glass", new OpenPlayerAction(player.getUserId()));
                a.setSize(198, 68);
                actionGroup.addActor(a);
            }
            final Actor a = UiFactory.createImageTextButton("icon_private_message", AppHelper.getText("PRIVATE_MESSAGE"), "btn_yellow_glass", new ActionRunnable(1, this, csd));
            a.setSize(198, 68);
            actionGroup.addActor(a);

            return actionGroup;
        } else {
            return null;
        }
    }

    public Table buildProgress(GameController player) {
        final VisTable table = new VisTable();
        table.defaults().space(4);

        // For example, two campaigns with five starting stages each give a total of 30, and stage
        // results of 3, 2 and 1 give a current value of 6.
        long practiceTotal = 0;
        long practiceCurrent = 0;
        for (final Campaign campaign : (Collection<Campaign>) Campaign.campaignsByCode.values()) {
            // three stars per starting stage
            practiceTotal += campaign.startingStages.size() * 3;

            for (final Byte bvalue : player.getCampaignState(campaign).progress.stageResults.values()) {
                // Adds each recorded stage result byte, so the bar value is the star count summed
                // across all campaigns.
                practiceCurrent += bvalue;
            }
        }
        final float minWidth = 0;
        final Cell r0 = addProgressRow(table, "ic_practice", "fg_base_progressbar@01", profileText("PROGRESS.PRACTICE"), 0, practiceTotal, practiceCurrent, minWidth);
        r0.row();

        long trophyValue = player.wallet.getBalance(Resource.trophy);
        long trophyStart = 0;
        // The trophy bar runs from the last milestone at or below the balance to the first one
        // above it. Thresholds 100 and 300 with a balance of 250 give a 100 to 300 bar. With no
        // milestone below, the start stays 0, and with none above, the target equals the start.
        final MilestoneReward trophyReward = MilestoneReward.findLastAtOrBelow(trophyValue);
        if (trophyReward != null) {
            trophyStart = trophyReward.threshold;
        }
        long trophyTarget = trophyStart;
        final MilestoneReward trophyNextReward = MilestoneReward.findFirstAbove(trophyValue);
        if (trophyNextReward != null) {
            trophyTarget = trophyNextReward.threshold;
        }
        final Cell r1 = addProgressRow(table, "ic_trophy_small", "fg_base_progressbar@02", profileText("PROGRESS.TROPHY"), trophyStart, trophyTarget, trophyValue, minWidth);
        r1.row();
        return table;
    }

    /**
     * Builds a two-column grid of win, loss, streak and win-rate cells for one rule code, followed
     * by a tower-floor bar and an ELO level bar.
     */
    public final VisTable buildArenaStats(final String arenaCode) {
        final VisTable dataTable = new VisTable();
        dataTable.defaults().space(8).uniformX();
        final String s1 = (String) ballImageNames.get(arenaCode);
        final GameController player = this.player;

        final UserGameData profile = player.profile;
        // For example, nineBall maps to 9ball, giving the statistic name arena-win-9ball-game.
        final Statistic winst = Statistic.find("arena-win-" + s1 + "-game");
        final long wins = profile.getStatistic(winst);

        final Statistic lossStat = Statistic.find("arena-lose-" + s1 + "-game");
        final long losses = profile.getStatistic(lossStat);

        final Statistic winst1 = Statistic.find("highest-win-streak-" + s1);
        final long winStreak = profile.getStatistic(winst1);

        addStatRow(dataTable, "WIN_COUNT", String.valueOf(wins), this.textColor);
        addStatRow(dataTable, "LOSE_COUNT", String.valueOf(losses), this.textColor);
        dataTable.row();
        addStatRow(dataTable, "WIN_STREAK", String.valueOf(winStreak), this.textColor);

        // Zero wins gives 0 without dividing, so 0/0 never occurs; 3 wins and 1 loss give 0.75,
        // formatted with the 0.#% pattern.
        final float winRate = wins == 0L ? 0.0F : (float) wins / ((float) losses + (float) wins);
        addStatRow(dataTable, "WIN_RATE", TextFormat.format(winRate, "0.#%"), this.textColor);
        dataTable.row();

        final long floorProgress = player.towerProgress.getRuleValue(arenaCode);
        // Tower progress is shown against the total number of floors, starting at 0.
        addProgressRow(dataTable, "ic_bot", "fg_base_progressbar@01", profileText("PROGRESS.TOWER"), 0, TowerFloor.floors.size(), floorProgress, 0);

        final int elo = (int) profile.getEloOrDefault(arenaCode);
        // The level name is indexed by the number of thresholds the ELO has reached. The bar spans
        // from that threshold to the next one, or up to Integer.MAX_VALUE once the index reaches
        // the length of the threshold array.
        final int thresholdIndex = ExpTable.countThresholdsReached(elo);
        final String levelText = AppHelper.getText("LEVEL_NAME") + " " + Localizer.localize("LEVEL_NAME.", ExpTable.labels[thresholdIndex]);
        dataTable.row();
        final String eloLabel = StringFormat.format("ic_elo_", arenaCode);
        final Cell r2 = addProgressRow(dataTable, eloLabel, "fg_base_progressbar@01", levelText, ExpTable.thresholdFor(thresholdIndex), thresholdIndex >= ExpTable.thresholds.length ? Integer.MAX_VALUE : ExpTable.thresholdFor(thresholdIndex + 1), elo, 6);
        // expandY().top() lets this last row take the leftover height and pins the grid to the
        // top.
        r2.expandY().top();
        return dataTable;
    }

    public Table buildRules() {
        final ButtonGridTable bgt = UiFactory.createSegmentedControl();
        bgt.labelStyle = new Label.LabelStyle(AppHelper.getFont2("b-medium"), Color.WHITE);
        bgt.invalidate();
        bgt.selectedLabelStyle = new Label.LabelStyle(AppHelper.getFont2("b-medium"), new Color(0xdddd49ff));
        bgt.defaults().pad(8);

        final float rh = 40f;
        for (final String rule : AppHelper.ballNames) {
            final Drawable d = AppHelper.getDrawable2("icon_rule_" + rule);
            // scale the icon to a fixed height, keeping its aspect ratio
            float scale = rh / d.getMinHeight();
            float w = d.getMinWidth() * scale;
            // The icon cell size is set before each addEntry, so each entry gets its own scaled
            // width; an 80x60 icon scales by 40/60 to about 53x40.
            bgt.iconCell.size(w, rh);
            final String label = AppHelper.getText("RULE." + rule);
            bgt.addEntry(rule, d, label);
        }

        // Preselects the rule of the current game.
        bgt.setSelected(AppHelper.game.ruleName, false);

        final Table box = new VisTable().background("bg_transparent");
        box.add(bgt).growX().row();
        // An empty growing cell; the change listener places the selected rule's content here.
        final Cell layoutCell = box.add().padTop(8).grow();

        // Shared with the listener so content built for a rule can be cached by it.
        final HashMap previewCache = new HashMap<>();
        bgt.addListener(new PreviewChangeListener(this, bgt, previewCache, layoutCell, box));
        // The selection was made before the listener was attached, so a ChangeEvent is fired by
        // hand to fill the content cell for the initial rule.
        bgt.fire(new ChangeListener.ChangeEvent());

        return box;
    }

    public final void refreshInfo() {
        GameController player = this.player;
        // The avatar image is a region looked up by the player's nickname value.
        TextureRegionDrawable nick = AppHelper.getRegionDrawable(player.getNickname());
        this.avatar.setDrawable(nick);
        byte avatarIndex = player.getAvatarIndex();
        AvatarWidget ballView = this.ballView;
        ballView.setFrame(avatarIndex);
        String name = player.getName();
        nameLabel.setText(name);
        String photoId = player.getPhotoId();
        // The photo is handed to a callback bound to ballView, and its texture is tracked by the
        // resources registry so it is disposed with the view.
        UiFactory.loadTextureInto(photoId, new ActionCallback2(ballView, 28), resources);
    }

    @Override
    public void sizeChanged() {
        // Every resize clears the table and re-adds the widgets built in the constructor; only
        // their arrangement changes, never the widgets themselves.
        clearChildren();
        final HorizontalGroup perkGroup = this.perkGroup;
        // Perks wrap only in the compact layout.
        perkGroup.wrap(AppHelper.isInactive());
        final boolean compactLayout = AppHelper.isInactive();

        {
            final VisTable leftPanel = this.leftPanel;
            final VisButton watchButton = this.watchButton;
            final HorizontalGroup actionGroup = this.actionGroup;
            final CueInfoPanel cueView = this.cueView;
            final Table rulesTable = this.rulesTable;
            final Table progressTable = this.progressTable;
            final ScrollPane achievementsPane = this.achievementsPane;
            // The compact layout has a 300 px left column with info, progress and perks. Beside it
            // sit achievements (with the watch button above when present), the 500 px rules table,
            // and the cue panel spanning both columns, with actions below.
            if (compactLayout) {
                final Table t1 = new VisTable().top().background("bg_transparent");
                t1.pad(8).defaults().space(8);
                t1.add(leftPanel).growX().row();
                t1.add(progressTable).growX().row();
                // A new ScrollPane is created on every resize; since a scene2d actor has one
                // parent, adding perkGroup to it detaches the group from the previous pane.
                t1.add(new ScrollPane(perkGroup)).padTop(8).grow().bottom();

                final Table t2 = new Table();
                t2.defaults().space(16);
                if (watchButton != null) {
                    final Table t21 = new Table();
                    t21.defaults().space(16);
                    t21.add(watchButton).growX().row();
                    t21.add(achievementsPane).grow();
                    t2.add(t21).grow();
                } else {
                    t2.add(achievementsPane).grow();
                }
                t2.add(rulesTable).width(500).growY().row();
                t2.add(cueView).colspan(2).growX().row();

                add(t1).width(300).growY();
                add(t2).grow().row();

                if (actionGroup != null) {
                    add(actionGroup).colspan(2).growX();
                }
            } else {
                // The stacked layout puts the 300 px info panel beside the progress and perk
                // column, then one full-width row each for watch, rules, achievements, cue and
                // actions.
                add(new Container(leftPanel).background(AppHelper.getDrawable2("bg_transparent")).padBottom(16)).width(300);

                final Table t1 = new Table();
                t1.add(progressTable).growX().row();
                t1.add(new ScrollPane(perkGroup)).grow();
                add(t1).growX().fillY().row();

                if (watchButton != null) {
                    // getColumns is 2 after the first row, so each later row spans both columns.
                    add(watchButton).colspan(this.getColumns()).growX().row();
                }
                add(rulesTable).colspan(this.getColumns()).growX().row();
                add(achievementsPane).colspan(this.getColumns()).grow().row();

                add(cueView).colspan(this.getColumns()).growX().row();
                if (actionGroup != null) {
                    add(actionGroup).colspan(this.getColumns()).growX().row();
                }
            }
        }
    }
}
