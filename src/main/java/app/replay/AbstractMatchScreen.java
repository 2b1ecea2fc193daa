/*
 * Runs the client side of an online pool match and keeps its table, cues and result in step with a
 * server connection. The constructor registers the screen with the ArenaScreen connection and
 * under the match id, and onBeforeClose removes those registrations. The local player's own
 * actions are sent to the server: restoreState sends CommitShot and saveAndSync sends AuditShot,
 * but only on that player's turn and while connected. Server commands come back through
 * handleMessage and update the simulation, the cues, the aim and, at the end, the result dialog
 * built by showResult. hideMenu and saveAndSync share auditSequence so that replies to older
 * audits can be told apart from current ones.
 */
package app.replay;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.Timer;
import com.kotcrab.vis.ui.widget.VisButton;
import com.kotcrab.vis.ui.widget.VisLabel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Locale;
import java.util.TreeMap;

import app.api2.ActionCallback;
import app.api2.ArenaScreen;
import app.api2.MessageHandler;
import app.message2.ContentCallback;
import app.network.handlers.OnlineSessionClient;
import app.ui4.TurnGauge;
import app.ui4.GameScreen;
import app.ui4.RankCard;
import app.ui.ChatPanelBuilder;
import app.ui.NotificationBanner;
import app.ui.PopupButton;
import app.game.AppHelper;
import app.game.BaseApp2;
import app.game.CueEventHandler;
import app.game.UiFactory;
import app.game2.ChestReward;
import app.game2.Cue;
import app.game2.CueData;
import app.game3.DepotData;
import app.game2.GameData;
import app.tasks.DeferredTask;
import app.task.AbstractPoolMatch;
import app.task.GameListener;
import app.task.TypedAdapter;
import app.dispatch.TextFormat;
import app.config.ConfigNode;
import app.progression.MultiAction;
import app.progression.NavigateAction;
import billiards.game.Aim;
import billiards.game.Ball;
import billiards.game.ChainSimulation;
import billiards.game.Player;
import geom.Vector32;
import app.math.Angles;
import app.locale.Localizer;
import app.text.StringFormat;
import app.model.TurnUpdate;
import app.task.ModeConfig;
import com.badlogic.gdx.utils.Align;

public abstract class AbstractMatchScreen extends BattleScreen implements MessageHandler,
        ActionCallback, ContentCallback {

    /**
     * Supplies the local player's id through getCurrentTime, and also cue energy and readiness;
     * restoreState checks it for null, while the other methods use it directly.
     */
    public final OnlineSessionClient session;
    public final ArenaScreen connection;
    public final int matchId;
    /**
     * Raised by one in hideMenu and again just before each AuditShot is sent, so the number handed
     * to a TimedEventListener stays current only until the next hideMenu or audit.
     */
    public int auditSequence;
    public Timer.Task pendingTask;
    public PopupButton chatButton;
    /**
     * hideMenu cancels this task and sets it back to null.
     */
    public Timer.Task turnTimeoutTask;
    public long lastUpdateTime2;

    /**
     * Stays unset until showResult builds the end-of-match panel.
     */
    public TurnPanel turnPanel;

    public TurnGauge overlay;

    public abstract void showPlayerHeader(VisButton scoreboard, long rankDelta, String rewardPanel, String reward);

    public abstract void showScoreboard(HashMap players, ChestReward eloChanges, ChestReward rewards, SetupRunnable showAll);

    public abstract void layoutResultButtons(ResultDialog resultDialog, VisButton rematch, VisButton revenge, VisButton exit, VisButton back, VisButton share);

    public abstract void showActionButtons(VisButton rematch, VisButton revenge, VisButton exit, VisButton back, VisButton share);

    /**
     * showResult calls this with the local player's score, the score change and the result state,
     * and only when the local player took part in the match.
     */
    public abstract void showPlayerScore(long score, long deltaScore, String state);

    public abstract void showProfile(JsonValue result);

    public abstract void resetMatchUi();

    /**
     * The GameScreen is passed on to the superclass, and the OnlineSessionClient becomes the
     * session. The turn JSON must contain "matchId" and "rule"; the rule goes to loadRule and then
     * to setRuleData with no second argument.
     */
    public AbstractMatchScreen(String rulePackage, GameScreen matchId, OnlineSessionClient result, ArenaScreen arenaScreen, JsonValue turn) {
        super(rulePackage, matchId);
        this.session = result;
        this.connection = arenaScreen;
        this.matchId = turn.getInt("matchId");

        arenaScreen.addListener(this);
        arenaScreen.addCallbackListener(this);

        JsonValue rule = turn.get("rule");
        this.loadRule(rule);
        this.setRuleData(rule, null);
        AppHelper.addListenerById(this.matchId, this);
    }

    @Override
    public final void restoreState(Aim aim) {
        if (this.finished) {
            return;
        }
        OnlineSessionClient session = this.session;
        Long currentId;
        if (session == null) {
            currentId = null;
        } else {
            currentId = session.getCurrentTime();
        }
        if (currentId != null) {
            long id = currentId;
            AbstractPoolMatch rules = this.rules;
            // only the player whose turn it is may commit a shot
            if (id == rules.getPlayer(rules.currentPlayerIndex).id) {
                ArenaScreen connection = this.connection;
                if (!connection.isConnected()) {
                    return;
                }
                connection.send("CommitShot", new JsonValue().add("aim", this.currentShot),
                        new CallbackHandler(this, 2), false);
                super.restoreState(aim);
            }
        }
    }

    @Override
    public final GameListener createRuleOptions() {
        return new ModeConfig(1);
    }

    @Override
    public final boolean canAcceptInput() {
        Long currentId = this.session.getCurrentTime();
        if (currentId != null) {
            long id = currentId;
            AbstractPoolMatch rules = this.rules;
            if (id == rules.getPlayer(rules.currentPlayerIndex).id) {
                this.snapshot = null;
                return true;
            }
        }
        return false;
    }

    @Override
    public final void applyShot(DepotData depot, String key, CueData cue) {
        super.applyShot(depot, key, cue);
        boolean isActiveCue = key.equals("activeCue");
        ArenaScreen connection = this.connection;
        if (!isActiveCue && !key.equals("cueLevel")) {
            if (key.equals("cueEnergy") && (cue.isEnergyDepleted()
                    || cue.remainEnergy >= cue.cueType.maxEnergy)) {
                connection.sendMessage((new JsonValue()).add("c", "ChangeCue"));
            }
        } else {
            connection.sendMessage((new JsonValue()).add("c", "ChangeCue"));
        }

    }

    @Override
    public final void saveAndSync() {
        // hideMenu cancels the turn timeout and bumps auditSequence, so the number held by any
        // earlier TimedEventListener no longer matches.
        this.hideMenu();
        if (this.finished) {
            return;
        }
        OnlineSessionClient session = this.session;
        Long currentId = session.getCurrentTime();
        if (currentId != null) {
            long id = currentId;
            AbstractPoolMatch rules = this.rules;
            if (id == rules.getPlayer(rules.currentPlayerIndex).id) {
                AbstractPoolMatch currentRules = this.rules;
                session.consumeCueEnergy(currentRules.getPlayer(currentRules.currentPlayerIndex).cue);
            }
        }

        ChainSimulation table = this.rules.table;
        Iterator iterator = table.bodies.iterator();

        while (iterator.hasNext()) {
            Angles.normalize(((Ball) iterator.next()).position);
        }

        Vector32 anchorPosition = table.anchor.position;
        double x = anchorPosition.x;
        double y = anchorPosition.y;
        this.currentShot.setPosition(x, y);
        // Skips the audit when a local id exists but belongs to no player in this match, as for a
        // spectator. A null id still goes on to the connection check.
        if (currentId != null && this.rules.findPlayerById(currentId) == null) {
            return;
        }
        ArenaScreen connection = this.connection;
        if (!connection.isConnected()) {
            return;
        }
        JsonValue value = new JsonValue();
        LinkedList history = table.getHistory();
        JsonValue.ValueType array = JsonValue.ValueType.array;
        // "outcomes" holds the simulation history and "balls" holds the collected ball states;
        // each is serialized as a JSON array through its own TypedAdapter kind.
        JsonValue payload = value.add("outcomes", history, array, new TypedAdapter(11))
                .add("balls", table.collectNeighbors(null, null), array, new TypedAdapter(12));
        // The pre-increment makes the listener's number equal to auditSequence at the moment of
        // sending.
        int sequence = ++this.auditSequence;
        connection.send("AuditShot", payload, new TimedEventListener(this, sequence), false);
    }

    @Override
    public final void hideMenu() {
        Timer.Task task = this.turnTimeoutTask;
        if (task != null) {
            JsonValue.PrettyPrintSettings settings = AppHelper.prettyPrintSettings;
            task.cancel();
            this.turnTimeoutTask = null;
        }

        ++this.auditSequence;
        super.hideMenu();
    }

    @Override
    public final void onEvent() {
        String message = AppHelper.getText("CONNECTION_LOST");
        ConnectionLostDialog dialog = new ConnectionLostDialog(this, AppHelper.getText("ALERT"), message);

        AppHelper.enqueueAction(new ActionCallback2(dialog, 3));
    }

    @Override
    public final void onError(Exception e) {
        AppHelper.handleError(true, e);
        ArenaScreen connection = this.connection;
        if (connection.isConnected()) {
            connection.send("Surrender", null, new ProtocolHandler(0), true);
        }
    }

    @Override
    public final void onStateUpdated() {
        AppHelper.postToMain(new GameStateSaveTask(this, 1));
    }

    @Override
    public final JsonValue handleMessage(final JsonValue data, String msgType) {
        Gdx.app.log("Pool", "Handling " + data.prettyPrint(AppHelper.prettyPrintSettings));

        try {
            switch (msgType) {
                case "ExpireCue": {
                    // "expiredCue" is required, while "changedCue" is optional; the active cue is
                    // switched only when a changed cue is found.
                    Cue expiredCue = Cue.findCue(data.getString("expiredCue"));
                    AppHelper.enqueueAction(new CueEventHandler(expiredCue, 1));
                    Cue changedCue = Cue.findCue(data.getString("changedCue", null));
                    if (changedCue != null) {
                        this.session.setActiveCue(changedCue, null);
                    }
                    break;
                }
                case "HandleTurnTimeout": {
                    AppHelper.scheduleDelayed(new GameStateSaveTask(this, 0), 0.1F);
                    break;
                }
                case "CorrectAudit": {
                    // Replaces the local resolution with the server's version. The event lists are
                    // cleared and refilled while the table is locked, the tick count is reset and
                    // the server ball positions are applied. currentShot and the aim view are then
                    // moved to the corrected cue ball.
                    LinkedList outcomes = new LinkedList<>();
                    data.iterate("outcomes", new ChoiceParser(outcomes, 0));
                    TreeMap positions = new TreeMap<>();
                    data.iterate("ballPositions", new ByteMapLoader(positions, 0));
                    ChainSimulation table = this.rules.table;
                    table.tickCount = 0;
                    synchronized (table) {
                        table.frameEvents.clear();
                        table.eventHistory.clear();
                        table.eventHistory.addAll(outcomes);
                    }

                    table.applySnapshot(positions);
                    Ball anchor = this.rules.table.anchor;
                    Aim currentShot = this.currentShot;
                    Vector32 anchorPosition = anchor.position;
                    currentShot.setPosition(anchorPosition.x, anchorPosition.y);
                    SwitchableAdapter aimView = this.aimView;
                    if (aimView != null) {
                        aimView.placeAtState();
                    }
                    break;
                }
                case "UpdateBallPositions": {
                    TreeMap positions = new TreeMap<>();
                    data.iterate("ballPositions", new ByteMapLoader(positions, 1));
                    this.rules.table.applySnapshot(positions);
                    break;
                }
                case "ChangeCue": {
                    // Missing fields default to the "newbie" cue, level 0 and not out of energy.
                    // An unknown player id is ignored, and the aim view and slider change only
                    // when the updated player is the one whose turn it is.
                    long playerId = data.getLong("playerId");
                    Cue cue = Cue.getCue(data.getString("cue", "newbie"));
                    byte cueLevel = data.getByte("cueLevel", (byte) 0);
                    boolean outOfEnergy = data.getBoolean("cueOutOfEnergy", false);
                    Player player = this.rules.findPlayerById(playerId);
                    if (player != null) {
                        player.setCue(cue, cueLevel, outOfEnergy);
                        AbstractPoolMatch rules = this.rules;
                        if (player == rules.getPlayer(rules.currentPlayerIndex)) {
                            this.aimView.onUpdate(player, cue, cueLevel, outOfEnergy);
                            // The aim value of the cue resolved for that level and energy state is
                            // turned into the angle shown on the right slider.
                            double angle = Angles.angleFor(cue.resolve(cueLevel, outOfEnergy).aim);
                            this.rightSlider.applyItem(cue, (float) angle);
                        }
                    }
                    break;
                }
                case "UpdateAim":
                    this.applyPendingInput(new PendingShotState(data));
                    break;
                case "CommitShot": {
                    // Takes a copy of the rules right away, then replays the committed shot after
                    // 0.5 s through DeferredTask kind 4.
                    this.ruleSnapshot = (AbstractPoolMatch) this.rules.produce();
                    AppHelper.scheduleDelayed(new DeferredTask(4, this, data), 0.5F);
                    break;
                }
                case "CommitDecision":
                    this.rules.rejectDecision(data.getByte("decision"));
                    break;
                case "ApproveShot":
                    // Calls the superclass saveAndSync directly, which skips this class's
                    // override, so no cue energy is consumed and no new AuditShot is sent for an
                    // approved shot.
                    this.hideMenu();
                    this.rules.table.settle();
                    super.saveAndSync();
                    break;
                case "MatchFinished":
                    // finished is set first so that restoreState and saveAndSync stop acting
                    // before the result is shown.
                    this.finished = true;
                    this.hideMenu();
                    this.showResult(data);
                    break;
                default:
                    throw new Exception("No handler for command ".concat(msgType));
            }
        } catch (Exception e) {
            // Looks first for a localized text under "ERROR." plus the message, and then falls
            // back to the lookups below.
            AppHelper.handleError(false, e);
            String errorText = Localizer.localize("ERROR.", e.getMessage());

            // fall back to a localized text keyed by the exception's simple class name, then by its message
            if (errorText == null || errorText.isEmpty()) {
                BaseApp2 app = AppHelper.game;
                String simpleName = "";
                if (app == null) {
                    errorText = "";
                } else {
                    ConfigNode localization = app.localeBundle;
                    if (localization == null) {
                        errorText = null;
                    } else {
                        String name = e.getClass().getName();
                        // 46 is the character '.', so "java.lang.IllegalStateException" becomes
                        // "IllegalStateException", and a name with no dot is used as it is.
                        int lastIndexOf = name.lastIndexOf(46);
                        if (lastIndexOf >= 0) {
                            if (lastIndexOf < name.length()) {
                                simpleName = name.substring(lastIndexOf + 1);
                            }
                        } else {
                            simpleName = name;
                        }
                        // Looks up a text keyed by the brace-wrapped simple name, for example
                        // "{IllegalStateException}".
                        String classKey = StringFormat.concat("{", simpleName, "}");
                        String classText = "";
                        if (classKey != null) {
                            ConfigNode node = localization.findNode(classKey);
                            if (node != null) {
                                classText = node.getValue(node);
                            }
                        }
                        if (!classText.isEmpty()) {
                            // Both placeholder forms in the class text are replaced by the
                            // exception message.
                            errorText = TextFormat.replace(TextFormat.replace(classText, "<%p>", e.getMessage()),
                                    "<%p0>", e.getMessage());
                        } else {
                            String message = e.getMessage();
                            String messageText = "";
                            if (message != null) {
                                ConfigNode node = localization.findNode(message);
                                if (node != null) {
                                    messageText = node.getValue(node);
                                }
                            }
                            // Next tries a text keyed by the message itself, and in the end uses
                            // the raw message.
                            errorText = !messageText.isEmpty() ? messageText : e.getMessage();
                        }
                    }
                }
            }

            AppHelper.createAlert(51, errorText);
        }

        return null;
    }

    @Override
    public final void onResult(final TurnUpdate update) {
        if (this.stage != null) {
            int id = this.matchId;
            if (update.channel == id && this.messageLayer != null) {
                AbstractPoolMatch rules = this.rules;
                int seatIndex = rules.indexOfPlayer(rules.findPlayerById(update.playerId));
                if (seatIndex >= 0) {
                    PlayerSeatGroup layer = this.messageLayer;
                    NotificationBanner banner = layer.seatInfoBoxes[seatIndex];
                    banner.showNotification(update);
                    layer.addActor(banner);
                    banner.toFront();
                }
            }
        }

    }

    /**
     * Returns true when the session's id belongs to one of the match's players, and false when
     * there is no id, no rules or no match.
     */
    public final boolean isLocalPlayerMatch() {
        Long currentId = this.session.getCurrentTime();
        if (currentId == null) {
            return false;
        }
        AbstractPoolMatch rules = this.rules;
        if (rules == null) {
            return false;
        }
        for (Player player : (ArrayList<Player>) rules.players) {
            if (player.id == currentId.longValue()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final void createRuleScene() {
        if (this.isLocalPlayerMatch()) {
            AppHelper.showDialog(new PauseMenuDialog(this));
            return;
        }
        AppHelper.showDialog(new RestartExitDialog(this, AppHelper.getText("SETTING")));
    }

    @Override
    public final void onBeforeClose() {
        super.onBeforeClose();
        ArenaScreen connection = this.connection;
        if (connection != null) {
            connection.removeListener(this);
            connection.listeners.remove(this);
        }

        AppHelper.removeListenerById(this.matchId, this);
    }

    /**
     * Builds the end-of-match dialog from one of two result forms. When "state" is present, the
     * result is seen from the local player's side, with an "opponent" object. When it is absent,
     * the result has "winner" and "loser" objects and the state defaults to "win". The rule's
     * finish is recorded, the screen stops listening for this match id, and the reward row runs
     * after the description fades in, or at once if there is no description.
     */
    public final void showResult(JsonValue result) {
        AppHelper.closeAllPanels(null);

        ArrayList chats = GameData.versusChats;
        MessageCallback callback = new MessageCallback(this, 0);
        ChatPanelBuilder chatPanel = new ChatPanelBuilder(chats, callback);
        PopupButton resultChatButton = new PopupButton("btn_chat", chatPanel);

        resultChatButton.setOrigin(1);
        resultChatButton.setTransform(true);
        // The chat button starts at scale 0, with its origin at the centre so that scaling works
        // around the middle.
        resultChatButton.setScale(0.0F);

        VisButton buttonRematch = UiFactory.createAnimatedButton("icon_retry", "REMATCH", "btn_orange_glass");
        VisButton buttonDouble = UiFactory.createAnimatedButton("icon_play", "OTHER_MATCH", "btn_yellow_glass");
        VisButton buttonExit = UiFactory.createAnimatedButton("icon_exit", "EXIT", "btn_red_glass");
        VisButton buttonPlay = UiFactory.createAnimatedButton("icon_play", "PLAY", "btn_green_glass");

        boolean localMatch = this.isLocalPlayerMatch();
        OnlineSessionClient session = this.session;
        VisButton buttonShare;
        // The share button exists only for a local player whose session is ready; otherwise it is
        // passed on as null.
        if (localMatch && session.isReady()) {
            buttonShare = UiFactory.createAnimatedButton("ic_share", "SHARE_ON_FB", "btn_green_glass");
        } else {
            buttonShare = null;
        }

        // Rematch starts disabled.
        AppHelper.setButtonEnabled(buttonRematch, false);
        String ruleName = this.rules.getName();
        ArenaScreen connection = this.connection;

        this.turnPanel = new TurnPanel(
                this, connection, ruleName, buttonRematch, buttonDouble, buttonExit, buttonPlay, buttonShare, resultChatButton);

        long matchId = result.getLong("matchId");
        String matchResult = result.getString("state", "win");
        long deltaScore = result.getLong("deltaScore", 0L);
        String reason = result.getString("reason", "FinalBallPotted");
        Long focusPlayerId;
        int rankDelta;
        JsonValue reward;
        JsonValue otherReward;
        int otherRankDelta;
        if (result.has("state")) {
            JsonValue opponent = result.get("opponent");
            long score = result.getLong("score", 0L);
            int rank = result.getInt("rank", 0);
            rankDelta = result.getInt("rankDelta", 0);
            reward = result.get("reward");
            otherRankDelta = opponent.getInt("rankDelta", 0);
            otherReward = opponent.get("reward");
            // The focus player is the local player here, so matchResult tells whether the local
            // player won.
            focusPlayerId = session.getCurrentTime();
            this.turnPanel.playerSlotLeft.bindEntry(session, score, rank);
            this.turnPanel.showOpponent(opponent.getLong("id"), opponent.getString("name", AppHelper.getText("OPPONENT")),
                    opponent.getString("avatar", ""), opponent.getByte("avatarFrame", (byte) 0),
                    opponent.getString("nationality", ""), Cue.getCue(opponent.getString("cue", Cue.DEFAULT.code)),
                    opponent.getLong("score", 0L), opponent.getInt("rank", 0));
            this.turnPanel.updateScoreColors(result.getInt("matchScore"), opponent.getInt("matchScore"));

            if (this.isLocalPlayerMatch()) {
                this.showPlayerScore(score, deltaScore, matchResult);
            }
        } else {
            JsonValue winner = result.get("winner");
            JsonValue loser = result.get("loser");
            rankDelta = winner.getInt("rankDelta", 0);
            reward = winner.get("reward");
            otherRankDelta = loser.getInt("rankDelta", 0);
            otherReward = loser.get("reward");
            // The focus player is the winner here, and the state defaults to "win", which makes
            // the choice of seats below consistent.
            focusPlayerId = winner.getLong("id");
            RankCard playerCard = this.turnPanel.playerSlotLeft;
            Long winnerId = winner.getLong("id");
            String winnerName = winner.getString("name", AppHelper.getText("OPPONENT"));
            String winnerAvatar = winner.getString("avatar", "");
            byte winnerAvatarFrame = winner.getByte("avatarFrame", (byte) 0);
            String winnerNationality = winner.getString("nationality", "");
            Cue defaultCue = Cue.DEFAULT;
            playerCard.bind(winnerId, winnerName, winnerAvatar, winnerAvatarFrame, winnerNationality,
                    Cue.getCue(winner.getString("cue", defaultCue.code)), winner.getLong("score", 0L),
                    winner.getInt("rank", 0));
            this.turnPanel.showOpponent(loser.getLong("id"), loser.getString("name", AppHelper.getText("OPPONENT")),
                    loser.getString("avatar", ""), loser.getByte("avatarFrame", (byte) 0),
                    loser.getString("nationality", ""), Cue.getCue(loser.getString("cue", defaultCue.code)),
                    loser.getLong("score", 0L), loser.getInt("rank", 0));
            this.turnPanel.updateScoreColors(winner.getInt("matchScore"), loser.getInt("matchScore"));
        }

        Player focusPlayer = this.rules.findPlayerById(focusPlayerId);
        int winnerIndex;
        int loserIndex;
        // If the focus player sits in seat 0 and the state is "win", seat 0 is the winner and the
        // seat after it is the loser. For any other state the two seats swap roles.
        if (matchResult.equals("win")) {
            winnerIndex = this.rules.indexOfPlayer(focusPlayer);
            loserIndex = this.rules.nextPlayerIndex(winnerIndex);
        } else {
            loserIndex = this.rules.indexOfPlayer(focusPlayer);
            winnerIndex = this.rules.nextPlayerIndex(loserIndex);
        }

        this.rules.finishMatch(winnerIndex, loserIndex, reason);
        int arenaId = this.matchId;
        AppHelper.removeListenerById(arenaId, this);

        this.turnPanel.setArenaId(arenaId);
        HashMap names = new HashMap<>();

        names.put("playerName", this.turnPanel.playerSlotLeft.playerName);
        names.put("opponentName", this.turnPanel.playerSlotRight.playerName);

        String upperResult = matchResult.toUpperCase(Locale.ENGLISH);
        // The key is built as "REASON_DESC.<rule name>.<STATE>.<reason>", for example
        // "REASON_DESC.<rule name>.WIN.FinalBallPotted", and playerName and opponentName are
        // filled in from the two seat cards.
        String description = TextFormat.format(AppHelper.getText(
                (new StringBuilder()).append("REASON_DESC.").append(this.rules.getName()).append(".")
                        .append(upperResult).append(".")
                        .append(reason).toString()),
                names);
        VisLabel descriptionLabel;
        if (description != null && !description.isEmpty()) {
            BitmapFont font = AppHelper.getFont2("m-b-medium");
            Label.LabelStyle style = new Label.LabelStyle(font);
            Drawable background = AppHelper.tintNamedDrawable("bg_content@01", Color.WHITE);
            style.background = background;
            background.setTopHeight(8.0F);
            background.setBottomHeight(8.0F);
            background.setLeftWidth(8.0F);
            background.setRightWidth(8.0F);
            descriptionLabel = new VisLabel(description, style);
            descriptionLabel.setAlignment(1);
            descriptionLabel.setWrap(true);
            // The width is capped at 800, or at the world width minus a 64-unit margin on narrower
            // screens.
            descriptionLabel.setWidth(Math.min(800, AppHelper.getWorldWidth() - 64));
            descriptionLabel.setHeight(descriptionLabel.getPrefHeight());
        } else {
            descriptionLabel = null;
        }

        final Image logo = new Image();
        // A winning result reads "WIN" for a player and "END" for a spectator; any other state
        // reads "LOSE".
        Group titleGroup = "win".equals(matchResult)
                ? UiFactory.createTitleGroup(54095308, -1445069057, this.isLocalPlayerMatch() ? "WIN" : "END", 0.3F)
                : UiFactory.createTitleGroup(842875852, -673720321, "LOSE", 0.3F);

        ResultDialog resultDialog = new ResultDialog(
                this, resultChatButton, buttonRematch, buttonDouble, buttonPlay, buttonExit, buttonShare, logo,
                titleGroup, descriptionLabel);
        Actor actor = descriptionLabel;
        CenteredRewardRow resultRunnable = new CenteredRewardRow(this, matchResult, resultDialog, result, buttonRematch,
                buttonDouble, buttonExit, buttonShare, matchId, buttonPlay, resultChatButton, deltaScore, rankDelta,
                otherRankDelta, reward, otherReward, logo, titleGroup);

        // With no description there is nothing to fade in, so the reward row runs at once.
        if (actor == null) {
            resultRunnable.run();
        } else {
            actor.addAction(Actions.sequence(Actions.alpha(0.0F),
                    Actions.alpha(1.0F, 0.5F, Interpolation.fastSlow), Actions.run(resultRunnable)));
            resultDialog.addActor(actor);
        }

        this.stage.addActor(resultDialog);
        // rebuild runs after the dialog has been added to the stage.
        resultDialog.rebuild(false);

    }

    @Override
    public void layoutContent(final boolean animate) {
        super.layoutContent(animate);
        if (AppHelper.isInactive()) {
            this.chatButton.setPosition(this.cueButton.getWidth() / 2.0F + this.cueButton.getX(),
                    AppHelper.getWorldHeight() - 54, Align.center);
        } else {
            this.chatButton.setPosition(this.cueButton.getWidth() / 2.0F + this.cueButton.getX(),
                    this.cueButton.getHeight() / 2.0F + this.cueButton.getY(), Align.center);
        }

        this.cueButton.setVisible(AppHelper.isInactive() && this.isLocalPlayerMatch());
    }

    @Override
    public void build() {
        super.build();

        ChatPanelBuilder chatPanel = new ChatPanelBuilder(GameData.inMatchChats, new MessageCallback(this, 1));

        this.chatButton = new PopupButton("btn_chat", chatPanel);
        if (this.isLocalPlayerMatch()) {
            this.stage.addActor(this.chatButton);
        } else {
            this.setBackButton(UiFactory.createImageButtonByName("icon_back",
                    new MultiAction(new NavigateAction(0), 0)));
        }

        this.session.addPendingRequest(this);
    }

    @Override
    public final void clearViews() {
        super.clearViews();
        this.session.removePendingRequest(this);
    }

    @Override
    public final void reopen() {
        super.reopen();
        // Cached assets are released after the superclass reopens the screen.
        this.releaseCachedAssets();
    }


    @Override
    public final String[] getSupportedTypes() {
        return new String[]{"ExpireCue", "HandleTurnTimeout", "CorrectAudit", "UpdateBallPositions",
                "ChangeCue", "UpdateAim", "CommitShot", "CommitDecision", "ApproveShot", "MatchFinished"};
    }


}
