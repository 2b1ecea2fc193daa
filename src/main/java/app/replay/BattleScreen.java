/*
 * Drives the screen for one pool match. It owns the rule object, the table view, the seat layer
 * and the spin, power and angle widgets, and keeps them in step with a single Aim, currentShot.
 * Local input goes through rotateCue, setAimPoint, setCueTarget and setPowerValue; each updates
 * currentShot and the widgets, then records the value in pendingInput under that object's lock.
 * applyPendingInput goes the other way, replaying a PendingShotState into currentShot and
 * animating the widgets. loadRule must run before build, layoutContent or onStart, since they read
 * rules.table and the current player. onStart resets the shot when a turn begins and plays the
 * turn itself when the current player carries a zombieLevel; onStateChanged launches a shot on the
 * anchor ball.
 */
package app.replay;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.ParallelAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.JsonValue;
import com.kotcrab.vis.ui.VisUI;
import com.kotcrab.vis.ui.widget.VisImage;
import com.kotcrab.vis.ui.widget.VisImageButton;
import com.kotcrab.vis.ui.widget.VisLabel;
import com.kotcrab.vis.ui.widget.VisTable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import app.ui4.GameScreen;
import app.ui4.ActionCallback;
import app.game.AppHelper;
import app.game.CallbackQueue;
import app.game.ScaledFrameBuffer;
import app.game.UiFactory;
import app.game2.BroadcastTask;
import app.game2.Cue;
import app.game2.CueData;
import app.game2.GameData;
import app.game2.GameSession;
import app.game2.ItemType;
import app.game2.UserGameData;
import app.game3.DepotData;
import app.game3.GameController;
import app.task.AbstractPoolMatch;
import app.task.EightBallRule;
import app.task.NineBallRule;
import app.task.TypedAdapter;
import app.task.PracticeMode;
import app.task.RuleCallback;
import app.task.GameListener;
import app.task.TutorialMode;
import app.tasks.DeferredTask;
import app.tasks.TaskRunner;
import app.shot.BankShotMatcher;
import app.shot.ShotAnalysis;
import app.shot.ShotMatcher;
import app.shot.ShotState;
import app.shot.Technique;
import app.notify3.ToastSender;
import app.dispatch.DisposableRegistry;
import app.dispatch.TextFormat;
import app.ui.CountdownBar;
import billiards.game.Aim;
import billiards.game.Ball;
import billiards.game.BallState;
import billiards.game.ChainSimulation;
import billiards.game.CushionSegment;
import billiards.game.HitContact;
import billiards.game.Physics;
import billiards.game.Player;
import billiards.game.Table2;
import geom.RandomUtil;
import geom.Rectangle2;
import geom.Vector32;
import app.math.AngleRange;
import app.math.Angles;
import app.seats.SeatGroupFactory;
import ui.applaud.ApplaudAction;
import ui.applaud.ApplaudManager;
import app.text.StringFormat;
import app.task.DefaultRuleOptions;

/**
 * Subclasses must supply createRuleScene, which goBack calls. They may replace the createTracker,
 * createTableView and createRuleOptions factories, or canAcceptInput, which gates every input
 * setter here.
 */
public abstract class BattleScreen extends GameScreen implements ChallengeListener {

    public EnlargedHitButton cueButton;
    public boolean ready;
    public List playerList;
    /**
     * Copy of currentShot taken by the first applyPendingInput after a reset. restoreState and the
     * base canAcceptInput set it back to null, so the next replayed input captures a fresh copy.
     */
    public Aim snapshot;
    /**
     * Server time at which applyPendingInput last ran.
     */
    public long lastUpdateTime;
    public AbstractPoolMatch rules;
    /**
     * Whatever rules.produce() returned when cloneRules last ran; restoreState refreshes it before
     * committing each shot.
     */
    public AbstractPoolMatch ruleSnapshot;
    /**
     * Copied from rules.finished whenever loadRule builds a new rule object.
     */
    public boolean finished;
    public PoolTableView tableView;
    public PlayerSeatGroup messageLayer;
    public ShotMatcher shotPlanner;
    public ApplaudManager eventBus;
    public BallButton leftSlider;
    public PowerInputWidget rightSlider;
    public AngleInputWidget powerBar;
    public SwitchableAdapter aimView;
    public ApproveShotPanel menuPanel;
    public com.facebook.appevents.ShotInputTracker tracker;
    public final Aim currentShot = new Aim();
    public final DisposableRegistry assets = new DisposableRegistry();
    /**
     * Current panel phase, read by arrangePanels as 1 to 5. It starts at 3, so the setPhase(3) in
     * onStart leaves the panels untouched on a first turn.
     */
    public int phase = 3;
    /**
     * Registered with the controller's cueStates in onHidden and removed again in onBeforeClose.
     */
    public final ActionDispatcher gameListener = new ActionDispatcher(this, 0);
    /**
     * Bumped once per bot turn in onStart; the new value is handed to each task that turn
     * schedules.
     */
    public long eventCounter = 0L;
    /**
     * Latest local input. Each setter writes its fields inside synchronized(pendingInput), and
     * restoreState nulls them under the same lock. Any reader needs that lock to see pairs such as
     * posX and posY together.
     */
    public final PendingShotState pendingInput = new PendingShotState();
    /**
     * Baseline for snapshot. It is set once from the first copy, then copied back into snapshot by
     * every later applyPendingInput until snapshot is cleared.
     */
    public final Aim previewShot = new Aim();
    public final VisTable rootTable = new VisTable();
    /**
     * Stretchable background for broadcast labels. It is null when its texture fails to load, and
     * those labels then get no background.
     */
    public final NinePatchDrawable messageBackground;

    public BattleScreen(String name, GameScreen parent) {
        super(name, parent);
        // Default 64-pixel spacing for cells in rootTable, which onStart, applyElapsed and
        // layoutContent empty or detach.
        rootTable.defaults().space(64.0F);
        NinePatchDrawable drawable;
        try {
            TextureRegion region = AppHelper.loadRegion("bg_text_line_orange.png", assets);
            // The 110-pixel left and right borders stay unstretched and only the middle stretches
            // sideways. Top and bottom borders are zero, so the whole height stretches.
            NinePatch patch = new NinePatch(region, 110, 110, 0, 0);
            drawable = new NinePatchDrawable(patch);
        } catch (Exception e) {
            Gdx.app.error("PlayScreen", "Create messageDrawable failed", e);
            drawable = null;
        }
        messageBackground = drawable;
    }

    /**
     * Nothing is released here; textures loaded through the assets registry are disposed in
     * clearViews.
     */
    @Override
    public void releaseCachedAssets() {
    }

    /**
     * Final and empty, so this screen draws no header and subclasses cannot add one through this
     * hook.
     */
    @Override
    public final void rebuildHeader() {
    }

    /**
     * The background image is created in build instead; this hook is final and does nothing.
     */
    @Override
    public final void rebuildBackground() {
    }

    /**
     * Replays a remote input record onto currentShot, field by field. A null angle, power or
     * pocket leaves that part of the shot unchanged. A missing position switches back to aiming
     * (mode 2), and a missing offset resets the spin widget.
     */
    public void applyPendingInput(PendingShotState p) {
        // On the first replay since a reset, the shot is copied as it stood and also kept in
        // previewShot. Later replays restore snapshot from that copy, so it keeps showing the
        // pre-replay shot.
        if (snapshot == null) {
            snapshot = new Aim(currentShot);
            previewShot.copyFrom(snapshot);
        } else {
            snapshot.copyFrom(previewShot);
        }
        lastUpdateTime = AppHelper.getServerTime();
        // A position equal to the current one means the cue ball is not being moved, so the view
        // switches to aiming (mode 2). Any other position puts it in placement mode (mode 1).
        // Values are compared exactly as doubles.
        Double posX = (Double) p.posX;
        if (posX != null && (Double) p.posY != null) {
            if (posX.doubleValue() == currentShot.position.x && ((Double) p.posY).doubleValue() == currentShot.position.y) {
                currentShot.mode = 2;
                if (aimView != null) {
                    aimView.refreshAim();
                }
            } else {
                currentShot.mode = 1;
                SwitchableAdapter view = aimView;
                if (view != null) {
                    // Placement view shows only the hand image, plus the guide arrows when the
                    // world's gravity rectangle has positive area. With no world or an empty zone
                    // the arrows are removed. The same block appears in onStart, applyStateMode
                    // and build.
                    view.clearChildren();
                    view.addActor(view.handImage);
                    ChainSimulation viewTable = view.getWorld();
                    Actor guide = view.arrowGroup;
                    if (viewTable != null) {
                        Rectangle2 zone = viewTable.gravity;
                        if (zone != null && zone.width * zone.height > 0.0) {
                            view.addActor(guide);
                        } else {
                            guide.remove();
                        }
                    } else {
                        guide.remove();
                    }
                }
                currentShot.setPosition((Double) p.posX, (Double) p.posY);
            }
        } else {
            currentShot.mode = 2;
            if (aimView != null) {
                aimView.refreshAim();
            }
        }
        Double angle = (Double) p.angle;
        if (angle != null) {
            currentShot.setAngle(angle);
        }
        Double power = (Double) p.power;
        if (power != null) {
            // Power is set against the shot's existing maxPower, not against a value from the
            // record.
            currentShot.setPower(power, currentShot.maxPower);
        }
        Double offsetX = (Double) p.offsetX;
        if (offsetX != null && (Double) p.offsetY != null) {
            // Offsets are compared as floats. An unchanged offset resets the spin widget only when
            // the record marks the drag as committed, so a drag still in progress keeps its
            // enlarged look.
            if (offsetX.floatValue() == currentShot.offset.x && ((Double) p.offsetY).floatValue() == currentShot.offset.y) {
                if (leftSlider != null && p.offsetCommitted) {
                    leftSlider.reset();
                }
            } else {
                BallButton spin = leftSlider;
                if (spin != null) {
                    float targetX = ((Double) p.offsetX).floatValue();
                    float targetY = ((Double) p.offsetY).floatValue();
                    boolean committed = p.offsetCommitted;
                    Actor indicator = spin.highlight;
                    // The indicator's position is read before placeIndicator moves it, so the
                    // action below can snap it back there and then glide to the target.
                    float x = indicator.getX();
                    float y = indicator.getY();
                    spin.placeIndicator(targetX, targetY);
                    // Offsets map onto the widget with 0 at its centre: x = width × (offset + 0.5)
                    // − indicatorWidth / 2. For a 100-wide widget, a 20-wide indicator and offset
                    // 0.25, x = 75 − 10 = 65. An inactive widget waits 0.2 s so its 1.3× scale-up
                    // plays first.
                    indicator.addAction(Actions.sequence(Actions.moveTo(x, y, 0.0F), Actions.delay(!spin.active ? 0.2F : 0.0F),
                            Actions.moveTo(spin.getWidth() * (targetX + 0.5F) - indicator.getWidth() / 2.0F,
                            spin.getHeight() * (targetY + 0.5F) - indicator.getHeight() / 2.0F, 0.1F)));
                    // A SequenceAction held through its ParallelAction supertype. The scale-up, a
                    // 0.4 s hold and an optional scale-down run one after another.
                    ParallelAction action = new SequenceAction();
                    if (!spin.active) {
                        spin.active = true;
                        action.addAction(Actions.scaleTo(1.3F, 1.3F, 0.2F));
                    }
                    action.addAction(Actions.delay(0.4F));
                    // A committed drag ends the enlarged state: active is cleared and the widget
                    // scales back to 1 after the hold.
                    if (committed) {
                        spin.active = false;
                        action.addAction(Actions.scaleTo(1.0F, 1.0F, 0.2F));
                    }
                    spin.addAction(action);
                }
                currentShot.setOffset((Double) p.offsetX, (Double) p.offsetY);
            }
        } else {
            if (leftSlider != null) {
                leftSlider.reset();
            }
        }
        // A pocket choice refreshes the table's notice and markers for the new target.
        Byte pocket = (Byte) p.pocket;
        if (pocket != null) {
            currentShot.pocket = pocket;
            if (tableView != null) {
                tableView.updateNotice(currentShot);
                tableView.updateMarkers(currentShot);
            }
        }
    }

    /**
     * Stores what rules.produce() returns. restoreState calls this right before commitShot, so
     * ruleSnapshot holds the result from just before each committed shot.
     */
    public void cloneRules() {
        ruleSnapshot = (AbstractPoolMatch) rules.produce();
    }

    /**
     * Works out a turn's length from its start and end times and shows it on that seat's gauge;
     * computeTimeout calls it with fromServer true. When the turn's player matches the
     * controller's id and the profile has the stopWatch perk, the turn is lengthened by that
     * perk's power: 30000 ms with a power of 0.2 becomes 36000 ms.
     */
    public final long applyElapsed(long start, int index, long end, boolean fromServer) {
        long elapsed = end - start;
        Player player = rules.getPlayer(index);
        GameController controller = GameController.current();
        Long userId;
        if (controller == null) {
            userId = null;
        } else {
            userId = controller.getCurrentTime();
        }
        // The controller's getCurrentTime value is compared with the player's id. A missing
        // controller or a null value skips the perk.
        if (userId != null && userId.longValue() == player.id) {
            UserGameData profile = controller.profile;
            ItemType stopWatch = ItemType.stopWatch;
            if (profile.hasPerk(stopWatch)) {
                elapsed += (long) ((Float) GameData.perkPowers.get(stopWatch) * elapsed);
                // The new end is measured from rules.turnStartTime rather than the start argument.
                // It is written back both to the rules and to the end passed to the gauge.
                end = rules.turnEndTime = rules.turnStartTime + elapsed;
            }
        }
        if (messageLayer != null) {
            messageLayer.showTurnGauge(index, start, end);
        }
        // Any overlay in rootTable is taken off the stage whenever a turn gauge starts.
        Actor table = rootTable;
        if (table != null) {
            table.remove();
        }
        if (aimView != null) {
            // Reapplies the aim view theme; with the base canAcceptInput this also clears
            // snapshot.
            aimView.applyTheme(canAcceptInput());
        }
        if (fromServer) {
            // A server-driven turn posts a DeferredTask for its player unless the match has had
            // more than one action and this seat is the audited current player. While actionCount
            // is at most 1 the task is always posted.
            if (rules.actionCount <= 1 || index != rules.auditCurrentPlayer) {
                AppHelper.postToMain(new DeferredTask(3, this, player));
            }
        }
        return elapsed;
    }

    /**
     * Commits a finished shot. The rules are stored through cloneRules first, the replay snapshot
     * is dropped, and every pending value except offsetCommitted is nulled under the pendingInput
     * lock, so readers find no leftover input.
     */
    public void restoreState(Aim shot) {
        cloneRules();
        snapshot = null;
        rules.commitShot(shot);
        synchronized (pendingInput) {
            pendingInput.offsetY = null;
            pendingInput.offsetX = null;
            pendingInput.power = null;
            pendingInput.angle = null;
            pendingInput.posY = null;
            pendingInput.posX = null;
        }
        if (tableView != null) {
            tableView.updateUI();
        }
    }

    /**
     * Factory hooks that subclasses may override: onStart calls createTracker each turn, and
     * loadRule calls createTableView and createRuleOptions.
     */
    public com.facebook.appevents.ShotInputTracker createTracker() {
        return new TouchSteerHandler(this);
    }

    public PoolTableView createTableView() {
        return new PoolTableView(rules);
    }

    /**
     * Only the nine-ball and eight-ball rules receive these options; practice and tutorial modes
     * are built without them.
     */
    public GameListener createRuleOptions() {
        return new DefaultRuleOptions(1, false);
    }

    /**
     * Looks up the text BROADCAST.<rule name>.<key>, fills in params and shows the result as a 2.5
     * s toast. A null or empty text shows nothing. For rule eightBall and key Foul, the lookup key
     * is BROADCAST.eightBall.Foul.
     */
    public final void showBroadcastMessage(String key, LinkedHashMap params) {
        String text = TextFormat.format(AppHelper.getText("BROADCAST." + rules.getName() + "." + key), params);
        if (text != null && !text.isEmpty()) {
            // The skin's b-large style is copied, so setting the background below leaves the
            // shared style unchanged.
            Label.LabelStyle style = new Label.LabelStyle(VisUI.getSkin().get("b-large", Label.LabelStyle.class));
            style.background = messageBackground;
            VisLabel label = new VisLabel(text, style);
            label.setAlignment(Align.center);
            label.setOrigin(Align.center);
            UiFactory.showToast(label, 2.5F);
        }
    }

    /**
     * Finds the seat that belongs to the controller by matching each player's id against
     * getCurrentTime; the first match wins. Returns -1 when there are no rules, no controller, a
     * null value or no match.
     */
    public int findCurrentIndex() {
        if (rules != null) {
            GameSession session = GameController.current();
            Long uid = session == null ? null : session.getCurrentTime();
            if (uid != null) {
                for (int i = 0; i < rules.players.size(); i++) {
                    if (rules.getPlayer(i).id == uid.longValue()) {
                        return i;
                    }
                }
            }
        }
        return -1;
    }

    /**
     * Rotates a seat index so the controller's own seat becomes 0. With four players and the own
     * seat at 2, index 1 gives 1 − 2 = −1, wrapped to 3, and index 3 gives 1. A negative input, or
     * having no own seat, returns the index unchanged.
     */
    public final int wrapIndex(int index) {
        if (index < 0) return index;
        int currentIdx = findCurrentIndex();
        if (currentIdx < 0) return index;
        int adjusted = index - currentIdx;
        return adjusted < 0 ? adjusted + rules.players.size() : adjusted;
    }

    /**
     * Equips the chosen cue on every seat whose id matches the session's getCurrentTime; the aim
     * view follows only when that seat has the turn. The power slider is updated from the cue's
     * aim stat in every case, so rightSlider must exist.
     */
    public void applyShot(DepotData data, String actionId, CueData cue) {
        Cue info = cue.cueType;
        for (int i = 0; i < rules.players.size(); i++) {
            Player player = rules.getPlayer(i);
            Long currentId = ((GameController) data.session).getCurrentTime();
            if (currentId != null && player.id == currentId.longValue()) {
                player.setCue(info, cue.getEffectiveLevel(), cue.isEnergyDepleted());
                if (i == rules.currentPlayerIndex && aimView != null) {
                    aimView.onUpdate(player, info, cue.getEffectiveLevel(), cue.isEnergyDepleted());
                }
            }
        }
        double optimalAngle = Angles.powerFor(info.getStats(cue.getEffectiveLevel(), cue.isEnergyDepleted()).aim);
        rightSlider.applyItem(info, (float) optimalAngle);
    }

    public void onError(Exception e) {
        AppHelper.handleError(true, e);
    }

    /**
     * Applies the table's event history to the rules and, when a shot matcher exists, records the
     * shot with it. The controller is passed as owner only when its id matches the player whose
     * turn it is; otherwise null is passed.
     */
    public void saveAndSync() {
        LinkedList events = rules.table.getHistory();
        // The history is read before the rules lock is taken. The owner check, the ball update and
        // the matcher calls all run under that lock, and observers are flushed only after it is
        // released.
        synchronized (rules) {
            GameController owner = GameController.current();
            Long uid = owner == null ? null : owner.getCurrentTime();
            if (uid != null) {
                long id = uid;
                if (id != rules.getPlayer(rules.currentPlayerIndex).id) {
                    owner = null;
                }
            } else {
                owner = null;
            }
            if (shotPlanner == null) {
                rules.applyPlayerBalls(events);
            } else {
                shotPlanner.captureState();
                rules.applyPlayerBalls(events);
                shotPlanner.addShot(owner, events);
            }
        }
        rules.flushPendingObservers();
    }

    /**
     * Sends the angle widget past the right edge of the world, to x = its width + world width; an
     * animated move takes 0.3 s. clearActions first stops any earlier slide, so two moves never
     * compete for the position.
     */
    public final void slideTopPanel(boolean animated) {
        if (powerBar == null) return;
        powerBar.clearActions();
        if (animated) {
            powerBar.addAction(Actions.moveTo(powerBar.getWidth() + AppHelper.getWorldWidth(), powerBar.getY(), 0.3f));
        } else {
            powerBar.setPosition(powerBar.getWidth() + AppHelper.getWorldWidth(), powerBar.getY());
        }
    }

    /**
     * Fades the menu out over 0.3 s and then detaches it, and does nothing once it is detached. A
     * call while a fade is still running restarts the fade from the current alpha.
     */
    public void hideMenu() {
        if (menuPanel == null || menuPanel.getParent() == null) {
            return;
        }
        menuPanel.clearActions();
        menuPanel.addAction(Actions.sequence(Actions.alpha(0.0F, 0.3F, Interpolation.slowFast), Actions.removeActor()));
    }

    /**
     * Works like slideTopPanel for the power widget, except that when AppHelper.isInactive() is
     * true it leaves past the left edge, at x = −width.
     */
    public final void slideSidePanel(boolean animated) {
        if (rightSlider == null) return;
        rightSlider.clearActions();
        float x = rightSlider.getWidth() + AppHelper.getWorldWidth();
        if (AppHelper.isInactive()) {
            x = -rightSlider.getWidth();
        }
        if (animated) {
            rightSlider.addAction(Actions.moveTo(x, rightSlider.getY(), 0.3f));
        } else {
            rightSlider.setPosition(x, rightSlider.getY());
        }
    }

    /**
     * Replaces the rule object from its JSON description. Old views are disposed and the old
     * rule's timer is cancelled before the new rule is built from the name field. An unknown name
     * throws IllegalArgumentException after that teardown has already happened.
     */
    public final void loadRule(JsonValue node) {
        hideMenu();
        if (tableView != null) {
            tableView.dispose();
            tableView.remove();
        }
        if (messageLayer != null) {
            messageLayer.dispose();
            messageLayer.remove();
        }
        AbstractPoolMatch previous = this.rules;
        if (previous != null) {
            previous.cancelTimer();
        }
        String ruleName = node.getString("name");
        GameListener options = createRuleOptions();
        AbstractPoolMatch created;
        switch (ruleName) {
            case "practice":
                created = new PracticeMode(this);
                break;
            case "tutorial":
                created = new TutorialMode(this);
                break;
            case "nineBall":
                created = new NineBallRule(this, options);
                break;
            case "eightBall":
                created = new EightBallRule(this, options);
                break;
            default:
                throw new IllegalArgumentException(StringFormat.concat("Rule ", ruleName, " is not supported"));
        }
        rules = created;
        // loadState reads the rest of the node into the new rules, and finished then mirrors their
        // flag.
        created.loadState(node);
        finished = rules.finished;
        PoolTableView view = tableView = createTableView();
        // The existing aim view is moved into the new table view.
        if (aimView != null) {
            view.addActor(aimView);
        }
        messageLayer = SeatGroupFactory.create(this);
        // Practice mode gets a BankShotMatcher; every other rule gets a ShotMatcher.
        if (!rules.getName().equals("practice")) {
            shotPlanner = new ShotMatcher(rules);
        } else {
            shotPlanner = new BankShotMatcher(rules);
        }
        eventBus = androidx.datastore.preferences.protobuf.ApplaudAndTraceHelpers.g(rules.getName(), assets);
        Group screenStage = this.stage;
        // New views are added only when build has already created the stage. Both go in at index
        // 1, the seat layer last, so it sits beneath the table view in draw order; then layout
        // runs with animation.
        if (screenStage != null) {
            screenStage.addActorAt(1, tableView);
            this.stage.addActorAt(1, messageLayer);
            layoutContent(true);
        }
    }

    /** Spirals outward from the requested point until a free spot is found. */
    public final Vector32 findFreeSpot(Ball ball, double tx, double ty) {
        // Rings grow by an eighth of a ball radius. The centre is tried alone first, then 36
        // points per ring, 10 degrees apart, starting at angle 0. The loop ends only when
        // checkSpot accepts a point; because checkSpot clamps to its limit rectangle, large rings
        // test points on that rectangle's edge.
        for (double radius = 0.0; ; radius += Physics.RADIUS / 8.0) {
            if (radius == 0.0) {
                Vector32 vec = checkSpot(ball, tx, ty);
                if (vec != null) {
                    return vec;
                }
            } else {
                double step = 6.2831855F / 36;
                double angle = 0.0;
                for (int i = 0; i < 36; i++) {
                    Vector32 vec = checkSpot(ball, Math.cos(angle) * radius + tx, Math.sin(angle) * radius + ty);
                    if (vec != null) {
                        return vec;
                    }
                    angle += step;
                }
            }
        }
    }

    /**
     * Moves the anchor ball to the nearest free spot around (x, y). setAimPoint also writes the
     * ball's position and the pending input.
     */
    public final void moveCueTo(double x, double y) {
        Vector32 pos = findFreeSpot(rules.table.anchor, x, y);
        setAimPoint(pos.x, pos.y);
    }

    /**
     * Pulses each cushion highlight three times, scaling up by 0.5 and back over 0.2 s per pulse,
     * and plays the error sound. Without a table view nothing happens.
     */
    public final void flashError() {
        if (tableView != null) {
            for (Actor tick : (ArrayList<Actor>) tableView.cushionHighlights) {
                tick.addAction(Actions.repeat(3,
                        Actions.sequence(Actions.scaleBy(0.5F, 0.5F, 0.1F), Actions.scaleBy(-0.5F, -0.5F, 0.1F))));
            }
            AppHelper.playSound("error");
        }
    }

    /**
     * Hook called after every accepted input change; empty here.
     */
    public void onStateUpdated() {
    }

    public final void arrangePanels(boolean animated) {
        // Does nothing until loadRule has built a table view.
        if (tableView == null) return;
        // The phases count from 1 (watch aim, watch shot, none, aim, shot); state counts from 0.
        // States 0 and 1 slide both panels away. State 2 docks both sliders. State 3 docks the top
        // slider and hides the side panel. State 4 docks the bottom slider and hides the top
        // panel.
        int state = phase - 1;
        // A phase outside 1 to 5 matches no branch and leaves both panels where they are.
        if (state != 0 && state != 1) {
            if (state == 2) {
                positionTopSlider(animated);
                positionBottomSlider(animated);
            } else if (state == 3) {
                positionTopSlider(animated);
                slideSidePanel(animated);
            } else if (state == 4) {
                positionBottomSlider(animated);
                slideTopPanel(animated);
            }
        } else {
            slideTopPanel(animated);
            slideSidePanel(animated);
        }
    }

    /**
     * Queues an announcement of the given type on the shared broadcast queue unless the match is
     * finished. The state names the current player as ball and the next player in turn order as
     * targetBall.
     */
    @Override
    public final void broadcast(Object style, String type) {
        AbstractPoolMatch current = this.rules;
        if (!current.finished) {
            ToastSender sender = eventBus.createHandler(type);
            ShotState state = new ShotState();
            state.ball = current.getPlayer(current.currentPlayerIndex);
            state.targetBall = current.getPlayer(current.nextPlayerIndex(current.currentPlayerIndex));
            BroadcastTask task = new BroadcastTask(sender, current, type, style, state);
            ApplaudManager.broadcastQueue.enqueue(task);
        }
    }

    /**
     * Resets the shot for the turn that has just begun and syncs every widget to it. If the
     * current player has a zombieLevel and the table is settled, it then plays that turn
     * automatically.
     */
    @Override
    public final void onStart() {
        // When the current player is local and the table is in phase 2, a ReplyAction is posted
        // before the reset.
        if (Angles.isLocal(rules.getPlayer(rules.currentPlayerIndex)) && rules.table.phase == 2) {
            AppHelper.postToMain(new ReplyAction(0));
        }
        setPhase(3);
        hideMenu();
        // A new tracker is created for each turn; the bot path below sets it to null.
        tracker = createTracker();
        ChainSimulation table = rules.table;
        Player player = rules.getPlayer(rules.currentPlayerIndex);
        if (aimView != null) {
            aimView.onUpdate(player, player.cue, player.cueLevel, player.cueOutOfEnergy);
            double playerPower = Angles.powerFor(player.shot.aim);
            rightSlider.applyItem(player.cue, (float) playerPower);
        }
        Vector32 anchorPos = table.anchor.position;
        // The fresh shot aims from the anchor ball, with zero power against the player's maximum,
        // angle 0, no pocket and centred spin.
        currentShot.setPosition(anchorPos.x, anchorPos.y);
        double optimalAngle = Angles.powerFor(rules.getPlayer(rules.currentPlayerIndex).shot.aim);
        currentShot.setPower(0.0, optimalAngle);
        currentShot.setAngle(0.0);
        currentShot.pocket = null;
        currentShot.setOffset(0.0, 0.0);
        Rectangle2 zone = table.gravity;
        Ball anchor = table.anchor;
        // mode 1 places the cue ball, mode 2 aims from its current position
        if (zone != null && zone.width * zone.height > 0.0) {
            Vector32 pos2 = anchor.position;
            Vector32 position = findFreeSpot(anchor, pos2.x, pos2.y);
            anchor.position.setComponents(position.x, position.y, 0.0);
            currentShot.setPosition(anchor.position.x, anchor.position.y);
            currentShot.mode = 1;
        } else {
            currentShot.mode = 2;
            Set targets = table.selectedBodies;
            Ball nearest = Angles.nearest(anchor, targets == null ? table.collectNeighbors(null, anchor) : targets);
            if (nearest != null) {
                Vector32 delta = nearest.position.clone();
                delta.subtract(anchor.position);
                // tmpD is the workspace's shared scratch vector, so its value holds only until its
                // next use.
                Vector32 dir = table.workspace.tmpD;
                dir.assign(delta);
                dir.normalize();
                currentShot.setAngle(Math.atan2(dir.y, dir.x));
            }
        }
        if (aimView != null) {
            aimView.refresh();
            if (currentShot.mode == 1) {
                SwitchableAdapter view = aimView;
                view.clearChildren();
                view.addActor(view.handImage);
                ChainSimulation viewTable = view.getWorld();
                Actor guide = view.arrowGroup;
                if (viewTable != null) {
                    Rectangle2 viewZone = viewTable.gravity;
                    if (viewZone != null && viewZone.width * viewZone.height > 0.0) {
                        view.addActor(guide);
                    } else {
                        guide.remove();
                    }
                } else {
                    guide.remove();
                }
            } else {
                aimView.refreshAim();
            }
            if (leftSlider != null) {
                leftSlider.placeIndicator(0.0F, 0.0F);
                leftSlider.reset();
            }
            if (rightSlider != null) {
                rightSlider.updateValue((float) currentShot.power, (float) optimalAngle);
            }
            if (powerBar != null) {
                powerBar.setAngle((float) currentShot.angle);
            }
        }
        if (tableView != null) {
            AppHelper.postToMain(new ReplayRefresher(this, 1));
        }
        // Any overlay in rootTable is removed at the start of each turn.
        rootTable.clearChildren();
        rootTable.remove();
        Player currentPlayer = rules.getPlayer(rules.currentPlayerIndex);
        Integer zombieLevel = currentPlayer.zombieLevel;
        // Stops here for a human turn, when the tracker is null, or while the table is not yet
        // settled.
        if (zombieLevel == null || tracker == null || !rules.table.isSettled()) {
            return;
        }
        // A ScreenBase tracker restarts onStart from the top, which builds a new tracker.
        if (tracker instanceof ScreenBase) {
            onStart();
            return;
        }
        // the current player is a bot: place the cue ball if needed, then aim with a level-based error
        int level = zombieLevel;
        // The turn's id, carried by the tasks scheduled below.
        long trial = ++eventCounter;
        tracker = null;
        AbstractPoolMatch match = this.rules;
        ChainSimulation chain = match.table;
        Rectangle2 roi = chain.gravity;
        float delay;
        // With no zone, nothing is placed and the aim follows after 1 s. A zero-area zone puts the
        // ball at the zone's corner (x, y), again aiming after 1 s. A real zone triggers a search
        // for a spot, with the aim after 2 s.
        if (roi != null) {
            if (roi.width * roi.height > 0.0) {
                // Table phase 2 selects the branch that builds angle ranges with
                // addHorizontalCandidate and addVerticalCandidate.
                boolean bankShots = chain.phase == 2;
                Set targets = chain.selectedBodies;
                Vector32 target;
                if (targets != null && !targets.isEmpty()) {
                    List balls = new LinkedList<>(match.table.selectedBodies);
                    // Shuffling makes the bot try target balls in random order, so equally good
                    // candidates are picked at random.
                    Collections.shuffle(balls);
                    double best = 0.0;
                    target = null;
                    search:
                    for (Ball prospect : (List<Ball>) balls) {
                        Vector32 prospectPos = prospect.position;
                        // Obstacles are the anchor's neighbours. In the phase-2 branch the
                        // candidate ball is taken out while its ranges are built and put back
                        // afterwards.
                        LinkedHashSet blockers = match.table.collectNeighbors(null, match.table.anchor);
                        Iterator iterator = match.table.bounds.segments.iterator();
                        while (iterator.hasNext()) {
                            CushionSegment seg = (CushionSegment) iterator.next();
                            // Only disabled segments are considered; enabled ones are skipped.
                            if (seg.enabled) {
                                continue;
                            }
                            BallState cushion = seg.cushion;
                            Vector32 aimPoint = cushion.velocity;
                            if (bankShots) {
                                blockers.remove(prospect);
                                LinkedList ranges = new LinkedList<>();
                                Vector32 col = cushion.position;
                                double radius = Physics.RADIUS;
                                double margin = radius * 4.0;
                                // A horizontal range is tried only if the segment's cushion lies
                                // more than four radii from the ball along x, and its |y| is more
                                // than four radii below innerHalfWidth. The velocity's y is pulled
                                // 0.8 radius toward zero. The far end passed along is
                                // −innerHalfLength for a positive x and +innerHalfLength for a
                                // negative one; x of exactly 0 adds nothing.
                                if (Math.abs(col.x - prospectPos.x) > margin && Math.abs(col.y) < match.table.bounds.innerHalfWidth - margin) {
                                    double colX = col.x;
                                    if (colX > 0.0) {
                                        Vector32 vel = new Vector32(aimPoint);
                                        double velY = vel.y;
                                        if (velY > 0.0) {
                                            vel.y = velY - 0.800000011920929 * radius;
                                        } else if (velY < 0.0) {
                                            vel.y = 0.800000011920929 * radius + velY;
                                        }
                                        ChainSimulation simulation = match.table;
                                        AbstractPoolMatch.addHorizontalCandidate(ranges, simulation, blockers, prospectPos, vel, -simulation.bounds.innerHalfLength, radius * 0.6);
                                    } else if (colX < 0.0) {
                                        Vector32 vel = new Vector32(aimPoint);
                                        double velY = vel.y;
                                        if (velY > 0.0) {
                                            vel.y = velY - 0.800000011920929 * radius;
                                        } else if (velY < 0.0) {
                                            vel.y = 0.800000011920929 * radius + velY;
                                        }
                                        ChainSimulation simulation = match.table;
                                        AbstractPoolMatch.addHorizontalCandidate(ranges, simulation, blockers, prospectPos, vel, simulation.bounds.innerHalfLength, radius * 0.6);
                                    }
                                }
                                // The vertical case mirrors this with the axes swapped. It uses
                                // innerHalfWidth of the opposite sign and passes the velocity
                                // unchanged.
                                if (Math.abs(col.y - prospectPos.y) > margin) {
                                    double absX = Math.abs(col.x);
                                    ChainSimulation simulation = match.table;
                                    Table2 bounds = simulation.bounds;
                                    if (absX < bounds.innerHalfLength - margin) {
                                        double colY = col.y;
                                        if (colY > 0.0) {
                                            AbstractPoolMatch.addVerticalCandidate(ranges, simulation, blockers, prospectPos, aimPoint, -bounds.innerHalfWidth, radius * 0.6);
                                        } else if (colY < 0.0) {
                                            AbstractPoolMatch.addVerticalCandidate(ranges, simulation, blockers, prospectPos, aimPoint, bounds.innerHalfWidth, radius * 0.6);
                                        }
                                    }
                                }
                                blockers.add(prospect);
                                // Each range is tried through its middle angle. cost is how far
                                // the ball-to-hit distance is from five diameters, plus the
                                // distance from the cushion velocity point to the hit. The cue
                                // ball is then tried on the opposite side at 10 down to 3
                                // diameters, each reach adding |5 − n| diameters; the first reach
                                // inside the zone is kept, so a lower total replaces a higher one.
                                for (AngleRange range : (LinkedList<AngleRange>) ranges) {
                                    double center = (range.start + range.end) / 2.0;
                                    Vector32 hit = ChainSimulation.findBoundaryHit(prospect, center, match.table.bounds);
                                    if (hit == null) {
                                        continue;
                                    }
                                    double opposite = center + 3.141592653589793;
                                    double roiMetric = aimPoint.distanceTo(hit);
                                    double cost = Math.abs(Physics.ballDiameter * 5.0 - prospectPos.distanceTo(hit)) + roiMetric;
                                    for (int step = 10; step >= 3; step--) {
                                        double diameter = Physics.ballDiameter;
                                        double count = step;
                                        double reach = diameter * count;
                                        double rejectCost = Math.abs(diameter * 5.0 - reach) + cost;
                                        // Once a spot exists, a reach whose cost already exceeds
                                        // the best ends this range. With best 2d and cost 1d,
                                        // reach 10 costs 5d + 1d = 6d and breaks at once.
                                        if (target != null && rejectCost > best) {
                                            break;
                                        }
                                        Vector32 ep = prospect.position;
                                        double epX = ep.x;
                                        double targetX = Math.cos(opposite) * reach + epX;
                                        double epY = ep.y;
                                        double targetY = Math.sin(opposite) * Physics.ballDiameter * count + epY;
                                        if (match.table.gravity.contains(targetX, targetY)) {
                                            target = new Vector32(targetX, targetY, 0.0);
                                            best = rejectCost;
                                            break;
                                        }
                                    }
                                }
                                // The phase-2 branch never reaches the straight-shot code below.
                                continue;
                            }
                            // In the straight case, a null window skips this segment. A window no
                            // wider than the widest kept so far is skipped too, so the widest
                            // window wins.
                            AngleRange window = match.computeAimCandidate(prospect, blockers, aimPoint, null);
                            if (window == null) {
                                continue;
                            }
                            double reference = window.end - window.start;
                            if (target != null && best >= reference) {
                                continue;
                            }
                            // The cue ball is tried at 2, 3, 4 and 5 diameters behind the ball,
                            // opposite the window's middle angle, turned by nextUnit() × π/20 −
                            // π/40; nextUnit 0.5 gives no turn. A point in the zone is accepted
                            // when the free angles seen from it, rebuilt below, overlap the
                            // window.
                            for (double reachable = Physics.ballDiameter * 2.0; reachable < Physics.ballDiameter * 6.0; reachable += Physics.ballDiameter) {
                                double candAngle = (window.start + window.end) / 2.0 - 3.141592653589793;
                                double jittered = RandomUtil.nextUnit() * 1.5707963267948966 / 10.0 - 0.07853981633974483
                                        + candAngle;
                                double posX = prospectPos.x;
                                double initialX = Math.cos(jittered) * reachable + posX;
                                double initialY = prospectPos.y + Math.sin(jittered) * reachable;
                                if (match.table.gravity.contains(initialX, initialY)) {
                                    Vector32 cand = new Vector32(initialX, initialY, 0.0);
                                    AngleRange window2 = match.table.findFreeAngles(cand, prospect, blockers);
                                    if (window2 != null) {
                                        // Each edge of the free-angle window is turned into a
                                        // point via Angles.ghostPoint. window2 is then rebuilt as
                                        // the directions from those points to the ball, with start
                                        // taken from the end edge and end from the start edge.
                                        Vector32 edge1 = Angles.ghostPoint(window2.start, Physics.ballDiameter, cand, prospectPos);
                                        Vector32 edge2 = Angles.ghostPoint(window2.end, Physics.ballDiameter, cand, prospectPos);
                                        double startAngle = Math.atan2(prospectPos.y - edge2.y, prospectPos.x - edge2.x);
                                        double endAngle = Math.atan2(prospectPos.y - edge1.y, prospectPos.x - edge1.x);
                                        window2.start = startAngle;
                                        window2.end = endAngle;
                                        window2.normalize();
                                        if (window.overlaps(window2)) {
                                            target = cand;
                                            best = reference;
                                            break;
                                        }
                                    }
                                }
                            }
                            // The search stops once the kept value reaches 0.0349 rad, two
                            // degrees. This test follows each straight-case segment, never the
                            // phase-2 branch.
                            if (best >= 0.03490658503988659) {
                                break search;
                            }
                        }
                    }
                } else {
                    target = null;
                }
                // With no candidate, a random spot is taken as x = zone.x + nextUnit() × width and
                // y = zone.y + nextUnit() × height.
                if (target == null) {
                    double baseX = match.table.gravity.x;
                    double random = RandomUtil.nextUnit();
                    Rectangle2 area = match.table.gravity;
                    double spotX = random * area.width + baseX;
                    double baseY = area.y;
                    double spotY = RandomUtil.nextUnit() * match.table.gravity.height + baseY;
                    target = new Vector32(spotX, spotY, 0.0);
                }
                // moveCueTo still shifts the spot to a free one. A DialogCloseListener for this
                // turn follows after 1 s.
                moveCueTo(target.x, target.y);
                AppHelper.scheduleDelayed(new DialogCloseListener(this, trial, chain, 0), 1.0F);
                delay = 2.0F;
            } else {
                moveCueTo(roi.x, roi.y);
                delay = 1.0F;
            }
        } else {
            delay = 1.0F;
        }
        // computeAiAim picks the shot, with table phase 2 passed as its flag.
        billiards.game.ShotState shot = this.rules.computeAiAim(1, chain.phase == 2);
        // If the table has started and the shot names a pocket, a MatchSyncTask runs first and the
        // aim is pushed back by 1 s. With placement in a real zone, that gives tasks at 1 s, 2 s
        // and 3 s.
        if (chain.isStarted() && shot.aim.pocket != null) {
            AppHelper.scheduleDelayed(new MatchSyncTask(this, trial, shot, 0), delay);
            delay += 1.0F;
        }
        // Error is applied before the interpolator is scheduled, so the interpolator receives the
        // jittered shot.
        aimWithError(shot, level);
        AppHelper.scheduleDelayed(new ReplayInterpolator(this, trial, shot, 1.0F, 0), delay);
    }

    /** The bot's aim error, which shrinks with its level (the practice and tower bots', and the server's zombie's). */
    public static void aimWithError(billiards.game.ShotState shot, int level) {
        // Error scale is sqrt((20 − level) / 20), and 0 from level 20 up. Level 15 gives 0.5,
        // level 0 gives 1, and a negative level gives more than 1.
        double levelValue = level;
        double baseDelay;
        if (levelValue >= 20.0) {
            baseDelay = 0.0;
        } else {
            baseDelay = Math.sqrt((20.0 - levelValue) / 20.0);
        }
        Aim shotAim;
        // Shots with power over 500 that name a pocket are perturbed around shot.cueBall. The
        // direction toward the point from Angles.ghostPoint is turned by up to ±5 × scale degrees,
        // and the aim is pointed at the new point one diameter from shot.cueBall. Level 15 gives
        // ±2.5°.
        if (shot.power > 500.0 && (shotAim = shot.aim).pocket != null) {
            Vector32 base = shotAim.position.clone();
            double aimAngle = shot.aim.angle;
            Vector32 cueBallPos = shot.cueBall.position;
            Vector32 tangent = Angles.ghostPoint(aimAngle, Physics.ballDiameter, base, cueBallPos);
            double angSpread = 10.0 * baseDelay * 3.141592653589793 / 180.0;
            Vector32 contactPos = shot.cueBall.position;
            double cueToGhost = Math.atan2(contactPos.y - tangent.y, contactPos.x - tangent.x);
            // Adding π flips the direction from that point to shot.cueBall, so the new point lies
            // on the same side as the old one.
            double angle = RandomUtil.nextUnit() * angSpread - angSpread / 2.0 + 3.141592653589793 + cueToGhost;
            double contactX = contactPos.x;
            tangent.x = Math.cos(angle) * Physics.ballDiameter + contactX;
            double contactY = contactPos.y;
            double tangentY = tangent.y = Math.sin(angle) * Physics.ballDiameter + contactY;
            Aim sa = shot.aim;
            Vector32 saPos = sa.position;
            sa.setAngle(Math.atan2(tangentY - saPos.y, tangent.x - saPos.x));
            // Power is scaled by a factor between 1 − s/2 and 1 + s/2, with s = 0.36 × scale.
            // Level 15 gives s = 0.18, so a factor from 0.91 to 1.09.
            double powerSpread = baseDelay * 0.36000001430511475;
            Aim sp = shot.aim;
            double power = sp.power;
            sp.setPower((RandomUtil.nextUnit() * powerSpread + 1.0 - powerSpread * 0.5) * power, shot.aim.maxPower);
        } else {
            // All other shots only have their angle turned, by up to ±0.7 × scale degrees; level 0
            // gives ±0.7°.
            double angSpread = baseDelay * 1.4 * 3.141592653589793 / 180.0;
            Aim sa = shot.aim;
            double ang = sa.angle;
            sa.setAngle(RandomUtil.nextUnit() * angSpread + ang - angSpread / 2.0);
        }
    }

    /**
     * Clamps a target point into the area the ball may occupy and returns it, or null if another
     * ball is there. The anchor ball uses the gravity zone. Other balls, or the anchor when there
     * is no zone, use the table's inner half-length and half-width less contactTolerance, centred
     * on 0.
     */
    public final Vector32 checkSpot(Ball ball, double tx, double ty) {
        ChainSimulation table = rules.table;
        Rectangle2 limit = null;
        if (ball == table.anchor) {
            limit = table.gravity;
        }
        if (limit == null) {
            double hx = table.bounds.innerHalfLength - Physics.contactTolerance;
            double hy = table.bounds.innerHalfWidth - Physics.contactTolerance;
            limit = new Rectangle2(-hx, -hy, 2.0 * hx, 2.0 * hy);
        }

        // Because of clamping, an out-of-range target is tested at the nearest point inside: x = 9
        // with a limit from −5 to 5 is tested at 5.
        tx = Math.min(Math.max(tx, limit.x), limit.x + limit.width);
        ty = Math.min(Math.max(ty, limit.y), limit.y + limit.height);

        Vector32 spot = new Vector32(tx, ty, 0.0);

        if (table.hasNeighborAt(spot, ball)) {
            return null;
        }
        return spot;
    }

    /**
     * Starts playing a shot. Turn gauges restart from the server time, the shot becomes
     * currentShot in mode 0, the anchor ball moves to its position, and the table's event record
     * is reset. The panels then go to phase 2.
     */
    @Override
    public final void onStateChanged(Aim shot) {
        Ball ball2;
        ChainSimulation chain;
        if (messageLayer != null) {
            for (CountdownBar bar : messageLayer.turnGauges) {
                bar.clearActions();
                bar.setColor(new Color(1.0F, 1.0F, 1.0F, 1.0F));
                bar.startTime = AppHelper.getServerTime();
            }
        }
        chain = rules.table;
        currentShot.copyFrom(shot);
        currentShot.mode = 0;
        if (aimView != null) {
            aimView.refresh();
            powerBar.setAngle((float) shot.angle);
            aimView.refreshAim();
        }
        if (tableView != null) {
            tableView.updateUI();
        }
        ball2 = chain.anchor;
        ball2.position.setComponents(shot.position.x, shot.position.y, 0.0);
        // Counters and event lists are reset under the table's own lock. A HitContact with −1, the
        // ball's number and the shot's power becomes the first entry of the new history.
        synchronized (chain) {
            chain.tickCount = 0;
            chain.frameEvents.clear();
            chain.eventHistory.clear();
            chain.eventHistory.add(new HitContact((short) -1, ball2.number, shot.power));
        }
        if (aimView != null) {
            aimView.refresh();
            powerBar.setAngle((float) shot.angle);
            // With an aim view, a ShotTask launches the ball after the cue animation, and powerBar
            // must exist whenever aimView does. Without one, the ball starts moving at once: state
            // 3, velocity = power along the shot angle, and acceleration from the spin offset.
            aimView.animateOut(shot.power, new ShotTask(ball2, shot, chain, 0));
        } else {
            ball2.state = 3;
            Vector32 vel = ball2.velocity;
            Vector32 dir = Angles.direction(shot.angle);
            dir.scale(shot.power);
            vel.assign(dir);
            ball2.acceleration.assign(chain.workspace.applySpin(shot.offset.clone(), ball2.velocity));
        }
        setPhase(2);
    }

    /**
     * Stores the player list and hands it to the rules; a null list posts a refresh through
     * onReset instead. The state update is applied either way, so rules must already exist.
     */
    public void setRuleData(JsonValue state, List players) {
        playerList = players;
        if (players != null) {
            rules.setPlayers(players);
        } else {
            onReset();
        }
        rules.applyUpdate(state);
    }

    @Override
    public final void onReset() {
        AppHelper.postToMain(new ReplayRefresher(this, 0));
    }

    /**
     * Sets the cue angle and mirrors it in the aim view, the angle widget and the pending input.
     * Returns false, changing nothing, when canAcceptInput refuses; the version here returns true
     * and drops snapshot as a side effect.
     */
    public final boolean rotateCue(double theta) {
        if (!canAcceptInput()) return false;
        currentShot.setAngle(theta);
        if (aimView != null) {
            aimView.drawAim(aimView.aimState);
        }
        if (powerBar != null) {
            powerBar.setAngle((float) currentShot.angle);
        }
        PendingShotState input = pendingInput;
        double angle = currentShot.angle;
        synchronized (input) {
            input.angle = angle;
        }
        onStateUpdated();
        return true;
    }

    /**
     * Announces the end with winner, loser and reason. broadcast ignores it if the rules already
     * count the match as finished.
     */
    @Override
    public void end() {
        AbstractPoolMatch current = this.rules;
        broadcast(new GameOverArg(current.winner, current.loser, current.reason), "End");
    }

    /**
     * Switches shot mode and resets the cue position to the anchor ball. Mode 2 points at the
     * nearest candidate ball with zero power; mode 1 zeroes the angle and shows the placement
     * view. Mode 3 clears children and aim lines, mode 0 clears children, and other values change
     * only the mode and position.
     */
    public final void applyStateMode(int stateMode) {
        if (!canAcceptInput()) {
            return;
        }
        ChainSimulation table = rules.table;
        currentShot.mode = stateMode;
        // setAimPoint, rotateCue and setPowerValue each record into pendingInput and call
        // onStateUpdated, so one mode change can fire that hook up to four times.
        setAimPoint(table.anchor.position.x, table.anchor.position.y);
        if (currentShot.mode == 2) {
            Set targets = table.selectedBodies;
            Ball anchor = table.anchor;
            Ball nearest = Angles.nearest(anchor, targets == null ? table.collectNeighbors(null, anchor) : targets);
            if (nearest != null) {
                Vector32 delta = nearest.position.clone();
                delta.subtract(anchor.position);
                Vector32 dir = table.workspace.tmpD;
                dir.assign(delta);
                dir.normalize();
                rotateCue(Math.atan2(dir.y, dir.x));
            }
            Player player = rules.getPlayer(rules.currentPlayerIndex);
            setPowerValue(0.0, Angles.powerFor(player.shot.aim));
            if (aimView != null) {
                aimView.refreshAim();
            }
        } else if (currentShot.mode == 1) {
            rotateCue(0.0);
            SwitchableAdapter view = aimView;
            if (view != null) {
                view.clearChildren();
                view.addActor(view.handImage);
                ChainSimulation viewTable = view.getWorld();
                Actor guide = view.arrowGroup;
                if (viewTable != null) {
                    Rectangle2 zone = viewTable.gravity;
                    if (zone != null && zone.width * zone.height > 0.0) {
                        view.addActor(guide);
                    } else {
                        guide.remove();
                    }
                } else {
                    guide.remove();
                }
            }
        } else if (currentShot.mode == 3) {
            if (aimView != null) {
                aimView.clearChildren();
                aimView.clearLines();
            }
        } else if (currentShot.mode == 0) {
            if (aimView != null) {
                aimView.clearChildren();
            }
        }
        onStateUpdated();
    }

    /**
     * Forwarded to the seat layer when one exists. onScoreEvent, setLabel and setRound do the same
     * with their own calls.
     */
    @Override
    public final void onPlayerEvent(byte seat, int value) {
        if (messageLayer != null) {
            messageLayer.onSeatStateChanged(seat, value);
        }
    }

    /**
     * Sets the spin offset, capped at spin × 0.02 + 0.2 from centre. A spin stat of 5 gives 0.3,
     * so an offset of length 0.5 is scaled to 0.3 in the same direction. The vector passed in is
     * changed in place, and committed is stored alongside the offset.
     */
    public final void setCueTarget(Vector32 v, boolean committed) {
        if (!canAcceptInput()) return;
        Player player = rules.getPlayer(rules.currentPlayerIndex);
        double maxOffset = player.shot.spin * 0.02F + 0.2F;
        if (v.length() > maxOffset) {
            v.normalize();
            v.scale(maxOffset);
        }
        currentShot.setOffset(v.x, v.y);
        if (leftSlider != null) {
            Vector32 offset = currentShot.offset;
            leftSlider.placeIndicator((float) offset.x, (float) offset.y);
        }
        if (aimView != null) {
            aimView.placeBall(aimView.aimState);
        }
        PendingShotState input = pendingInput;
        Vector32 offset = currentShot.offset;
        double refX = offset.x;
        double refY = offset.y;
        synchronized (input) {
            input.offsetX = refX;
            input.offsetY = refY;
            input.offsetCommitted = committed;
        }
        onStateUpdated();
    }

    /**
     * Builds a new Color from a packed RGBA8888 value on each call, so a caller's changes do not
     * carry over.
     */
    @Override
    public Color getColor() {
        return new Color(1869642495);
    }

    @Override
    public final void onScoreEvent(byte index, int slot) {
        if (messageLayer != null) {
            messageLayer.onSeatEvent(index, slot);
        }
    }

    /**
     * Sets the cue position and writes x and y straight into the anchor ball's position, leaving z
     * untouched. Both are recorded into pendingInput as one pair under its lock.
     */
    public final void setAimPoint(double a, double b) {
        if (!canAcceptInput()) return;
        currentShot.setPosition(a, b);
        if (aimView != null) {
            aimView.placeAtState();
        }
        Vector32 anchor = rules.table.anchor.position;
        anchor.x = currentShot.position.x;
        anchor.y = currentShot.position.y;
        PendingShotState input = pendingInput;
        double refX = currentShot.position.x;
        double refY = currentShot.position.y;
        synchronized (input) {
            input.posX = refX;
            input.posY = refY;
        }
        onStateUpdated();
    }

    /**
     * Queues applause for a successful shot while the match is running: one ResultCallback per
     * technique, then streak-based effects. gained is the streak less the shot's hitCount; above 1
     * it gets its own applause, otherwise a pocketed shot gets ActionCallback 5. A streak above 1
     * is applauded as well, so streak 4 with hitCount 1 queues both applause actions.
     */
    @Override
    public final void onResult(ShotAnalysis shotAnalysis, ShotState shotState) {
        ApplaudManager manager = eventBus;
        AbstractPoolMatch current = this.rules;
        if (shotAnalysis.isSuccessful() && !current.finished) {
            CallbackQueue queue = ApplaudManager.applaudQueue;
            Set techniques = shotAnalysis.techniques;
            if (techniques != null) {
                for (Technique technique : (Set<Technique>) techniques) {
                    queue.enqueue(new ResultCallback(manager, current, technique, 16));
                }
            }
            Player player = current.getPlayer(current.currentPlayerIndex);
            int streak;
            // A missing player counts as a streak of 0.
            if (player == null) {
                streak = 0;
            } else {
                streak = player.consecutiveCount;
            }
            int gained = streak - (shotState != null ? shotState.hitCount : 0);
            if (gained > 1) {
                queue.enqueue(new ApplaudAction(manager, current, gained, 0));
            } else if (shotState != null && shotState.pocketed) {
                queue.enqueue(new ActionCallback(5, manager, current));
            }
            if (streak > 1) {
                queue.enqueue(new ApplaudAction(manager, current, streak, 1));
            }
        }
    }

    /**
     * Clamps power into [0, max], where the second argument is the maximum. With max 1.2, 1.5
     * gives 1.2 and −0.3 gives 0. Returns false when input is refused.
     */
    public final boolean setPowerValue(double val, double angle) {
        if (!canAcceptInput()) return false;
        currentShot.setPower(Math.max(Math.min(val, angle), 0.0), angle);
        if (rightSlider != null) {
            rightSlider.updateValue((float) currentShot.power, (float) angle);
        }
        if (aimView != null) {
            aimView.placeBall(aimView.aimState);
        }
        PendingShotState input = pendingInput;
        double refVal = currentShot.power;
        synchronized (input) {
            input.power = refVal;
        }
        onStateUpdated();
        return true;
    }

    @Override
    public String getLabel() {
        return "private";
    }

    public void setPhase(int i) {
        changePhase(i, true);
    }

    @Override
    public final void setLabel(String a) {
        if (messageLayer != null) {
            messageLayer.onTextChanged(a);
        }
    }

    /**
     * Rearranges the panels only when the phase actually changes; setPhase always animates.
     */
    public final void changePhase(int mode, boolean animated) {
        if (phase == mode) return;
        phase = mode;
        arrangePanels(animated);
    }

    /**
     * round becomes applyElapsed's index argument.
     */
    @Override
    public final long computeTimeout(int round, long start, long end) {
        return applyElapsed(start, round, end, true);
    }

    /**
     * Centres the angle widget horizontally over the spin widget, keeping its y. Both widgets must
     * exist once the table view does.
     */
    public final void positionTopSlider(boolean animated) {
        if (tableView == null) return;
        powerBar.clearActions();
        float x = (leftSlider.getWidth() - powerBar.getWidth()) / 2.0F + leftSlider.getX();
        if (animated) {
            powerBar.addAction(Actions.moveTo(x, powerBar.getY(), 0.3f));
        } else {
            powerBar.setPosition(x, powerBar.getY());
        }
    }

    @Override
    public final void setRound(int i) {
        if (messageLayer != null) {
            messageLayer.onSeatTapped(i);
        }
    }

    /**
     * Centres the power widget over the cue button in the same way.
     */
    public final void positionBottomSlider(boolean animated) {
        if (tableView == null) return;
        rightSlider.clearActions();
        float x = (cueButton.getWidth() - rightSlider.getWidth()) / 2.0F + cueButton.getX();
        if (animated) {
            rightSlider.addAction(Actions.moveTo(x, rightSlider.getY(), 0.3f));
        } else {
            rightSlider.setPosition(x, rightSlider.getY());
        }
    }

    /**
     * Gate for every input setter. This version always allows input and clears snapshot as a side
     * effect, so the next applyPendingInput captures a new baseline.
     */
    public boolean canAcceptInput() {
        snapshot = null;
        return true;
    }

    /**
     * Registers gameListener with the controller's cueStates; onBeforeClose removes it.
     */
    @Override
    public final void onHidden() {
        GameController controller = GameController.current();
        if (controller != null) {
            controller.addListener(controller.cueStates, gameListener);
        }
    }

    /**
     * Creates the widgets and the stage. rules must already be loaded, since the player and table
     * are read here. A table view and seat layer built by loadRule go in at index 1 as they do
     * there, and the widgets are restored from currentShot in its current mode.
     */
    @Override
    public void build() {
        // assets is reopened before anything loads, since clearViews disposes it.
        assets.reopen();
        TextureRegion region = AppHelper.loadRegion("bg_table.jpg", assets);
        background = new VisImage(region);
        background.setOrigin(Align.center);
        menuPanel = new ApproveShotPanel();
        leftSlider = new BallButton(this);
        rightSlider = new PlayerBinding(this);
        powerBar = new AngleInputWidget(this);
        if (aimView != null) {
            aimView.remove();
        }
        aimView = new SwitchableAdapter(this, currentShot, 0);
        aimView.applyTheme(canAcceptInput());
        if (tableView != null) tableView.addActor(aimView);
        stage = new ScreenTicker(this);
        stage.addListener(new BackKeyListener(this));
        if (tableView != null) stage.addActorAt(1, tableView);
        if (messageLayer != null) stage.addActorAt(1, messageLayer);
        cueButton = new EnlargedHitButton(AppHelper.getDrawable2("btn_select_cue"), new RuleCallback(this, 2));
        stage.addActor(leftSlider);
        stage.addActor(rightSlider);
        stage.addActor(powerBar);
        stage.addActor(cueButton);
        VisImageButton settings = UiFactory.createImageButtonByName("ic_option", new DispatchTask(this, 2));
        if (optionButton != null) {
            optionButton.remove();
        }
        optionButton = settings;
        stage.addActor(settings);
        ChainSimulation chain = this.rules.table;
        Player player = this.rules.getPlayer(this.rules.currentPlayerIndex);
        double optimalAngle = Angles.powerFor(player.shot.aim);
        if (aimView != null) {
            aimView.onUpdate(player, player.cue, player.cueLevel, player.cueOutOfEnergy);
            rightSlider.applyItem(player.cue, (float) optimalAngle);
            // Mode 2 recentres the cue on the anchor ball with zero power; mode 1 recentres it
            // with angle 0 and shows the placement view; mode 0 shows nothing.
            if (currentShot.mode == 2) {
                Vector32 p2 = chain.anchor.position;
                setAimPoint(p2.x, p2.y);
                setPowerValue(0.0, optimalAngle);
                aimView.refreshAim();
            } else if (currentShot.mode == 1) {
                Vector32 p3 = chain.anchor.position;
                setAimPoint(p3.x, p3.y);
                rotateCue(0.0);
                SwitchableAdapter view = aimView;
                view.clearChildren();
                view.addActor(view.handImage);
                ChainSimulation viewTable = view.getWorld();
                Actor guide = view.arrowGroup;
                if (viewTable != null) {
                    Rectangle2 zone = viewTable.gravity;
                    if (zone != null && zone.width * zone.height > 0.0) {
                        view.addActor(guide);
                    } else {
                        guide.remove();
                    }
                } else {
                    guide.remove();
                }
            } else if (currentShot.mode == 0) {
                aimView.clearChildren();
            }
        }
        if (tableView != null) {
            AppHelper.postToMain(new ReplayRefresher(this, 2));
        }
        // Widgets are synced from currentShot last, after any resets above.
        rightSlider.updateValue((float) currentShot.power, (float) optimalAngle);
        powerBar.setAngle((float) currentShot.angle);
        leftSlider.placeIndicator((float) currentShot.offset.x, (float) currentShot.offset.y);
    }

    @Override
    public void onBeforeClose() {
        GameController controller = GameController.current();
        if (controller != null) {
            controller.removeListener(controller.cueStates, gameListener);
        }
    }

    /**
     * Releases views and assets and cancels the rule timer. leftSlider and rightSlider are
     * disposed without a null check, so build must have run.
     */
    @Override
    public void clearViews() {
        super.clearViews();
        if (aimView != null) aimView.dispose();
        leftSlider.dispose();
        rightSlider.dispose();
        assets.dispose();
        if (tableView != null) tableView.dispose();
        if (messageLayer != null) messageLayer.dispose();
        if (rules != null) rules.cancelTimer();
    }

    @Override
    public final String getMusicName() {
        return "bgm_battle";
    }

    @Override
    public final void goBack() {
        createRuleScene();
    }

    /**
     * Lays everything out for the orientation given by AppHelper.isInactive(). When it is true the
     * table is unrotated with widgets in two side columns; otherwise the table is turned 90
     * degrees with the widgets in one column.
     */
    @Override
    public void layoutContent(boolean animated) {
        background.setRotation(AppHelper.isInactive() ? 0.0F : 90.0F);
        if (menuPanel != null) {
            menuPanel.setSize(AppHelper.getWorldWidth(), AppHelper.isInactive() ? 170.0F : 200.0F);
            menuPanel.layout();
            menuPanel.setPosition(AppHelper.getCenterX(), AppHelper.getCenterY(), Align.center);
        }
        if (backButton != null) {
            backButton.setVisible(AppHelper.isInactive());
        }
        if (tableView != null) {
            // Any frame buffer held under the table is detached and handed to a TaskRunner posted
            // to the main loop.
            ScaledFrameBuffer scaledBuf = tableView.underFrame;
            tableView.underFrame = null;
            if (scaledBuf != null) AppHelper.postToMain(new TaskRunner(scaledBuf, 10));
            if (AppHelper.isInactive()) {
                tableView.setPosition(AppHelper.getCenterX(), AppHelper.getCenterY() - 58, Align.center);
                tableView.setRotation(0.0F);
                float sliderHeight = rightSlider.getHeight();
                float columnHeight = cueButton.getHeight() + sliderHeight + 24.0F;
                // Side column centre: z is half of the margin up to 176, plus any margin beyond
                // 176. A margin of 100 gives 50; a margin of 200 gives 88 + 24 = 112.
                float margin = (AppHelper.getWorldWidth() - tableView.getWidth()) / 2.0F + 28.0F;
                float z = Math.min(margin, 176.0F) / 2.0F;
                if (margin > 176.0F) {
                    z += margin - 176.0F;
                }
                float src = tableView.getY();
                // The power widget and the cue button 24 below it form a column whose middle lines
                // up with the table's vertical centre.
                float sliderY = (tableView.getHeight() + columnHeight - rightSlider.getHeight()) / 2.0F + src;
                rightSlider.setPosition(z, sliderY, Align.center);
                cueButton.setPosition(z, rightSlider.getY() - 24.0F, Align.top);
                powerBar.setPosition(AppHelper.getWorldWidth() - z, rightSlider.getHeight() / 2.0F + rightSlider.getY(), Align.center);
                leftSlider.setPosition(AppHelper.getWorldWidth() - z, cueButton.getHeight() / 2.0F + cueButton.getY(), Align.center);
                optionButton.setPosition(AppHelper.getWorldWidth() - z, AppHelper.getWorldHeight() - 54, Align.center);
                if (backButton != null) {
                    backButton.setPosition(z, AppHelper.getWorldHeight() - 54, Align.center);
                }
            } else {
                // The rotated table is centred 53 left of and 54 below the screen centre, and the
                // widget column's x comes from StringFormat.offsetMid.
                float a = AppHelper.getCenterY() - 54;
                float b = AppHelper.getCenterX() - 53;
                tableView.setPosition(b, a, Align.center);
                tableView.setRotation(90.0F);
                b = tableView.getHeight() / 2.0F + b - 28.0F;
                a = StringFormat.offsetMid(AppHelper.getWorldWidth(), b, 2.0F, b);
                leftSlider.setPosition(a, tableView.getHeight() / 2.0F + tableView.getY(), Align.center);
                powerBar.setPosition(a, leftSlider.getHeight() + leftSlider.getY() + 8.0F + 5.0F, Align.bottom);
                rightSlider.setPosition(leftSlider.getWidth() / 2.0F + leftSlider.getX(), leftSlider.getY() - 32.0F, Align.top);
                cueButton.setPosition(rightSlider.getWidth() / 2.0F + rightSlider.getX(), rightSlider.getY() - 8.0F, Align.top);
                optionButton.setPosition(a, powerBar.getHeight() + powerBar.getY() + 8.0F + 4.0F, Align.bottom);
            }
            if (aimView != null) {
                aimView.placeAtState();
            }
            tableView.updateUI();
            // distance from each slider's centre to the nearer table edge
            PowerInputWidget power = rightSlider;
            PoolTableView view = tableView;
            Vector2 powerCenter = power.indicatorPos;
            powerCenter.set(power.getWidth() / 2.0F, power.getHeight() / 2.0F);
            power.localToStageCoordinates(powerCenter);
            float powerInset;
            // The table is rotated 90 degrees in the other orientation, so there its horizontal
            // half-extent is halfHeight.
            if (AppHelper.isInactive()) {
                powerInset = view.halfWidth;
            } else {
                powerInset = view.halfHeight;
            }
            float viewCenter = view.getWidth() / 2.0F + view.getX();
            float powerGap;
            // For a widget left of the table, the gap runs from its centre to the left edge;
            // otherwise it runs from the right edge to its centre.
            if (powerCenter.x < view.getX()) {
                powerGap = viewCenter - powerInset - powerCenter.x;
            } else {
                powerGap = powerCenter.x - (viewCenter + powerInset);
            }
            power.hitRange = powerGap;
            // The widget's touch reach becomes the gap plus 30, capped at 96: a gap of 50 gives
            // 80, and a gap of 80 gives 96.
            power.hitRange = Math.min(powerGap + 30.0F, 96.0F);
            AngleInputWidget angle = powerBar;
            PoolTableView angleView = tableView;
            Vector2 angleCenter = angle.ruleCenter;
            angleCenter.set(angle.getWidth() / 2.0F, angle.getHeight() / 2.0F);
            angle.localToStageCoordinates(angleCenter);
            float angleInset;
            if (AppHelper.isInactive()) {
                angleInset = angleView.halfWidth;
            } else {
                angleInset = angleView.halfHeight;
            }
            float angleViewCenter = angleView.getWidth() / 2.0F + angleView.getX();
            float angleGap;
            if (angleCenter.x < angleView.getX()) {
                angleGap = angleViewCenter - angleInset - angleCenter.x;
            } else {
                angleGap = angleCenter.x - (angleViewCenter + angleInset);
            }
            angle.hitSlop = angleGap;
            // The angle widget's hitSlop follows the same rule.
            angle.hitSlop = Math.min(angleGap + 30.0F, 96.0F);
        }
        if (messageLayer != null) messageLayer.layout();
        rootTable.clearChildren();
        rootTable.remove();
        // After layout, the panels snap to the current phase without animation.
        arrangePanels(false);
    }

    /**
     * Resets the seat layer and calls closeAllPanels with a TypedAdapter.
     */
    @Override
    public void reopen() {
        if (messageLayer != null) {
            messageLayer.reset();
        }
        AppHelper.closeAllPanels(new TypedAdapter(10));
    }

    /**
     * goBack calls this, and each subclass decides which scene follows.
     */
    public abstract void createRuleScene();
}
