/*
 * Draws a billiards aiming overlay as a scene2d group: the ball image, four direction arrows, and
 * predicted shot lines and contact circles added to the parent actor. refresh moves the group to
 * the Aim position, drawAim rotates it to the aim angle and ray-casts the anchor ball against
 * other balls, the cushion bounds and jaws from the subclass's ChainSimulation, and placeBall
 * slides the ball image back by the aim power. setShot and onUpdate set the line length held in
 * power, and animateOut clears the lines and runs a timed motion of the ball image before calling
 * back. Physics coordinates become pixels by scaling by SPEED_LIMIT and shifting to the parent's
 * centre.
 */
package app.replay;

import app.math.AngleRange;
import app.math.Angles;
import app.dispatch.DisposableRegistry;
import app.game.AppHelper;
import app.game.UiFactory;
import app.game2.Cue;
import app.game2.CueSpec;
import app.game2.GameData;
import app.game2.ItemType;
import app.game2.UserGameData;
import app.game3.GameController;
import app.ui.FloatingIconGroup;
import app.work.AdSessionConfig;
import billiards.game.Aim;
import billiards.game.Ball;
import billiards.game.BallState;
import billiards.game.ChainSimulation;
import billiards.game.CushionSegment;
import billiards.game.Jaw;
import billiards.game.Physics;
import billiards.game.Player;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Disposable;
import com.kotcrab.vis.ui.widget.VisImage;
import geom.Vector32;

import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.Set;

public abstract class Renderer extends Group implements Disposable {
    /** If true, draws the bank-shot helper lines toward the selected ball. */
    public static boolean showReflections;

    /** If true, lengthens the aim line by a fixed amount. */
    public static boolean extendedAim;

    /**
     * Static, so applyTheme on any instance recolours every Renderer; they stay null until the
     * first constructor has run applyTheme.
     */
    public static Color errorColor, highlightColor, lineColor, arrowColor;

    /**
     * Holds the resources loaded by UiFactory.applyCueIcon; setShot disposes and reopens it before
     * each icon load, and dispose releases it.
     */
    public final DisposableRegistry aimBuffer = new DisposableRegistry();

    /**
     * Its user object records which Cue it was last set up for, which setShot compares to decide
     * whether to swap the icon.
     */
    public final Image ball = new Image();
    public final FloatingIconGroup arrowGroup;
    public final VisImage handImage = new VisImage("ball_hand");
    /**
     * Line and circle images that addLineImage puts into the parent, not into this group, so they
     * do not turn with the group's rotation; every access is synchronized on the list itself.
     */
    public final LinkedList lines = new LinkedList();

    public final Aim aimState;

    /**
     * Length in physics units of the predicted follow-on lines; setShot resets it and onUpdate may
     * scale or extend it afterwards.
     */
    public double power;
    public boolean scoped;

    /**
     * These four fields are the shot last passed to setShot; an identical call returns false
     * without doing anything.
     */
    public Cue shotType;
    public byte shotIndex;
    public boolean lastSpin;
    public CueSpec shotData;

    /**
     * While there is no parent yet, the refresh call below only positions the group and ball,
     * because drawAim stops before it needs getWorld or the static colours that applyTheme then
     * sets.
     */
    public Renderer(Aim aimState) {
        {
            FloatingIconGroup arrowGroup = new FloatingIconGroup();
            arrowGroup.setTouchable(Touchable.disabled);
            Drawable arrow = AppHelper.getDrawable2("white_arrow");
            // Distance in pixels from the group's centre to each arrow: one radius scaled to
            // pixels plus 6.
            float offset = (float) (Physics.RADIUS * Physics.SPEED_LIMIT + 6);
            arrowGroup.spawnFloater(arrow, -offset, 0, 180, 16);
            arrowGroup.spawnFloater(arrow, offset, 0, 0, 8);
            // The up and down arrows are pushed out by an extra half of the drawable's width minus
            // its height, on top of the common offset.
            arrowGroup.spawnFloater(arrow, 0, (arrow.getMinWidth() - arrow.getMinHeight()) / 2 + offset, 90, 4);
            arrowGroup.spawnFloater(arrow, 0, -((arrow.getMinWidth() - arrow.getMinHeight()) / 2 + offset), -90, 2);
            this.arrowGroup = arrowGroup;
        }

        this.aimState = aimState;
        setTouchable(Touchable.disabled);

        handImage.setPosition(-8, -34);

        refresh();
        applyTheme(true);
    }

    /**
     * Recovers aim.power from where placeBall put the ball image: its right edge is
     * fc·SPEED_LIMIT, so offset equals fc = -(1.5·RADIUS + 0.08·power), and the next line gives
     * -(1.5·RADIUS + fc)/0.08 = power. For power 25, fc is -(1.5·RADIUS + 2) and the result is 25
     * again, up to float rounding. That value is passed as the angle argument; shotData must
     * already be set by setShot.
     */
    public static void refreshAngle(Renderer me) {
        double offset = (me.ball.getX() + me.ball.getWidth()) / Physics.SPEED_LIMIT;
        double angle = -(Physics.RADIUS * 1.5 + offset) / .08f;

        double power = Angles.powerFactor(me.shotData.power);

        me.setAimParams((float) angle, (float) power);
    }

    /**
     * May return null; drawAim and refreshAim check for that, but addLineImage and the line
     * builders assume a world exists.
     */
    public abstract ChainSimulation getWorld();

    public abstract void setAimParams(float angle, float power);

    /**
     * Maps the aim position to pixels and centres the group there, with the parent's centre as the
     * physics origin; with no parent the origin falls at (0,0).
     */
    public final void placeAt(Aim aim) {
        Actor parent = getParent();
        float hw = parent == null ? 0 : parent.getWidth() / 2;
        float hh = parent == null ? 0 : parent.getHeight() / 2;
        Vector32 pos = aim.position;
        setPosition((float) (pos.x * Physics.SPEED_LIMIT + hw), (float) (pos.y * Physics.SPEED_LIMIT + hh), Align.center);
    }

    public final void placeAtState() {
        placeAt(aimState);
    }

    /**
     * Lines are cleared even when no parent exists, so a detached renderer leaves nothing stale
     * behind. Only one outcome is drawn: a ball contact, else a cushion hit, else a jaw hit, else
     * a fixed-length line.
     */
    public final void drawAim(Aim aimState) {
        clearLines();

        if (getParent() == null) return;

        ChainSimulation physics = getWorld();

        double angle = aimState.angle;
        // The group's rotation follows the aim, which also turns the ball image; rotationChanged
        // counter-turns the arrows.
        setRotation((float) (180 / Math.PI * angle));

        // Prediction is drawn only while the ball image or the hand image is attached to some
        // parent.
        if (physics != null && (ball.getParent() != null || handImage.getParent() != null)) {
            Ball cueBall = physics.anchor;
            Vector32 cuePos = cueBall.position;
            AdSessionConfig hitResult = null;
            double distance = 0;

            LinkedHashSet targets = physics.collectNeighbors(null, cueBall);
            for (Iterator iter = targets.iterator(); iter.hasNext();) {
                Ball neighbor = (Ball) iter.next();
                Vector32 position = neighbor.position;
                // The ball diameter is passed as the radius because two balls touch when their
                // centres are one diameter apart; null means the aim ray misses that ball.
                Vector32 pos = Angles.intersectCircle(angle, Physics.ballDiameter, cuePos, position);
                if (pos == null) continue;
                double distA = cuePos.distanceTo(pos);
                // The nearest contact wins; the strict comparison keeps the earlier ball on a tie.
                if (hitResult != null && !(distA < distance)) continue;
                hitResult = new AdSessionConfig(2, neighbor, pos);
                distance = distA;
            }

            Vector32 cueLine = ChainSimulation.findBoundaryHit(cueBall, angle, physics.bounds);

            AdSessionConfig nextHit = null;
            distance = 0;
            for (Iterator iter = physics.bounds.segments.iterator(); iter.hasNext();) {
                CushionSegment cushion = (CushionSegment) iter.next();
                // Only segments whose enabled flag is false are tested against the aim ray.
                if (cushion.enabled) continue;
                Jaw jawStart = cushion.jawStart;
                Vector32 jawPos1 = jawStart.point;
                // Contact distance to a jaw is one ball radius plus the jaw's own radius; the same
                // nearest-wins rule as for balls applies across both jaw ends.
                Vector32 pos = Angles.intersectCircle(angle, Physics.RADIUS + jawStart.radius, cuePos, jawPos1);
                if (pos != null) {
                    double distA = cuePos.distanceTo(pos);
                    if (nextHit == null || distance > distA) {
                        nextHit = new AdSessionConfig(3, jawStart, pos);
                        distance = distA;
                    }
                }

                Jaw jawEnd = cushion.jawEnd;
                Vector32 jawPos2 = jawEnd.point;
                pos = Angles.intersectCircle(angle, Physics.RADIUS + jawEnd.radius, cuePos, jawPos2);
                if (pos != null) {
                    double distA = cuePos.distanceTo(pos);
                    if (nextHit == null || distance > distA) {
                        nextHit = new AdSessionConfig(3, jawEnd, pos);
                        distance = distA;
                    }
                }
            }

            // keep only the nearer of the cushion hit and the jaw hit
            if (cueLine != null && nextHit != null) {
                // On equal distances the cushion point is kept and the jaw hit dropped.
                if (cuePos.distanceTo(cueLine) > cuePos.distanceTo((Vector32) nextHit.point)) cueLine = null;
                else nextHit = null;
            }

            // drop the ball hit if a cushion or jaw is reached first
            if (hitResult != null) {
                Vector32 pos = (Vector32) hitResult.point;
                // A ball contact at the same distance as the cushion or jaw point is kept.
                if ((cueLine != null && pos.distanceTo(cuePos) > cueLine.distanceTo(cuePos))
                        || (nextHit != null && pos.distanceTo(cuePos) > ((Vector32) nextHit.point).distanceTo(cuePos))) hitResult = null;
            }

            // draw line from ball to collision point
            if (hitResult != null) {
                Vector32 cueTrans = (Vector32) hitResult.point;
                double distPoint = cueTrans.distanceTo(cuePos);

                Ball target = (Ball) hitResult.part;

                // draw line from ball to bounce angle
                Vector32 targetPos = target.position;
                // The struck ball leaves along the line of centres, from the contact point toward
                // its centre.
                double bounceAngle = Math.atan2(targetPos.y - cueTrans.y, targetPos.x - cueTrans.x);
                double cos = Math.cos(bounceAngle - angle);
                // The split uses cos² of the cut angle: at 60° with power 10, the target gets 2.5
                // and the cue ball keeps 10 - 2.5 = 7.5; a straight hit gives all of it to the
                // target and zero to the cue ball.
                double targetVel = power * cos * cos;

                // Wrapping to [-π, π] makes the sign of delta tell which side of the line of
                // centres the aim lies on.
                double delta = angle - bounceAngle;
                while (delta < -Math.PI) delta += 2 * Math.PI;
                while (delta > Math.PI) delta -= 2 * Math.PI;

                // The cue ball goes off at right angles to the target's path, turned to the side
                // given by delta's sign.
                double cueAngle = delta > 0 ? bounceAngle + Math.PI / 2 : bounceAngle - Math.PI / 2;
                Set selected = physics.selectedBodies;
                // A null selection allows any ball; otherwise a ball outside the set is drawn in
                // the error colour and gets no follow-on lines.
                boolean validTarget = selected == null || selected.contains(target);

                String kind = validTarget ? "circle64" : "circle64_error";
                Color color = validTarget ? scoped ? highlightColor : lineColor : errorColor;

                VisImage ballLine = createLine(cuePos.x, cuePos.y, angle, distPoint, color);
                addLineImage(ballLine);

                if (validTarget) {
                    // draw target line
                    addLineImage(createLine(cueTrans.x, cueTrans.y, bounceAngle, targetVel + Physics.ballDiameter, color));
                    double cueVel = power - targetVel;
                    addLineImage(createLine(cueTrans.x, cueTrans.y, cueAngle, cueVel, color));
                }
                // Drawn 4% larger than a ball so the ghost circle outlines the contact position.
                addLineImage(createCircle(cueTrans.x, cueTrans.y, Physics.RADIUS * 1.04f, color, kind));
            } else if (cueLine != null) {
                double lineDist = cueLine.distanceTo(cuePos);
                addLineImage(createLine(cuePos.x, cuePos.y, angle, lineDist, lineColor));

                double borderAngle = 0;
                // Exact equality relies on findBoundaryHit returning the bound value itself: an
                // end-rail hit mirrors x (π - angle), a side-rail hit mirrors y (-angle); a corner
                // takes the side-rail rule, and neither match leaves 0.
                if (Math.abs(cueLine.x) == physics.bounds.innerHalfLength) borderAngle = Math.PI - angle;
                if (Math.abs(cueLine.y) == physics.bounds.innerHalfWidth) borderAngle = -angle;

                addLineImage(createLine(cueLine.x, cueLine.y, borderAngle, power, arrowColor));
                addLineImage(createCircle(cueLine.x, cueLine.y, Physics.RADIUS, lineColor, "circle64"));
            } else if (nextHit != null) {
                Jaw hitJaw = (Jaw) nextHit.part;
                Vector32 jawPoint = hitJaw.point;
                Vector32 nextPoint = (Vector32) nextHit.point;
                double jawDist = nextPoint.distanceTo(cuePos);
                addLineImage(createLine(cuePos.x, cuePos.y, angle, jawDist, lineColor));

                // jawAngle points from the contact point to the jaw's centre, the normal of the
                // bounce.
                double jawAngle = Math.atan2(jawPoint.y - nextPoint.y, jawPoint.x - nextPoint.x);
                // This equals 2·jawAngle - angle + π, the aim direction reflected about that
                // normal; for jawAngle 0 and angle 0 it gives π, straight back.
                addLineImage(createLine(nextPoint.x, nextPoint.y, jawAngle - angle + (jawAngle + Math.PI), power, arrowColor));
                addLineImage(createCircle(nextPoint.x, nextPoint.y, Physics.RADIUS, lineColor, "circle64"));
            } else {
                // draw full length line
                double dist = Physics.RADIUS * 70;
                VisImage fullLine = createLine(cuePos.x, cuePos.y, angle, dist, lineColor);
                addLineImage(fullLine);
            }

            // draw reflections
            if (showReflections) {
                Set selected = physics.selectedBodies;
                if (selected != null && !selected.isEmpty()) {
                    LinkedHashSet neighbors = physics.collectNeighbors(null, cueBall);
                    // Only the first ball of the selected set, in its iteration order, gets
                    // helpers.
                    Ball target = (Ball) physics.selectedBodies.iterator().next();
                    Vector32 targetPos = target.position;
                    AngleRange freeSpace = physics.findFreeAngles(cuePos, target, neighbors);
                    if (freeSpace != null) {
                        // The two edges of the free range give the contact points, drawn in blue
                        // and green from the cue ball.
                        Vector32 pointA = Angles.intersectAtAngle(freeSpace.start, Physics.ballDiameter, cuePos, targetPos);
                        Vector32 pointB = Angles.intersectAtAngle(freeSpace.end, Physics.ballDiameter, cuePos, targetPos);
                        addLineImage(createLine(cuePos.x, cuePos.y, freeSpace.start, cuePos.distanceTo(pointA), Color.BLUE));
                        addLineImage(createLine(cuePos.x, cuePos.y, freeSpace.end, cuePos.distanceTo(pointB), Color.GREEN));
                        // Start and end swap when turned into the target's departure directions,
                        // because contact at one edge sends the target toward the other side;
                        // normalize then tidies the range.
                        freeSpace.start = Math.atan2(targetPos.y - pointB.y, targetPos.x - pointB.x);
                        freeSpace.end = Math.atan2(targetPos.y - pointA.y, targetPos.x - pointA.x);
                        freeSpace.normalize();
                        addLineImage(createLine(targetPos.x, targetPos.y, freeSpace.end, Physics.RADIUS * 5, Color.BLUE));
                        addLineImage(createLine(targetPos.x, targetPos.y, freeSpace.start, Physics.RADIUS * 5, Color.GREEN));

                        for (Iterator iter = physics.bounds.segments.iterator(); iter.hasNext();) {
                            CushionSegment cushion = (CushionSegment) iter.next();
                            if (cushion.enabled) continue;
                            BallState ridge = cushion.cushion;
                            AngleRange ridgeRange = //
                                Angles.angleRangeFor(Physics.RADIUS, 0, targetPos, ridge.velocity);
                            // The range is kept only if it contains every departure direction in
                            // freeSpace.
                            if (ridgeRange.containsRange(freeSpace)) {} else ridgeRange = null;

                            if (ridgeRange != null) {
                                for (Iterator iterator = physics.collectNeighbors(null, cueBall).iterator(); iterator.hasNext();) {
                                    Ball ball1 = (Ball) iterator.next();
                                    if (ball1 == cueBall || ball1 == target) continue;
                                    // Any other ball for which isSegmentBlocked returns false
                                    // clears the range; the cue ball and the target are skipped.
                                    if (ChainSimulation.isSegmentBlocked(ridgeRange, targetPos, Physics.RADIUS, ridge.velocity, 0, ball1.position,
                                        Physics.RADIUS)) continue;

                                    ridgeRange = null;
                                    break;
                                }
                            }

                            if (ridgeRange != null) {
                                for (Iterator iterator = physics.bounds.jaws.iterator(); iterator.hasNext();) {
                                    Jaw jaw = (Jaw) iterator.next();

                                    if (ChainSimulation.isSegmentBlocked(ridgeRange, targetPos, Physics.RADIUS, ridge.velocity, 0, jaw.point,
                                        jaw.point.x == 0 ? jaw.radius : jaw.radius * 0.75f)) continue;

                                    ridgeRange = null;
                                    break;
                                }
                            }

                            if (ridgeRange != null) ridgeRange = physics.clipAngleToBounds(ridgeRange, targetPos, ridge.velocity, Physics.ballDiameter);

                            if (ridgeRange != null) {
                                addLineImage(createLine(targetPos.x, targetPos.y, ridgeRange.start, //
                                    ridge.velocity.distanceTo(targetPos), Color.YELLOW));
                                addLineImage(createLine(targetPos.x, targetPos.y, ridgeRange.end, //
                                    ridge.velocity.distanceTo(targetPos), Color.MAGENTA));

                                // Opposite the middle of the range, one diameter from the target's
                                // centre, is where the cue ball's centre must be at contact to
                                // send the target down that middle; the red line aims there.
                                double handAngle = (ridgeRange.start + ridgeRange.end) / 2;

                                handAngle += Math.PI;

                                double handX = targetPos.x + Math.cos(handAngle) * Physics.ballDiameter;
                                double handY = targetPos.y + Math.sin(handAngle) * Physics.ballDiameter;
                                double handLine = Math.atan2(handY - cuePos.y, handX - cuePos.x);

                                handAngle = handLine;
                                double handDist = cuePos.distanceToXY(handX, handY);

                                addLineImage(createLine(cuePos.x, cuePos.y, handAngle, handDist, Color.RED));
                            } else {
                                // The target is taken out so it does not block its own bank paths,
                                // and added back afterwards; re-adding moves it to the end of the
                                // set's order.
                                neighbors.remove(target);

                                Vector32 ridgePos = ridge.position;
                                if (ridgePos.x > 0) {
                                    // A copy of the ridge point pulled 0.8 radii toward y = 0 is
                                    // the destination for end-rail banks; ridge.velocity itself is
                                    // left unchanged.
                                    Vector32 cornerBalls = new Vector32(ridge.velocity);
                                    if (cornerBalls.y > 0) cornerBalls.y -= Physics.RADIUS * 0.8f;
                                    else if (cornerBalls.y < 0) cornerBalls.y += Physics.RADIUS * 0.8f;
                                    // A ridge on the positive-x side is banked via the opposite
                                    // end rail, and the next branch does the reverse.
                                    drawVerticalBounces(physics, neighbors, targetPos, cornerBalls, -physics.bounds.innerHalfLength, Physics.RADIUS * 0.6);
                                } else if (ridgePos.x < 0) {
                                    Vector32 cornerBalls = new Vector32(ridge.velocity);
                                    if (cornerBalls.y > 0) cornerBalls.y -= Physics.RADIUS * 0.8f;
                                    else if (cornerBalls.y < 0) cornerBalls.y += Physics.RADIUS * 0.8f;
                                    drawVerticalBounces(physics, neighbors, targetPos, cornerBalls, physics.bounds.innerHalfLength, Physics.RADIUS * 0.6);
                                }

                                if (ridgePos.y > 0) drawHorizontalBounces(physics, neighbors, targetPos, ridge.velocity, -physics.bounds.innerHalfWidth,
                                    Physics.RADIUS * 0.8);
                                else if (ridgePos.y < 0) drawHorizontalBounces(physics, neighbors, targetPos, ridge.velocity, physics.bounds.innerHalfWidth,
                                    Physics.RADIUS * 0.8);

                                neighbors.add(target);
                            }
                        }
                    } else {
                        // With no free direct range, bank paths from the cue ball to the target
                        // are tried off all four rails with a padding of 0.95 diameters.
                        neighbors.remove(target);
                        drawHorizontalBounces(physics, neighbors, cuePos, targetPos, physics.bounds.innerHalfWidth, Physics.ballDiameter * .95f);
                        drawHorizontalBounces(physics, neighbors, cuePos, targetPos, -physics.bounds.innerHalfWidth, Physics.ballDiameter * .95f);
                        drawVerticalBounces(physics, neighbors, cuePos, targetPos, physics.bounds.innerHalfLength, Physics.ballDiameter * .95f);
                        drawVerticalBounces(physics, neighbors, cuePos, targetPos, -physics.bounds.innerHalfLength, Physics.ballDiameter * .95f);
                        neighbors.add(target);
                    }
                }
            }
        }
    }

    /**
     * Finds where a ray at freeAngle from dirVec crosses the line y = top: the horizontal run is
     * rise / tan; from (0,0) at 45° to top 1 the run is 1, ending at (1,1). The rebound is drawn
     * at -freeAngle, mirrored about the rail. A zero angle divides by tan(0).
     */
    public final void drawHorizontalBounce(double top, double freeAngle, Vector32 dirVec, Vector32 targetPos) {
        double h = (top - dirVec.y) / Math.tan(freeAngle);
        Vector32 end = new Vector32(dirVec.x + h, top, 0);
        double distTop = dirVec.distanceTo(end);
        addLineImage(createLine(dirVec.x, dirVec.y, freeAngle, distTop, lineColor));
        double distTargetTop = end.distanceTo(targetPos);
        addLineImage(createLine(end.x, end.y, -freeAngle, distTargetTop, lineColor));
        addLineImage(createCircle(end.x, end.y, Physics.RADIUS, lineColor, "circle64"));
    }

    /**
     * Draws nothing when computeAngleRange returns null; otherwise both edge paths of the range
     * are drawn.
     */
    public final void drawHorizontalBounces(ChainSimulation physics, LinkedHashSet neighbors, Vector32 cuePos, Vector32 targetPos, double top, double padding) {
        AngleRange range = physics.computeAngleRange(padding, top, cuePos, targetPos, neighbors);
        if (range != null) {
            drawHorizontalBounce(top, range.start, cuePos, targetPos);
            drawHorizontalBounce(top, range.end, cuePos, targetPos);
        }
    }

    /**
     * Same construction against the line x = right: the rise is tan(freeAngle) times the run, and
     * the rebound is mirrored to π - freeAngle.
     */
    public final void drawVerticalBounce(double right, double freeAngle, Vector32 dirVec, Vector32 targetPos) {
        double h = (right - dirVec.x);
        Vector32 end = new Vector32(right, dirVec.y + Math.tan(freeAngle) * h, 0);
        double distRight = dirVec.distanceTo(end);
        addLineImage(createLine(dirVec.x, dirVec.y, freeAngle, distRight, lineColor));
        double distTargetRight = end.distanceTo(targetPos);
        addLineImage(createLine(end.x, end.y, Math.PI - freeAngle, distTargetRight, lineColor));
        addLineImage(createCircle(end.x, end.y, Physics.RADIUS, lineColor, "circle64"));
    }

    public final void drawVerticalBounces(ChainSimulation physics, LinkedHashSet neighbors, Vector32 cuePos, Vector32 targetPos, double right, double padding) {
        AngleRange range = physics.computeAngleRangeReversed(padding, right, cuePos, targetPos, neighbors);
        if (range != null) {
            drawVerticalBounce(right, range.start, cuePos, targetPos);
            drawVerticalBounce(right, range.end, cuePos, targetPos);
        }
    }

    /**
     * The lines sit in the parent, so super.clearChildren alone would leave them behind.
     */
    @Override
    public final void clearChildren() {
        super.clearChildren();
        clearLines();
    }

    @Override
    public final void dispose() {
        aimBuffer.dispose();
    }

    public void addLineImage(VisImage image) {
        // Lines are added only while the world's anchor ball has state 1; otherwise the image is
        // simply discarded.
        if (getWorld().anchor.state != 1) return;

        // Needs a parent and a non-null world, which drawAim has checked before calling this.
        getParent().addActor(image);

        synchronized (lines) {
            lines.add(image);
        }
    }

    public final void refreshAim() {
        // clearChildren also detaches the arrows and hand image; the ball's actions are cleared
        // and its colour reset to opaque white, which undoes the fade left by animateOut.
        clearChildren();

        ball.clearActions();
        ball.setColor(1, 1, 1, 1);
        addActor(ball);

        drawAim(aimState);

        ChainSimulation world = getWorld();
        // The arrows are shown only when the world's gravity has a positive area.
        if (world != null && world.gravity != null && world.gravity.width * world.gravity.height > 0) addActor(arrowGroup);
        else arrowGroup.remove();
    }

    /**
     * then runs once the first motion finishes, before the fade. The ball image ends by removing
     * itself from the group, so refreshAim must add it back.
     */
    public final void animateOut(double fallSpeed, final Runnable then) {
        synchronized (lines) {
            for (Iterator iter = lines.iterator(); iter.hasNext();)
                ((Image) iter.next()).remove();
            lines.clear();
        }

        arrowGroup.remove();
        ball.clearActions();

        // Distance in pixels: one radius plus 8% of fallSpeed, both scaled by SPEED_LIMIT.
        double distance = Physics.RADIUS * Physics.SPEED_LIMIT + .08f * fallSpeed * Physics.SPEED_LIMIT;
        double acceleration = fallSpeed * 15D * Physics.SPEED_LIMIT;

        // inverse Xt = v0t + a/2 * t^2, solve for t
        float time = (float) Math.sqrt(distance * 2 / acceleration);
        // From rest, d = a·t²/2 gives t = sqrt(2d/a); for d = 100 and a = 200 that is 1 second.
        AccelerationAction anim = new AccelerationAction(this, 0, acceleration, time);
        ball.addAction(Actions.sequence(anim, Actions.run(then), //
            Actions.parallel(Actions.alpha(0f, 0.3f), new AccelerationAction(this, time * acceleration * .1f, //
                -acceleration * .1f, 0.3f)), //
            Actions.run(new SlideRunnable(this, 1)), //
            Actions.removeActor()));
    }

    public final void onUpdate(Player player, Cue cue, byte shotIndex, boolean softShot) {
        // Stopping on an unchanged shot keeps the perk factor from compounding, because setShot
        // resets power and scoped before each change.
        if (!setShot(cue, shotIndex, softShot)) return;

        // apply the spotting scope perk for the current user
        GameController server = GameController.getInstance();
        Long uid = server == null ? null : server.getUserId();
        if (uid != null && player.id == uid) {
            UserGameData uData = server.profile;
            if (uData.hasPerk(ItemType.spottingScope)) {
                // With aim 2, setShot gives 5 diameters, or 10·RADIUS; a perk value of 0.2 makes
                // it 12·RADIUS, and extendedAim then adds 100·RADIUS.
                power *= 1 + (Float) GameData.perkPowers.get(ItemType.spottingScope);
                scoped = true;
            }
        }

        // extend the aim line if requested
        if (extendedAim) {
            power += Physics.RADIUS * 100;
        }

        refresh();
    }

    @Override
    public final void rotationChanged() {
        super.rotationChanged();
        // The arrows are children of this group, so turning them by the negated rotation keeps
        // them fixed on screen as the aim turns.
        float currentRotation = -getRotation();
        arrowGroup.setRotation(currentRotation);
    }

    /**
     * Returns true only when the cue, index or softShot flag differ from the last call. The spec
     * is read from the new cue each time, so shotType must not be null.
     */
    public final boolean setShot(Cue shotType, byte shotIndex, boolean softShot) {
        if (this.shotType == shotType && this.shotIndex == shotIndex && lastSpin == softShot) return false;

        this.shotType = shotType;
        this.shotIndex = shotIndex;
        lastSpin = softShot;
        this.shotData = shotType.getSpec(shotIndex, softShot);

        if (ball.getUserObject() != shotType) {
            // Off stage the icon is swapped at once; on stage the whole group fades out over 0.5 s
            // (instantly if no cue was shown before), SlideRunnable runs, and it fades back in
            // over 0.5 s.
            if (ball.getStage() == null) {
                ball.setUserObject(shotType);
                aimBuffer.dispose();
                aimBuffer.reopen();
                UiFactory.applyCueIcon(this.shotType, aimBuffer, new ActionCallback2(this, 2));
            } else {
                boolean hidePrevious = ball.getUserObject() != null;
                ball.setUserObject(shotType);
                addAction(Actions.sequence(Actions.alpha(0, hidePrevious ? .5f : 0, Interpolation.fastSlow), //
                    Actions.run(new SlideRunnable(this, 0)), //
                    Actions.alpha(1, .5f, Interpolation.slowFast)));
            }
        }

        // Line length is (aim + 3) ball diameters; for aim 2 that is 10·RADIUS.
        power = (shotData.aim + 3f) * Physics.RADIUS * 2;
        scoped = false;
        return true;
    }

    /**
     * The kind string names the drawable. The radius is scaled to pixels and doubled because the
     * size is a diameter, and the image is centred on the point measured from the parent's centre;
     * a parent must exist.
     */
    public final VisImage createCircle(double x, double y, double radius, Color color, String kind) {
        VisImage newRet = new VisImage(kind);
        newRet.setColor(color);

        radius *= Physics.SPEED_LIMIT;
        radius *= 2; // size is the diameter
        newRet.setSize((float) radius, (float) radius);

        x *= Physics.SPEED_LIMIT;
        y *= Physics.SPEED_LIMIT;

        x += getParent().getWidth() / 2;
        y += getParent().getHeight() / 2;
        newRet.setPosition((float) x, (float) y, Align.center);
        return newRet;
    }

    /**
     * The origin and position are taken at the left middle, so the line starts at the given point
     * and rotates about it. Its width is the length in pixels, and the angle is converted from
     * radians to degrees.
     */
    public final VisImage createLine(double dirX, double dirY, double angleRad, double dist, Color color) {
        VisImage line = new VisImage("line_s03");
        line.setColor(color);

        dist *= Physics.SPEED_LIMIT;
        line.setWidth((float) dist);
        line.setOrigin(Align.left);

        dirX *= Physics.SPEED_LIMIT;
        dirY *= Physics.SPEED_LIMIT;

        line.setRotation((float) (180 / Math.PI * angleRad));

        dirX += getParent().getWidth() / 2;
        dirY += getParent().getHeight() / 2;
        line.setPosition((float) dirX, (float) dirY, Align.left);

        return line;
    }

    /**
     * Removes each line from its parent and empties the list under the same lock used by
     * addLineImage and animateOut.
     */
    public final void clearLines() {
        synchronized (lines) {
            for (Iterator it = lines.iterator(); it.hasNext();) {
                ((Image) it.next()).remove();
            }
            lines.clear();
        }
    }

    /**
     * Call after changing aimState, so the position, lines and ball offset all follow the same
     * state.
     */
    public final void refresh() {
        placeAtState();
        Aim s = aimState;
        drawAim(s);
        placeBall(s);
    }

    /**
     * The true branch makes the group opaque and uses the stronger alpha byte of each colour; the
     * false branch makes the group 0.8 alpha and uses weaker colour alphas.
     */
    public final void applyTheme(boolean invert) {
        if (invert) {
            getColor().a = 1;
            errorColor = new Color(0xff000088); // red
            lineColor = new Color(0xffffffff); // white
            highlightColor = new Color(0x8888ffff); // light blue
            arrowColor = new Color(0xffffff44); // white-ish
        } else {
            getColor().a = 0.8f;
            errorColor = new Color(0xff000044); // red
            lineColor = new Color(0xffffff88); // white
            highlightColor = new Color(0x8888ff88); // light blue
            arrowColor = new Color(0xffffff22); // white-ish
        }
    }

    public final void placeBall(Aim aim) {
        // The ball image's right edge sits 1.5 radii plus 8% of aim.power behind the group's
        // origin along its rotated x axis; refreshAngle inverts this. The vertical shift comes
        // from aim.offset.x.
        double fc = -(Physics.RADIUS * 1.5 + aim.power * .08f);
        float ty = (float) (-Physics.RADIUS * aim.offset.x * Physics.SPEED_LIMIT);

        ball.setPosition((float) (fc * Physics.SPEED_LIMIT), ty, Align.right);
    }
}
