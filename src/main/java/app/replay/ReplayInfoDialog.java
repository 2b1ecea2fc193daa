/*
 * Builds the replay information dialog. It shows a date, time and duration strip, two player
 * avatar buttons around the rule details, and a header with the names and the match mode. Below
 * come rows comparing the result, the break shot and per-player chance, success and foul counts,
 * which are tallied from the recorded turns into ShotStats. The order array keeps every row's left
 * and right columns on the same players as the avatar buttons. Avatar textures go into imageCache,
 * which is freed once the dialog leaves the stage.
 */
package app.replay;

import app.dispatch.DisposableRegistry;
import app.dispatch.TextFormat;
import app.game.AppHelper;
import app.game.UiFactory;
import app.game2.GameSession;
import app.game3.GameController;
import app.error.StringUtil;
import app.progression.PlayerRuleAction;
import app.shot.ShotAnalysis;
import app.ui.AvatarWidget;
import app.ui.BaseDialog;
import app.ui.IconLabel;
import billiards.game.Player;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.Widget;
import com.kotcrab.vis.ui.widget.VisButton;
import com.kotcrab.vis.ui.widget.VisImage;
import com.kotcrab.vis.ui.widget.VisLabel;
import com.kotcrab.vis.ui.widget.VisTable;
import app.graphics.CallOutDrawable;
import app.locale.Localizer;
import app.text.StringFormat;

import java.util.ArrayList;
import java.util.Date;
import com.badlogic.gdx.utils.Align;

public final class ReplayInfoDialog extends BaseDialog
{
  public final ReplayScreen replay;
  /**
   * Owns the avatar textures loaded by createPlayerButton; disposed in stageChanged after the
   * dialog is removed.
   */
  public final DisposableRegistry imageCache = new DisposableRegistry();

  public ReplayInfoDialog(ReplayScreen replay)
  {
    super(true, AppHelper.getText("REPLAY.INFORMATION"), true, true);
    this.replay = replay;
  }

  /**
   * Builds a full-width comparison row: a left actor, a fixed 220-wide centred title looked up as
   * "REPLAY." plus labelKey, and a right actor. The row is then ended, so each call adds exactly
   * one row of the parent.
   */
  public static void addResultRow(
    Table parentTable, String labelKey, Widget leftActor, Widget rightActor)
  {
    var titleStyle = new Label.LabelStyle(
      AppHelper.getFont2("b-medium"), new Color(-441691649));

    titleStyle.background = AppHelper.getDrawable2("replay_info_title_bg");

    var resultLabel = new VisLabel(AppHelper.getText("REPLAY.".concat(labelKey)), titleStyle);
    resultLabel.setAlignment(1);

    var gradient = AppHelper.tintNamedDrawable(
      "bg_title_gradient", new Color(913806591));

    var rowTable = new VisTable().background(gradient);

    // uniform() makes all three cells the same size, which keeps the title centred between the two
    // side actors.
    rowTable.defaults().space(16.0F).uniform();
    rowTable.add(leftActor).padLeft(16.0F).expandX();
    rowTable.add(resultLabel).width(220.0F).growY();
    rowTable.add(rightActor).padRight(16.0F).expandX();

    // colspan(3) matches the three columns of the content table: player button, rule info, player
    // button.
    parentTable.add(rowTable).colspan(3).height(50.0F).growX().row();
  }

  public static VisLabel createInfoLabel(String text)
  {
    var style = new Label.LabelStyle(
      AppHelper.getFont2("b-medium"), Color.WHITE);

    style.background = AppHelper.getDrawable2("bg_info_item");

    var label = new VisLabel(text, style);

    label.setAlignment(1);
    // Ellipsis truncates names too long for the 220-wide cell the callers give this label.
    label.setEllipsis(true);

    return label;
  }

  /**
   * Picks the colours, shadow and the "MATCH_RESULT.win" or "MATCH_RESULT.lose" text from
   * playerWon. Callers pass opposite values for the two sides.
   */
  public static VisLabel createResultLabel(boolean playerWon)
  {
    int color = playerWon ? -1342296065 : -8618753;
    int shadow = playerWon ? 897790822 : 1696212326;

    String resultKey = playerWon ? "win" : "lose";

    var style = new Label.LabelStyle(
      AppHelper.getFont2("b-large"), color, shadow);

    return new VisLabel(
      AppHelper.getText("MATCH_RESULT." + resultKey), style);
  }

  /**
   * Static, so any BaseDialog can get the same footer. The share button appears only when a
   * GameController instance exists and is ready. Otherwise the buttons cell padding is zeroed so
   * the empty footer takes no space.
   */
  public static void addReplayButtons(
    BaseDialog dialog, ReplayScreen replay)
  {
    Table buttonsTable = dialog.getButtonsTable();
    
    GameSession session = GameController.getInstance();
    
    if (session != null && session.isReady())
    {
      String label = AppHelper.getText("SHARE_ON_FB");
      var shareButton = UiFactory.createTextButton(
        label, "btn_green_glass", new ReplayButtonAction(replay, 0));
      
      shareButton.add(new VisImage("ic_share")).padLeft(16.0F);
      buttonsTable.add(shareButton);
    } else {
      dialog.getButtonsCell().pad(0.0F);
    }

    String matchLabel = AppHelper.getText("REPLAY.MATCH_ID");
    String formattedMatchId = String.valueOf(replay.ownerId);
    // Fills the "$matchId$" placeholder of the localized label with the ownerId, the same value
    // the copy action puts on the clipboard.
    String matchIdText = TextFormat.replacePlaceholder(matchLabel, "$matchId$", formattedMatchId);
    var matchLabelWidget = new IconLabel("icon_copy_yellow", matchIdText, "b-medium",
      new Color(-2555649));
    matchLabelWidget.setIconAlign(16);
    matchLabelWidget.setFixedIconHeight(30.0F);
    matchLabelWidget.setAlignment(8);
    matchLabelWidget.setIconPadding(16.0F);
    AppHelper.addClickAction(
      matchLabelWidget, new ReplayButtonAction(replay, 1),
      false);
    matchLabelWidget.pack();
    // Added as a free actor of the title table rather than a cell, so it is placed by hand at its
    // left edge, 8 across and 10 up.
    matchLabelWidget.setPosition(8.0F, 10.0F, Align.left);
    dialog.getTitleTable().addActor(matchLabelWidget);
  }

  @Override
  public final void populateContent(Table contentTable)
  {
    // Duration in whole seconds by integer division. For example, ticks 1,000 apart by 95,400 give
    // 95. Date reads startTick as milliseconds since the epoch.
    long duration = (this.replay.endTick - this
      .replay.startTick) / 1000L;
    Date date = new Date(this.replay.startTick);
    
    Table statsTable = new Table().background(AppHelper.tintNamedDrawable(
      "bg_title_gradient", new Color(913806591)));

    statsTable.defaults().space(32.0F).uniformX();
    statsTable.add(new IconLabel(AppHelper.getDrawable2("ic_day"),
        TextFormat.formatDate(date, "dd/MM/yyyy"), "b-medium"));

    statsTable.add(new IconLabel(AppHelper.getDrawable2("ic_time"),
        TextFormat.formatDate(date, "HH:mm"), "b-medium"));

    statsTable.add(new IconLabel(AppHelper.getDrawable2("ic_duration"),
        duration + "s", "b-medium"));

    contentTable.add(statsTable).colspan(3).height(62.0F).growX().row();
    // order maps a display slot to a player index by inverting wrapIndex. If wrapIndex(0) is 1 and
    // wrapIndex(1) is 0, order becomes {1, 0} and player index 1 is shown on the left. Reading
    // order[1] needs at least two players.
    final int[] order = new int[this.replay.rules.players.size()];

    for (int i = 0; i < order.length; i++)
    {
      order[this.replay.wrapIndex(i)] = i;
    }

    Player player1 = this.replay.rules.getPlayer(order[0]);
    Player player2 = this.replay.rules.getPlayer(order[1]);
    Table infoTable = new Table();
    infoTable.defaults().uniformX();

    String ruleNameKey = AppHelper.getText("RULE.".concat(this.replay.rules.getName()));
    var nameColor = new Color(-2555649);

    var nameLabel = new VisLabel(ruleNameKey, "b-medium", nameColor);

    nameLabel.setAlignment(1);

    String rulePrefix = StringFormat.concat("RULE.", this.replay.rules.getName(), ".");
    String replayLocale = this.replay.replayRegion;
    String locale = this.replay.replayLocale;
    String localeText;

    // replayRegion picks the CallReq text and replayLocale the CushionReq text, and "none" drops
    // that part. Region "x" with locale "none" shows only CallReq.x, and both set gives the two
    // texts joined by ", ". When both are "none", the first branch looks up CushionReq.none.
    if (replayLocale.equals("none") || locale.equals("none"))
    {
      localeText = replayLocale.equals("none")
        ? AppHelper.getText(rulePrefix + "CushionReq." + locale)
        : AppHelper.getText(rulePrefix + "CallReq." + replayLocale);
    } else {
      localeText = StringUtil.join(AppHelper.getText(rulePrefix + "CallReq." + replayLocale), ", ",
          AppHelper.getText(rulePrefix + "CushionReq." + locale));
    }

    var localeColor = new Color(-2555649);
    var localeLabel = new VisLabel(localeText, "b-medium", localeColor);
    localeLabel.setAlignment(1);
    String iconDrawable = "icon_rule_".concat(this.replay.rules.getName());
    infoTable.add(new VisImage(iconDrawable)).row();
    infoTable.add(nameLabel).growX().row();
    infoTable.add(localeLabel).growX().row();
    // The two player buttons and infoTable fill the three columns, with the row ended after the
    // second button.
    VisButton playerButton1 = this.createPlayerButton(player1, this.imageCache);

    contentTable.add(playerButton1).expandX().padLeft(16.0F);
    contentTable.add(infoTable).width(220.0F);

    VisButton playerButton2 = this.createPlayerButton(player2, this.imageCache);

    contentTable.add(playerButton2).expandX().padRight(16.0F).row();
    // The mode text comes from the key "MODE." plus replay.mode under the "REPLAY." prefix.
    String localizedText = Localizer.translate("REPLAY.", "MODE." + this.replay.mode);
    BitmapFont font = AppHelper.getFont2("b-medium");
    Integer color = 1944579583;
    Integer textShadow = 15359;

    var matchModeLabel = new Label.LabelStyle(font, color, textShadow);

    var matchModeText = new VisLabel(localizedText, matchModeLabel);

    matchModeText.setAlignment(1);

    int[] notch = new int[] { 16, 18, 182, 184 };
    int[] hole = new int[] { 0, 53 };
    var region = AppHelper.findRegion2("replay_bg_info_header");
    var headerDrawable = new CallOutDrawable(notch, hole, region);
    Table topBar = new VisTable().background(headerDrawable);

    topBar.defaults().space(16.0F).uniform();

    Label player1Label = createInfoLabel(player1.name);

    topBar.add(player1Label).padLeft(16.0F).width(220.0F);

    topBar.add(matchModeText).width(220.0F);

    Label player2Label = createInfoLabel(player2.name);

    topBar.add(player2Label).padRight(16.0F).width(220.0F);
    contentTable.add(topBar).colspan(3).growX().row();
    // metadata maps a player id to a Byte, and 1 marks that player as the winner. Only player 1's
    // entry is read and the right side shows the opposite result. A missing entry makes the
    // unboxing throw.
    boolean player1Won = ((Byte) this.replay.metadata.get(player1.id)) == 1;

    addResultRow(contentTable, "RESULT", createResultLabel(player1Won), createResultLabel(!player1Won));
    // Player 1 gets the "ok" mark when replay.duration equals player1.id, and player 2 always gets
    // the other mark.
    boolean player1BreakShot = this.replay.duration == player1.id;
  
    VisImage breakShotImage1 = new VisImage("replay_" + (player1BreakShot ? "ok" : "not_ok"));

    VisImage breakShotImage2 = new VisImage("replay_" + (!player1BreakShot ? "ok" : "not_ok"));

    addResultRow(contentTable, "BREAK_SHOT", breakShotImage1, breakShotImage2);

    // One ShotStats per player index, so list positions line up with ShotAnalysis.player.
    var statsList = new ArrayList<ShotStats>();

    while (statsList.size() < this.replay.rules.getPlayerCount())
    {
      statsList.add(new ShotStats());
    }

    // Every turn counts a chance for its player, and turns whose player index has no slot are
    // skipped. A successful turn counts a success; otherwise state -9 counts a foul, so no turn
    // counts as both. For example, turns success, -9 and another state give 3 chances, 1 success
    // and 1 foul.
    for (ShotAnalysis entry : (ArrayList<ShotAnalysis>) this.replay.turns)
    {
      int playerIndex = entry.player;
      if (playerIndex >= statsList.size())
      {
        continue;
      }

      ShotStats stats = statsList.get(playerIndex);
      stats.chances++;

      if (entry.isSuccessful())
      {
        stats.successes++;
      } else if (entry.state == -9) {
        stats.fouls++;
      }
    }

    // Stats are taken through order so each column matches the avatar above it.
    ShotStats playerStats1 = statsList.get(order[0]);
    ShotStats playerStats2 = statsList.get(order[1]);
    String pattern = "#,###";
    String text1Chance = TextFormat.formatNumber(playerStats1.chances, pattern);
    String text2Chance = TextFormat.formatNumber(playerStats2.chances, pattern);
    addResultRow(contentTable, "CHANCE_COUNT", new VisLabel(text1Chance, "b-medium"), new VisLabel(text2Chance, "b-medium"));
    String text1Success = TextFormat.formatNumber(playerStats1.successes, pattern);
    String text2Success = TextFormat.formatNumber(playerStats2.successes, pattern);
    addResultRow(contentTable, "SUCCESS_COUNT", new VisLabel(text1Success, "b-medium"), new VisLabel(text2Success, "b-medium"));
    String text1Foul = TextFormat.formatNumber(playerStats1.fouls, pattern);
    String text2Foul = TextFormat.formatNumber(playerStats2.fouls, pattern);
    addResultRow(contentTable, "FOUL_COUNT", new VisLabel(text1Foul, "b-medium"), new VisLabel(text2Foul, "b-medium"));
    // Added last so the footer and the title's match-id label go on after the content is built.
    addReplayButtons(this, this.replay);
  }

  /**
   * Builds a clickable 96-sized avatar with the player's frame style. The texture loads through
   * the registry into an ActionCallback2 wrapping the widget. A click runs PlayerRuleAction for
   * this player's id and the replay's rule name.
   */
  public final VisButton createPlayerButton(Player player, DisposableRegistry registry)
  {
    var button = new VisButton();
    byte frameStyle = player.avatarFrame;
    var avatarWidget = new AvatarWidget(frameStyle);
    var opponentAvatarCallback = new ActionCallback2(avatarWidget, 28);

    UiFactory.loadTextureInto(
      player.avatar, opponentAvatarCallback, registry);

    String ruleName = this.replay.rules.getName();
    long playerId = player.id;
    AppHelper.addClickAction(button,
      new PlayerRuleAction(playerId, ruleName), false);

    button.add(avatarWidget).size(96.0F);
    return button;
  }

  /**
   * A null stage means the dialog was removed, so the cached textures are disposed then. The super
   * call comes first so the base class handles the change as usual.
   */
  @Override
  public final void stageChanged()
  {
    super.stageChanged();
    if (this.getStage() == null)
    {
      this.imageCache.dispose();
    }
  }
}
