/*
 * Popup for a private-match queue that shows the rule, the owner's rank card, one seat for a
 * challenger and a wrapping row of further participants. The constructor reads the match JSON,
 * registers with the session service and the arena connection, and adds the owner entry and each
 * listed participant. handleMessage then reacts to mm.entered, mm.rejected and mm.cancelled. Cards
 * arrive and leave through animated copies on the game stage, and an emptied seat is refilled from
 * the first row card. hide() disposes the page and wallet panel and unregisters listeners; leaving
 * the stage drops the pending request and disposes the row's cards.
 */
package app.ui4;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.JsonValue;
import com.kotcrab.vis.ui.widget.VisImageButton;
import com.kotcrab.vis.ui.widget.VisLabel;

import java.util.Iterator;

import app.api2.ActionCallback;
import app.api2.ArenaScreen;
import app.api2.MessageHandler;
import app.error.StringUtil;
import app.game.AppHelper;
import app.game.UiFactory;
import app.game2.CallbackAdapter;
import app.game2.Cue;
import app.game2.GameData;
import app.game3.SnapshotResetter;
import app.network.handlers.OnlineSessionClient;
import app.progression.ActionRunnable;
import app.progression.PlayerRuleAction;
import app.replay.ActionDispatcher;
import app.replay.CallbackHandler;
import app.replay.StartupAction;
import app.ui.AvatarWidget;
import app.ui.ChatPanelBuilder;
import app.ui.IconLabel;
import app.ui.LifecycleListener;
import app.ui.PopupButton;
import app.ui.PopupScreen;
import app.ui.WalletPanel;
import app.math.Angles;
import app.text.StringFormat;
import com.badlogic.gdx.utils.Align;

public abstract class PrivateMatchPanel extends PopupScreen implements ActionCallback, MessageHandler, LifecycleListener {

   public final Table playerPanel = new Table();
   public final VisImageButton mailButton = UiFactory.createImageButtonByName("ic_mail", new StartupAction(8));
   public final VisLabel titleLabel2 = new VisLabel(text("TITLE.QUEUE"), "b-x-medium");
   public final OnlineSessionClient service;
   public final ArenaScreen connection;
   public final String ruleName;
   /**
    * Holds the owner card in playerSlotLeft and the single challenger seat in playerSlotRight; it
    * is disposed in hide().
    */
   public final PrivateMatchPage queuePanel;
   public final TurnGauge timerOverlay;
   /**
    * Codes parsed by StringFormat from callReq and cushionReq, which default to "none"; ruleText
    * turns them back into display text.
    */
   public final int callReq;
   public final int cushionReq;
   public final IconLabel ruleCard;
   public final PopupButton chatButton;
   /**
    * Wrapping row of RankCards for participants beyond the seat. Each card carries its Long user
    * id as its user object, which findPlayerRow matches on.
    */
   public final HorizontalGroup playerRow;
   public final WalletPanel exitButton;
   public final ScrollPane scrollPane;
   public final SnapshotResetter room;
   /**
    * Attached to room in the constructor and detached in hide() through this same instance.
    */
   public final ActionDispatcher unreadListener;

   public PrivateMatchPanel(OnlineSessionClient service, ArenaScreen connection, JsonValue value) {
      setTitle(text("TITLE"));
      // Undone in stageChanged once the panel no longer has a stage.
      service.addPendingRequest(this);
      this.service = service;
      this.connection = connection;
      this.ruleName = value.getString("rule");
      // A missing score or rank falls back to 0. rule, matchId, time and expireTime have no
      // default, so JsonValue throws when any of them is absent.
      long score = value.getLong("score", 0L);
      int rank = value.getInt("rank", 0);
      PrivateMatchPage queuePanel = new PrivateMatchPage(this, connection, this.ruleName);
      Long scoreValue = score;
      Integer rankValue = rank;
      RankCard ownerCard = queuePanel.playerSlotLeft;
      ownerCard.bindEntry(service, scoreValue, rankValue);
      // The challenger seat starts fully transparent; addParticipant makes it visible once a
      // player is bound into it.
      queuePanel.playerSlotRight.setColor(1.0F, 1.0F, 1.0F, 0.0F);
      queuePanel.setArenaId(value.getInt("matchId"));
      this.queuePanel = queuePanel;
      long time = value.getLong("time");
      long expireTime = value.getLong("expireTime");
      ActionRunnable timerCallback = new ActionRunnable(this, 22);
      PrivateMatchPage page = this.queuePanel;
      this.timerOverlay = this.queuePanel.showTurnGauge(time, expireTime, timerCallback);
      this.callReq = StringFormat.callShot(value.getString("callReq", "none"));
      this.cushionReq = StringFormat.cushionRule(value.getString("cushionReq", "none"));
      Label.LabelStyle style = new Label.LabelStyle(AppHelper.getFont2("b-medium"), new Color(-1829442561));
      (style.background = AppHelper.tintNamedDrawable("bg_info_item", Color.WHITE)).setRightWidth(20.0F);
      Drawable drawable = AppHelper.getDrawable2("icon_rule_" + this.ruleName);
      this.ruleCard = new IconLabel(drawable, this.ruleText(), style);
      // 75% of the drawable's size. fixedIconWidth is a plain field, so the label is invalidated
      // by hand.
      this.ruleCard.fixedIconWidth = drawable.getMinWidth() * 0.75F;
      this.ruleCard.invalidate();
      this.ruleCard.setFixedIconHeight(drawable.getMinHeight() * 0.75F);
      this.ruleCard.setIconOffset(-12.0F, 0.0F);
      this.ruleCard.setIconPadding(0.0F);
      this.playerPanel.top().defaults().space(12.0F);
      // buildContent runs inside this constructor, so a subclass override still sees its own
      // fields unset. Whatever it puts in playerPanel is placed into the page's spacer cell on the
      // next line.
      this.buildContent(value);
      page.spacerCell.setActor(this.playerPanel);
      this.playerPanel.toBack();
      PlayerRuleAction ownerAction = new PlayerRuleAction(service.getUserId(), this.ruleName);
      AppHelper.addClickAction(ownerCard.portrait, ownerAction, false);
      this.chatButton = new PopupButton("btn_chat", new ChatPanelBuilder(GameData.versusChats, new app.ui4.CallbackAdapter(page, 5)));
      this.playerRow = new HorizontalGroup();
      // Cards sit 200 apart, with 220 between wrapped lines. The left and right padding of 96 each
      // add up to the 192 used in onRelayout's row-width formula.
      this.playerRow.top().wrap().pad(116.0F, 96.0F, 92.0F, 96.0F).space(200.0F).wrapSpace(220.0F);
      this.exitButton = new WalletPanel(service);
      ScrollPane.ScrollPaneStyle scrollPaneStyle = new ScrollPane.ScrollPaneStyle();
      scrollPaneStyle.background = AppHelper.getDrawable2("bg_bottom_bar");
      this.scrollPane = new ScrollPane(this.playerRow, scrollPaneStyle);
      // Horizontal scrolling is off because the row wraps; only vertical scrolling remains.
      this.scrollPane.setScrollingDisabled(true, false);
      // Add order is draw order: the scroll pane is drawn first and the chat button last, on top.
      this.addActor(this.scrollPane);
      this.addActor(this.titleLabel2);
      this.addActor(this.ruleCard);
      this.addActor(page);
      this.addActor(this.exitButton);
      this.addActor(this.mailButton);
      this.addActor(this.chatButton);
      this.room = service.profile;
      this.unreadListener = new ActionDispatcher(this, 5);
      service.addListener(this.room, this.unreadListener);
      // Called once by hand with the current pmUnreadCount, so the unread state shows before any
      // change arrives.
      this.unreadListener.invoke(service, this.room, "pmUnreadCount", this.room.data.pmUnreadCount, 0);
      // The owner entry goes through addParticipant like any other entry, without animation, so it
      // fills the seat when the seat is empty.
      if (value.has("owner")) {
         this.addParticipant(value.get("owner"), false);
      }

      value.iterate("participants", new CallbackAdapter(this, 10));
      // Registered last, after every widget that a message or connection event can touch exists.
      connection.addMessageHandler(this);
      connection.addConnectionListener(this);
   }

   /**
    * Prefixes the key, so text("TITLE") looks up PRIVATE_MATCH.TITLE.
    */
   public static String text(String key) {
      return AppHelper.getText("PRIVATE_MATCH.".concat(key));
   }

   @Override
   public final JsonValue handleMessage(JsonValue message, String type) {
      switch (type) {
         case "mm.cancelled": {
            this.hide();
            // A missing or empty reason closes the panel without showing an alert.
            String reason = message.getString("reason", "");
            if (reason != null && !reason.isEmpty()) {
               AppHelper.createAlert(0, reason);
            }
            break;
         }
         case "mm.rejected":
            // removeParticipant does nothing for an id that no card holds.
            this.removeParticipant(message.getLong("playerId"));
            break;
         case "mm.entered":
            this.addParticipant(message, true);
            break;
         default:
            break;
      }

      return null;
   }

   @Override
   public void onDismiss() {
      this.setTitle(text("TITLE"));
      this.titleLabel2.setText(text("TITLE.QUEUE"));
      this.ruleCard.setText(this.ruleText());
      PrivateMatchPage page = this.queuePanel;
      page.titleLabel.setText(AppHelper.getText(page.titleKey));
      this.onRelayout(false);
   }

   @Override
   public final void onEvent() {
      if (this.abandoned) {
         return;
      }
      this.hide();
      AppHelper.createAlert(0, AppHelper.getText("CONNECTION_LOST"));
   }

   @Override
   public final void hide() {
      // The early return keeps a repeated hide() on an abandoned panel from disposing the page and
      // wallet panel a second time.
      if (this.abandoned) {
         return;
      }
      super.hide();
      this.queuePanel.dispose();
      this.exitButton.dispose();
      ActionDispatcher listener = this.unreadListener;
      this.service.removeListener(this.room, listener);
      // Unregisters this panel from the connection, where the constructor added it as message
      // handler and connection listener.
      this.connection.removeHandlers(this);
   }

   @Override
   public final void goBack() {
      ArenaScreen arenaScreen = this.connection;
      // Without a connection the panel simply closes. Otherwise it sends ExitPrivateMatch, hands
      // the reply to CallbackHandler kind 12, and stays open meanwhile.
      if (!arenaScreen.isConnected()) {
         this.hide();
      } else {
         CallbackHandler callbackHandler = new CallbackHandler(this, 12);
         arenaScreen.sendRequest("ExitPrivateMatch", null, callbackHandler, true);
      }
   }

   @Override
   public void onRelayout(boolean force) {
      this.exitButton.reposition();
      IconLabel ruleCard = this.ruleCard;
      ruleCard.pack();
      ruleCard.setPosition(AppHelper.getCenterX(), AppHelper.getWorldHeight() * 0.82F, Align.center);
      // While AppHelper.isInactive() holds, the page is 752 wide and centred at 58% of world
      // height; otherwise it is 640 wide and centred at 62%.
      float width = AppHelper.isInactive() ? 752.0F : 640.0F;
      PrivateMatchPage page = this.queuePanel;
      page.setWidth(width);
      page.layout();
      // The page must be placed before the scroll pane, because the pane's height is measured from
      // page.getY().
      page.setPosition(AppHelper.getCenterX(), AppHelper.getWorldHeight() * (AppHelper.isInactive() ? 0.58F : 0.62F), Align.center);
      Actor mailButton = this.mailButton;
      // The mail and chat buttons chain leftwards from the option button. Each is right-aligned 16
      // units left of the one before and vertically centred on it.
      float mailX = this.optionButton.getX() - 16.0F;
      float popupY = this.optionButton.getY();
      mailButton.setPosition(mailX, this.optionButton.getHeight() / 2.0F + popupY, Align.right);
      Actor chatButton = this.chatButton;
      float chatX = mailButton.getX() - 16.0F;
      float mailY = mailButton.getY();
      chatButton.setPosition(chatX, mailButton.getHeight() / 2.0F + mailY, Align.right);
      Actor scrollPane = this.scrollPane;
      // The pane spans the full width from the bottom up to a gap below the page. With page.getY()
      // at 400 it is 232 high while inactive and 160 high otherwise.
      scrollPane.setSize(AppHelper.getWorldWidth(), page.getY() - (AppHelper.isInactive() ? 168 : 240));
      scrollPane.setPosition(AppHelper.getCenterX(), 0.0F, Align.bottom);
      VisLabel titleLabel = this.titleLabel2;
      // The title sits 52 units below the pane's top edge (getY(2) reads the top) and is centred
      // by its preferred width.
      titleLabel.setPosition(AppHelper.getCenterX() - titleLabel.getPrefWidth() / 2.0F, scrollPane.getY(2) - 52.0F);
      // width taken by the whole cards that fit in a row, used to center the row
      float rowWidth = (AppHelper.getWorldWidth() - 192) / 200 * 200 + 192;
      // The space left over beyond the whole card slots is halved and added to the base padding of
      // 96, which centres the cards.
      this.playerRow.padLeft((AppHelper.getWorldWidth() - rowWidth) / 2.0F + 96.0F);
   }

   @Override
   public final String[] getSupportedTypes() {
      return new String[]{"mm.cancelled", "mm.entered", "mm.rejected"};
   }

   /**
    * Shows a participant from a JSON entry: in the seat when the seat is free, otherwise as a new
    * card at 80% scale appended to the waiting row. With animate, a temporary copy flies in from
    * below and hands over to the real card. id and cue are read without defaults and must be
    * present.
    */
   public final void addParticipant(JsonValue message, boolean animate) {
      long userId = message.getLong("id");
      String name = message.getString("name", "");
      String avatar = message.getString("avatar", "");
      byte avatarFrame = message.getByte("avatarFrame", (byte) 0);
      String nationality = message.getString("nationality", null);
      Cue cue = Cue.parse(message.getString("cue"));
      long score = message.getLong("score", 0L);
      int rank = message.getInt("rank", 0);
      RankCard card = this.queuePanel.playerSlotRight;
      boolean seatTaken = card.isReady();
      String rule = this.ruleName;
      // once the seat is taken, further participants go to the waiting row
      if (seatTaken) {
         card = new RankCard(rule, 16);
         card.setScale(0.8F);
         HorizontalGroup row = this.playerRow;
         row.addActor(card);
         // The row is laid out at once, so the new card has its final place before its stage
         // position is read as the fly-in target.
         row.layout();
      }

      card.bind(userId, name, avatar, avatarFrame, nationality, cue, score, rank);
      // This Long user id is what findPlayerRow and removeParticipant match against.
      card.setUserObject(userId);
      PlayerRuleAction profileAction = new PlayerRuleAction((Long) card.getUserObject(), rule);
      AppHelper.addClickAction(card.portrait, profileAction, false);
      // Without animation the card is shown at full opacity right away, as happens for the owner
      // entry added by the constructor.
      if (!animate) {
         card.setColor(1.0F, 1.0F, 1.0F, 1.0F);
         return;
      }

      // a copy flies in from the bottom of the screen and is replaced by the real card
      card.setColor(1.0F, 1.0F, 1.0F, 0.0F);
      RankCard incoming = new RankCard(rule, 16);
      incoming.setColor(1.0F, 1.0F, 1.0F, 0.0F);
      incoming.bind(userId, name, avatar, avatarFrame, nationality, cue, score, rank);
      PlayerRuleAction incomingAction = new PlayerRuleAction((Long) card.getUserObject(), rule);
      AppHelper.addClickAction(incoming.portrait, incomingAction, false);
      Vector2 target = card.localToStageCoordinates(new Vector2(0.0F, 0.0F));
      incoming.setScale(0.8F);
      // The copy starts centred horizontally, just below the bottom edge of the stage.
      incoming.setPosition(AppHelper.getCenterX() - incoming.getWidth() / 2.0F, -incoming.getHeight());
      // The copy fades in over 0.2 s while moving and scaling to the real card over 0.3 s. It then
      // runs ActorStateTask kind 0 on the card, hides itself, runs kind 1 on itself and is
      // removed.
      incoming.addAction(Actions.sequence(Actions.scaleTo(0.8F, 0.8F, 0.0F),
            Actions.parallel(Actions.alpha(1.0F, 0.2F), Actions.moveTo(target.x, target.y, 0.3F),
            Actions.scaleTo(card.getScaleX(), card.getScaleY(), 0.3F)), Actions.run(new ActorStateTask(card, 0)),
            Actions.alpha(0.0F, 0.0F), Actions.run(new ActorStateTask(incoming, 1)), Actions.removeActor()));
      // Added to the game stage, so its coordinates share the space of the stage coordinates read
      // for the target.
      AppHelper.game.stage.addActor(incoming);
      AppHelper.playSound("participant_entered");
   }

   public final String ruleText() {
      // The result is the localized RULE. text for the rule name, then " - ", then the call-shot
      // and cushion requirements text.
      String requirements = Angles.callShotText(this.callReq, this.cushionReq, true);
      return StringUtil.concat(AppHelper.getText("RULE." + this.ruleName), " - ", requirements);
   }

   // Lets subclasses fill the player panel from the match data.
   public void buildContent(JsonValue value) {}

   /**
    * Linear scan of the waiting row for the RankCard whose user object equals userId. Cards with a
    * null user object are passed over, and null is returned when none matches.
    */
   public final RankCard findPlayerRow(long userId) {
      for (
         Iterator<Actor> iterator = playerRow.getChildren().iterator();
         iterator.hasNext();
      ) {

         Actor actor = iterator.next();

         if (!(actor instanceof RankCard)) {
            continue;
         }

         Long rowUserId = (Long) actor.getUserObject();

         if (rowUserId != null && rowUserId == userId) {
            return (RankCard) actor;
         }
      }

      return null;
   }

   @Override
   public final void stageChanged() {
      super.stageChanged();

      // A null stage means the panel was taken off the stage. The pending request registered in
      // the constructor is then dropped, and every Disposable in the row is disposed.
      if (getStage() == null) {
         service.removePendingRequest(this);

         for (
            Iterator<Actor> iterator =
               playerRow.getChildren().iterator();
               iterator.hasNext();
         ) {

            Actor actor = iterator.next();
            if (actor instanceof Disposable) {
               ((Disposable) actor).dispose();
            }
         }
      }
   }

   public void onParticipantExited(long userId) {
      // Handled the same way as an mm.rejected message.
      this.removeParticipant(userId);
   }

   /**
    * Removes a participant by user id, looking first in the seat and then in the row; an id found
    * in neither changes nothing. A copy of the card drops off the bottom of the stage while the
    * original is cleared. A row card is also disposed and removed. The seat stays, and is refilled
    * from the first row card when one exists.
    */
   public final void removeParticipant(long userId) {
      PrivateMatchPage page = this.queuePanel;
      RankCard seatCard = page.playerSlotRight;
      Long seatUserId = (Long) seatCard.getUserObject();
      RankCard card;
      if (seatUserId != null && seatUserId.longValue() == userId) {
         card = seatCard;
      } else {
         card = this.findPlayerRow(userId);
      }

      if (card == null) {
         return;
      }

      Vector2 stageCoords = card.localToStageCoordinates(new Vector2(0.0F, 0.0F));
      String rule = this.ruleName;
      RankCard outgoing = new RankCard(rule, 16);
      outgoing.setScale(card.getScaleX(), card.getScaleY());
      outgoing.setPosition(stageCoords.x, stageCoords.y);
      // The player's data is copied to outgoing before the card is cleared below.
      outgoing.bind(
         card.userId,
         card.playerName,
         card.avatarKey,
         (byte) card.portrait.frame,
         card.rankIcon,
         card.player,
         card.elo,
         card.position
      );

      card.setUserObject(null);
      card.bind(null, null, null, (byte) 0, null, null, 0L, 0);
      card.setColor(1.0F, 1.0F, 1.0F, 0.0F);

      // Only row cards leave the layout; the seat is a fixed slot of the page and is kept for
      // reuse.
      if (card != seatCard) {
         card.dispose();
         card.remove();
      }

      // The copy fades in, shrinks to 0.8 and drops to just below the stage's bottom centre over
      // 0.3 s. It then runs ActorStateTask kind 1 and removes itself.
      outgoing.addAction(Actions.sequence(
         Actions.parallel(
            Actions.alpha(1.0F, 0.2F),
            Actions.scaleTo(0.8F, 0.8F, 0.3F),
            Actions.moveTo(
               AppHelper.getCenterX() - outgoing.getWidth() / 2.0F,
               -outgoing.getHeight(),
               0.3F
            )
         ),
         Actions.run(new ActorStateTask(outgoing, 1)),
         Actions.removeActor()
      ));

      AppHelper.game.stage.addActor(outgoing);
      AppHelper.playSound("participant_exited");

      // an empty seat is taken over by the first player of the waiting row
      RankCard seat = page.playerSlotRight;
      if (!seat.isReady()) {
         Group row = this.playerRow;
         // Promotion needs at least one waiting card; with an empty row the seat stays empty.
         if (row.getChildren().size > 0) {
            RankCard removedCard = (RankCard) row.getChild(0);
            RankCard incoming = new RankCard(rule, 16);
            // The flying copy starts at the first row card's stage position.
            Vector2 rowCoords = removedCard.localToStageCoordinates(new Vector2(0.0F, 0.0F));
            incoming.setPosition(rowCoords.x, rowCoords.y);
            AvatarWidget portrait = removedCard.portrait;

            incoming.bind(
               removedCard.userId,
               removedCard.playerName,
               removedCard.avatarKey,
               (byte) portrait.frame,
               removedCard.rankIcon,
               removedCard.player,
               removedCard.elo,
               removedCard.position
            );

            // The seat takes on the promoted player while transparent; ActorStateTask kind 3 runs
            // on it once the copy arrives.
            seat.setColor(1.0F, 1.0F, 1.0F, 0.0F);

            seat.bind(
               removedCard.userId,
               removedCard.playerName,
               removedCard.avatarKey,
               (byte) portrait.frame,
               removedCard.rankIcon,
               removedCard.player,
               removedCard.elo,
               removedCard.position
            );

            // The user id moves to the seat before the row card is cleared, so later lookups find
            // the player in the seat and not in the row.
            seat.setUserObject(removedCard.getUserObject());
            removedCard.setUserObject(null);

            removedCard.bind(
               null,
               null,
               null,
               (byte) 0,
               null,
               null,
               0L,
               0
            );

            removedCard.setColor(1.0F, 1.0F, 1.0F, 0.0F);
            // The row card is dropped at once. Only the copy travels, scaling to 1 and moving to
            // the seat over 0.3 s.
            removedCard.dispose();
            removedCard.remove();

            Vector2 targetPosition = seat.localToStageCoordinates(
               new Vector2(0.0F, 0.0F)
            );

            incoming.addAction(Actions.sequence(
               Actions.parallel(
                  Actions.scaleTo(1.0F, 1.0F, 0.3F),
                  Actions.moveTo(
                     targetPosition.x,
                     targetPosition.y,
                     0.3F
                  )
               ),
               Actions.run(new ActorStateTask(seat, 3)),
               Actions.alpha(0.0F, 0.0F),
               Actions.run(new ActorStateTask(incoming, 1)),
               Actions.removeActor()
            ));

            AppHelper.game.stage.addActor(incoming);
         }
      }
   }
}
