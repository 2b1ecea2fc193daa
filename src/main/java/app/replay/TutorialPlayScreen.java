/*
 * Runs a scripted tutorial on top of a battle screen, one step (StageDefinition) at a time. The
 * constructor calls loadTutorial, which builds a single local player, loads the rule data and,
 * once the table view exists, applies the first step. applyFocus turns the current step into ball
 * positions, aim values, an input tracker, a phase and on-stage callouts, guide lines and
 * animations, and records every added actor in guideActors so clearGuides can remove them.
 * Trackers move on by calling selectDeviceFocus, which follows the step's next id. A missing step
 * ends the match as "Cleared", and layoutContent reapplies the current step after each layout so
 * anchored UI follows the new positions.
 */
package app.replay;

import app.dispatch.TextFormat;
import app.error.StringUtil;
import app.game.AppHelper;
import app.game2.Cue;
import app.game2.StageDefinition;
import app.game2.TutorialStage;
import app.game3.GameController;
import app.task.AbstractPoolMatch;
import app.ui.AnimatedWidget;
import app.math.Angles;
import billiards.game.Aim;
import billiards.game.Ball;
import billiards.game.Player;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TiledDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.JsonValue;
import com.facebook.appevents.ShotInputTracker;
import com.kotcrab.vis.ui.widget.VisImage;
import geom.Vector32;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.TreeMap;

/**
 * Screen for interactive tutorial flow.
 *
 * <p>Data path: {@code TutorialStage} -> {@code StageDefinition} -> rule data + Tracker + FocusAction + CallOut + Guide.</p>
 *
 * <p><b>Flow</b></p>
 * <pre>
 * TutorialPlayScreen(TutorialStage)
 *   -> loadTutorial()
 *     -> loadFirstFocus()
 *       -> applyFocus()
 *         -> Tracker
 *         -> FocusAction
 *         -> CallOut + GuideLine + TimelineAction
 * </pre>
 */
public abstract class TutorialPlayScreen extends BattleScreen {
    /**
     * Supplies the rule data and the step map keyed by step id, whose insertion order decides the
     * first step.
     */
    public final TutorialStage tutorialData;
    /**
     * Every actor applyFocus adds to the stage goes here, so one clearGuides call removes the
     * whole step's UI.
     */
    public final LinkedList guideActors = new LinkedList();
    /**
     * Null before the first step is loaded and after the last step; layoutContent reads null as
     * "load the first step".
     */
    public StageDefinition currentFocus;

    /**
     * Checks whether the given guide/callout context matches the current window orientation.
     *
     * <p><b>Data path</b></p>
     * <pre>
     *   guide/callout JSON
     *   -> read "orientation"
     *   -> compare with current landscape/portrait state
     * </pre>
     *
     * <p><b>Main branch</b>: contexts without orientation match any layout; otherwise the
     * tutorial element is shown only for the matching landscape/portrait branch.</p>
     */
    public static boolean isOrientationMatch(JsonValue context) {
        // Elements without an "orientation" key show in both layouts.
        if (!context.has("orientation")) {
            return true;
        }
        final String ori = context.getString("orientation");
        final String currentOri = AppHelper.isInactive() ? "landscape" : "portrait";
        // For example, "portrait" matches only while AppHelper.isInactive() is false.
        return currentOri.equals(ori);
    }

    public TutorialPlayScreen(final TutorialStage data) {
        super("TutorialPlay", AppHelper.currentScreen);
        this.tutorialData = data;
        // Runs inside the constructor; if tableView is not ready yet, loading the first step waits
        // for layoutContent.
        loadTutorial();
    }

    @Override
    public final void restoreState(final Aim currentShot) {
        super.restoreState(currentShot);
        // Removes the step's callouts and guides once the shot state has been restored.
        clearGuides();
    }

    @Override
    public final ShotInputTracker createTracker() {
        // Returns no default tracker; each step installs its own in applyFocus.
        return null;
    }

    @Override
    public final void createRuleScene() {
        AppHelper.showDialog(new PauseDialog3(this));
    }

    @Override
    public final boolean isFinished() {
        // Never reports completion here; the tutorial ends when applyFocus calls
        // rules.finishMatch.
        return false;
    }

    @Override
    public final void build() {
        super.build();
        // Hides the cue button so shots are taken only through the step trackers.
        cueButton.setVisible(false);
    }

    public final void clearGuides() {
        for (Iterator it = guideActors.iterator(); it.hasNext(); ) {
            ((Actor) it.next()).remove();
        }
        // Emptied after removal so the same actors are not removed again on the next clear.
        guideActors.clear();
    }

    public final void loadTutorial() {
        List players = new LinkedList();
        GameController ctrl = GameController.getInstance();
        Long userId = ctrl.getUserId();
        // A missing user id becomes 0 so the player entry can still be built.
        if (userId == null) {
            userId = 0L;
        }
        // The tutorial has exactly one player, using the default cue.
        players.add(new Player(userId, ctrl.getName(), ctrl.getPhotoId(), ctrl.getAvatarIndex(), ctrl.getPlayerId(), ctrl.getNickname(), 0L, 0, 1, Cue.DEFAULT, (byte) 0, false));
        // Cleared so the next load starts from the first step rather than a stale one.
        currentFocus = null;

        // load stage definition
        loadRule(tutorialData.data);
        setRuleData(tutorialData.data, players);
        // With no table view yet, layoutContent later sees currentFocus null and loads the first
        // step.
        if (tableView != null) {
            loadFirstFocus();
        }
    }

    public final void loadFirstFocus() {
        // Phase 1 is the value applyFocus uses for "watch_aim".
        changePhase(1, false);
        if (aimView != null) {
            LinkedHashMap definitions = tutorialData.steps;
            // LinkedHashMap keeps insertion order, so this is the first step defined; an empty map
            // yields null and applyFocus ends the match at once.
            currentFocus = definitions.isEmpty() ? null : (StageDefinition) definitions.values().iterator().next();
            applyFocus();
            aimView.refresh();
        }
    }

    /**
     * Resolves the next focus that depends on input device and applies it.
     *
     * <p><b>Data path</b></p>
     * <pre>
     *   currentFocus.next
     *   -> replace $device$ with device name
     *   -> load next StageDefinition
     *   -> apply FocusAction / CallOut / Guide / Tracker
     * </pre>
     */
    public final void selectDeviceFocus() {
        // The device name fills "$device$" in the next id, for example "aim_$device$" becomes
        // "aim_ruler" when AppHelper.isGameMissing() is false.
        final String device = AppHelper.isGameMissing() ? "mouse" : "ruler";
        final String nextFocusId = currentFocus == null ? null : TextFormat.replace(currentFocus.next, "$device$", device);
        // An id with no step, or no next id, leaves currentFocus null, so applyFocus finishes the
        // match.
        currentFocus = currentFocus == null || nextFocusId == null ? null : (StageDefinition) tutorialData.steps.get(nextFocusId);
        applyFocus(); // next focus
    }

    /**
     * this is the most important method, load a stage from {@code currentFocus} into the play group.
     *
     * <ul>
     * <li>Load shot data</li>
     * <li>Load balls</li>
     * <li>Enable callout panels</li>
     * <li>Load animation</li>
     * <li>Setup control tracker</li>
     * <li>FocusAction requirement</li>
     * </ul>
     */
    public final void applyFocus() {
        // Guides are cleared before the finished check, so a finished tutorial leaves none on
        // screen.
        this.clearGuides();

        // load balls
        AbstractPoolMatch rules = this.rules;
        if (rules.finished) {
            // Once the match is finished, later steps change nothing, not even the tracker.
            return;
        }
        StageDefinition focusData = this.currentFocus;
        if (focusData == null) {
            // Running out of steps completes the tutorial with the "Cleared" result.
            rules.finishMatch(0, 0, "Cleared");
            return;
        }
        TreeMap ballData = focusData.balls;
        if (ballData != null) {
            // Without a ball snapshot the balls stay where the previous step left them.
            rules.table.applySnapshot(ballData);
        }

        // update current shot
        JsonValue shotData = focusData.aim;
        if (shotData != null) {
            Aim currentShot = this.currentShot;
            if (shotData.has("pos")) {
                Vector32 pos = Angles.readVector(shotData.get("pos"));
                currentShot.position.set(pos);
            }
            if (shotData.has("angle")) {
                // JSON stores these values as micro-units in longs; 1570796 becomes 1.570796.
                currentShot.angle = shotData.getLong("angle") / 1e6;
            }
            if (shotData.has("power")) {
                currentShot.power = shotData.getLong("power") / 1e6;
            }
            if (shotData.has("maxPower")) {
                currentShot.maxPower = shotData.getLong("maxPower") / 1e6;
            }
            if (shotData.has("offset")) {
                Vector32 pos = Angles.readVector(shotData.get("offset"));
                currentShot.offset.set(pos);
            }
            if (shotData.has("mode")) {
                currentShot.mode = StringUtil.parseMode(shotData.getString("mode"));
            }
            if (shotData.has("pocket")) {
                currentShot.pocket = shotData.getByte("pocket");
            }

            // Applied even when "mode" is absent, reusing the shot's existing mode.
            this.applyStateMode(currentShot.mode);
        }

        // load tracker
        JsonValue controller = focusData.controller;
        if (controller != null) {
            ShotInputTracker control;
            String trackerType = controller.getString("type");
            // Each type maps to one tracker class; an unknown type leaves the step with no
            // tracker.
            switch (trackerType) {
                case "mouseAim":
                    control = new MouseAimListener(this, controller);
                    break;

                case "rulerAim":
                    control = new TargetAngleAction(this, controller);
                    break;

                case "click":
                    control = new BallDragListener(this, controller);
                    break;

                case "mouseShoot":
                    control = new DragAimListener(this, controller);
                    break;

                case "rulerShoot":
                    control = new SliderBinding(this, controller);
                    break;

                default:
                    control = null;
                    break;
            }
            // Replaces the previous step's tracker; a step without "controller" clears it below.
            this.tracker = control;
        } else {
            this.tracker = null;
        }

        // process FocusAction requirement
        String focus = focusData.focus;
        if (focus != null) {
            int phase;
            // Phase numbers follow the order watch_aim 1, watch_shot 2, none 3, aim 4, shot 5; an
            // unknown name throws.
            switch (focus) {
                case "watch_aim":
                    phase = 1;
                    break;

                case "watch_shot":
                    phase = 2;
                    break;

                case "none":
                    phase = 3;
                    break;

                case "aim":
                    phase = 4;
                    break;

                case "shot":
                    phase = 5;
                    break;

                default:
                    throw new IllegalArgumentException("No enum constant com.ftl.game.pool.view.PlayScreen.FocusAction.".concat(focus));
            }
            this.changePhase(phase, false);
        }

        // show callout
        List callouts = focusData.callOut;
        LinkedList tutorialUI = this.guideActors;
        if (callouts != null && !callouts.isEmpty()) {
            for (Iterator it = callouts.iterator(); it.hasNext(); ) {
                JsonValue value = (JsonValue) it.next();
                // Callouts meant for the other orientation are skipped.
                final boolean isMatch = isOrientationMatch(value);
                if (!isMatch) {
                    continue;
                }
                String type = value.getString("type");
                // Despite their names, anchor holds the JSON "pos" offset and ori holds the
                // "anchor" object, whose "type" names the reference point.
                JsonValue anchor = value.get("pos");
                JsonValue ori = value.get("anchor");
                // find exact position
                Vector2 pos = resolveAnchor(ori, ori.getString("type"));
                // Offsets are micro-units with missing axes read as 0; for example, x 20000000 is
                // 20.
                float cx = anchor.getLong("x", 0L) / 1.0e6f;
                float cy = anchor.getLong("y", 0L) / 1.0e6f;
                // When the anchor type is unknown the offset is used as an absolute position;
                // otherwise it shifts the anchor, so a header centre at (400,300) plus 20 on x
                // gives (420,300).
                if (pos == null) {
                    pos = new Vector2(cx, cy);
                } else {
                    pos.x += cx;
                    pos.y += cy;
                }
                // create button(s)
                LinkedList buttons = new LinkedList();
                // Each "button" entry of the callout is collected into buttons for the callout UI.
                value.iterate("button", new ChoiceParser(buttons, 1));
                // create UI
                RewardCardTable ui = new RewardCardTable(
                        this,
                        type,
                        value.getString("title", null),
                        value.getString("content", null),
                        buttons,
                        pos
                );
                this.stage.addActor(ui);
                // save to remove later
                tutorialUI.add(ui);
            }
        }

        // draw guide line
        List guideLines = focusData.guide;
        if (guideLines != null && !guideLines.isEmpty()) {
            for (Iterator it = guideLines.iterator(); it.hasNext(); ) {
                JsonValue value = (JsonValue) it.next();
                final boolean isMatch = isOrientationMatch(value);
                if (!isMatch) {
                    continue;
                }
                String type = value.getString("type");
                // Parses the hex colour string into a new Color for this line.
                Color color = new Color(Color.valueOf(value.getString("color")));
                Vector2 anchor = vectorFromParent(value.get("from"));
                Vector2 anchor2 = vectorFromParent(value.get("to"));
                // The line length is the distance between the two converted endpoints.
                float distance = anchor.dst(anchor2);
                Actor line;
                Group ui;

                switch (type) {
                    case "dash-line":
                        TiledDrawable drawable = AppHelper.getTiledDrawable2("line_s04");
                        line = new VisImage(drawable);
                        line.setColor(color);
                        line.setWidth(distance);
                        // Aligned left at the group origin so the group's rotation pivots on the
                        // "from" point.
                        line.setPosition(0f, 0f, Align.left);
                        ui = new Group();
                        ui.addActor(line);
                        break;

                    case "line":
                        Drawable drawable2 = AppHelper.getDrawable2("line_s03");
                        line = new VisImage(drawable2);
                        line.setColor(color);
                        line.setWidth(distance);
                        line.setPosition(0f, 0f, Align.left);
                        ui = new Group();
                        ui.addActor(line);
                        break;

                    default:
                        // Only "dash-line" and "line" are accepted; anything else stops the step
                        // with an exception.
                        throw new IllegalArgumentException("Not support guide line with type " + type);
                }

                // Untouchable so guide lines never catch input meant for the table or controls.
                ui.setTouchable(Touchable.disabled);
                ui.setPosition(anchor.x, anchor.y);
                // Rotates by the angle of to minus from in degrees; from (0,0) to (0,10) gives 90.
                ui.setRotation(anchor2.cpy().sub(anchor).angleDeg());
                stage.addActor(ui);
                tutorialUI.add(ui);
            }
        }

        // draw timeline
        List imageAnimations = focusData.imageAnimation;
        if (imageAnimations != null && !imageAnimations.isEmpty()) {
            for (Iterator it = imageAnimations.iterator(); it.hasNext(); ) {
                final JsonValue value = (JsonValue) it.next();
                final boolean isMatch = isOrientationMatch(value);
                if (!isMatch) {
                    continue;
                }
                // Each animation is built from its "animation" JSON, added and tracked like the
                // other guides, then started at once.
                AnimatedWidget actor = new PositionResolver(this, value.get("animation"));
                this.stage.addActor(actor);
                tutorialUI.add(actor);
                // start
                actor.start();
            }
        }
    }

    /**
     * Converts a table position from tutorial JSON to the table view's parent coordinate system.
     *
     * <p><b>Data path</b></p>
     * <pre>
     *   JSON table position (micro units)
     *   -> PoolTableView.toScreenX() / toScreenY()
     *   -> localToParentCoordinates of the table view
     * </pre>
     */
    public final Vector2 vectorFromParent(final JsonValue p) {
        // Micro-unit table coordinates with missing axes as 0; 500000 becomes 0.5 before toScreenX
        // scales it.
        final float x = p.getLong("x", 0L) / 1.0e6f;
        final float y = p.getLong("y", 0L) / 1.0e6f;
        final PoolTableView virtual = tableView;
        final Vector2 local = new Vector2(virtual.toScreenX(x), virtual.toScreenY(y));
        return virtual.localToParentCoordinates(local);
    }

    /**
     * Resolves a named UI anchor from tutorial JSON.
     *
     * <p><b>Main branch</b>: header, angle and power inputs return the centers of their widgets; ball and
     * table anchors are table coordinates converted through the table view; cueMesh returns an offset along the
     * current cue direction. Unknown anchors return null.</p>
     */
    public final Vector2 resolveAnchor(final JsonValue rootData, final String name) {
        switch (name) {
            case "header": {
                // The header anchor is the centre of messageLayer.
                return new Vector2(
                        messageLayer.getX() + messageLayer.getWidth() / 2,
                        messageLayer.getY() + messageLayer.getHeight() / 2
                );
            }

            case "ball": {
                byte ballNumber = rootData.getByte("ballId");
                // Delegates to ballAnchor, which converts the ball's table position into stage
                // coordinates.
                return ballAnchor(ballNumber);
            }

            case "table": {
                Actor table = this.tableView;
                float screenX = tableView.toScreenX(rootData.getLong("x", 0L) / 1e6);
                float screenY = tableView.toScreenY(rootData.getLong("y", 0L) / 1e6);
                // Table-local screen coordinates are lifted into stage coordinates and returned as
                // a fresh vector.
                Vector2 screen = table.localToStageCoordinates(new Vector2(screenX, screenY));
                return new Vector2(screen);
            }

            case "powerInput": {
                // The "powerInput" anchor is the centre of rightSlider and "angleInput" the centre
                // of powerBar.
                return new Vector2(
                        rightSlider.getX() + rightSlider.getWidth() / 2,
                        rightSlider.getY() + rightSlider.getHeight() / 2
                );
            }

            case "angleInput": {
                return new Vector2(
                        powerBar.getX() + powerBar.getWidth() / 2,
                        powerBar.getY() + powerBar.getHeight() / 2
                );
            }

            case "cueMesh": {
                float radius = rootData.getFloat("d");
                // Adds the table rotation, converted from degrees to radians, to the shot angle in
                // radians to get the on-screen cue direction.
                float angleRad = (float) (currentShot.angle + tableView.getRotation() * MathUtils.degRad);
                // Negated so the point lies behind the cue direction; d 50 with total angle 0
                // gives (-50, 0), a relative vector the callout offset is added to.
                float x = MathUtils.cos(angleRad) * -radius;
                float y = MathUtils.sin(angleRad) * -radius;
                return new Vector2(x, y);
            }

            default: {
                // Null tells the callout code to treat its offset as an absolute position.
                return null;
            }
        }
    }

    /**
     * Returns the position of the center of a numbered ball for tutorial anchors.
     *
     * <p><b>Data path</b></p>
     * <pre>
     *   byte ball number
     *   -> rules.table.getBall(number)
     *   -> ball.position
     *   -> PoolTableView.toScreenX / toScreenY
     *   -> localToAscendantCoordinates into root
     * </pre>
     */
    public final Vector2 ballAnchor(final byte ballNumber) {
        // Looks the ball up by its number in the current table state, so the anchor follows
        // wherever the step placed it.
        Ball ball = this.rules.table.findParticleById(ballNumber);
        Vector32 pos = ball.position;
        PoolTableView virtual = tableView;
        float screenX = virtual.toScreenX(pos.x);
        float screenY = virtual.toScreenY(pos.y);
        Vector2 actor = new Vector2(screenX, screenY);
        // table view coordinate -> root coordinate
        return virtual.localToAscendantCoordinates(this.stage, actor);
    }

    @Override
    public final void clearViews() {
        super.clearViews();
        // Removes the tutorial actors along with the base views.
        clearGuides();
    }

    @Override
    public final void layoutContent(boolean afterRefill) {
        super.layoutContent(afterRefill);
        // Steps are applied only once the table view exists, since anchors need its coordinates.
        if (tableView != null) {
            final StageDefinition focus = currentFocus;
            if (focus == null) {
                // first scene
                loadFirstFocus();
            } else if (focus.next != null) {
                // Reapplies the step so anchored callouts and lines match the new layout; a step
                // whose next is null is left as it is.
                applyFocus();
            }
        }
    }
}
