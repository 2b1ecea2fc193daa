/*
 * Simulates balls moving on a table in fixed time steps, and provides geometric helpers for
 * choosing shot angles. stepSimulation repeatedly scans for one contact at a time (ball pair,
 * rail, jaw or pocket) until none is left, then moves every ball and applies falling, rolling or
 * sliding friction. Each contact is recorded in frameEvents and then eventHistory. advanceTo and
 * settle drive stepSimulation in units of config.spinStep while holding the object's lock, and
 * produce copies the state for trial shots. The arc and angle-range methods mirror a ball across a
 * rail line to get bank angles, and the free-path checks trim those ranges around other balls,
 * jaws and rails.
 */
package billiards.game;

import app.monitor.ProcessMonitor;

import app.math.AngleRange;

import app.math.Angles;

import app.work.RigidBody;

import app.game.AppHelper;

import geom.Position;

import geom.RandomUtil;

import geom.Rectangle2;

import geom.Vector32;


import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import app.game2.CallbackAdapter;

/**
 * produce returns an independent copy of this simulation. advanceTo, settle and getHistory lock on
 * the instance; the other methods do not.
 */
public final class ChainSimulation implements Producer {
    /**
     * Supplies spinStep and restitution. Copies made by produce share the same instance.
     */
    public final Physics config;
    /**
     * Built from config. Its tmpB, tmpD and rigidBody are overwritten for every moving ball in
     * stepSimulation, so their contents do not survive from one call to the next.
     */
    public final BallPhysics workspace;

    /**
     * Supplies the inner half length and half width, the jaws and the pocket list. Copies share
     * the same reference.
     */
    public Table2 bounds;
    /**
     * The first element of the list passed to the constructor. An empty list makes the constructor
     * throw NoSuchElementException from the iterator.
     */
    public final Ball anchor;
    /**
     * The list order sets the pair order and the rail scan order. That order decides which contact
     * is resolved first when several happen in the same step.
     */
    public final LinkedList<Ball> bodies;
    /**
     * Holds each unordered pair of bodies exactly once. The list is built in the constructor and
     * is not rebuilt if bodies changes later.
     */
    public final LinkedList pairs;
    public final CallbackAdapter solver;
    /**
     * Copied by ball number in produce; otherwise not read here.
     */
    public Set selectedBodies;
    /**
     * Copied field by field in produce; otherwise not read here.
     */
    public Rectangle2 gravity;
    /**
     * Contains only the contacts of the latest stepSimulation call, because it is cleared at the
     * start of each call.
     */
    public final LinkedList frameEvents = new LinkedList();
    /**
     * Receives every step's contacts in order. It is read as a copy through getHistory.
     */
    public final LinkedList eventHistory = new LinkedList();
    /**
     * Server-clock milliseconds at construction or at the last advanceTo. advanceTo measures
     * elapsed real time from this value.
     */
    public long lastTime;
    /**
     * Seconds of elapsed time not yet covered by whole steps. It is carried into the next
     * advanceTo call.
     */
    private double pendingTime;
    /**
     * Increased only by settle, by spinStep per step.
     */
    public float elapsedTime;
    /**
     * Stamped on every contact. It advances only after a step that produced two or more contacts.
     */
    public short tickCount = 0;

    /**
     * A nonzero value makes isStarted true. It is copied by produce.
     */
    public byte phase;


    public ChainSimulation(Physics config, Table2 board, LinkedList bodies) {
        this.bounds = board;
        this.config = config;
        this.workspace = new BallPhysics(config);
        // Takes the first list element without removing it, so the anchor also takes part in every
        // pair and rail check.
        this.anchor = (Ball)bodies.iterator().next();

        // Store the bodies and pre-compute all unique pairs
        this.bodies = bodies;
        this.pairs = new LinkedList();
        // The i < j test keeps self-pairs and reversed duplicates out. For example, 16 bodies give
        // 16·15/2 = 120 pairs.
        for (int i = 0; i < bodies.size(); i++) {
            for (int j = 0; j < bodies.size(); j++) {
                if (i < j) {
                    this.pairs.add(new BallPair((Ball)bodies.get(i), (Ball)bodies.get(j)));
                }
            }
        }


        this.solver = new CallbackAdapter(this.workspace,14);
        // Starting from the current server time means the first advanceTo only simulates time
        // elapsed since construction.
        lastTime = AppHelper.getServerTime();
    }

    /**
     * Returns the direction from srcPos toward the ball's mirror image across the line y =
     * targetY, which is the bank angle off that line. The numerator is 2·targetY − y1 − srcPos.y.
     * Example: source (0,0), ball (2,1), targetY 3 gives atan((4+1)/2) ≈ 1.190 rad, equal to
     * atan2(5,2) toward the mirror point (2,5).
     */
    public static double arcAngle(Vector32 srcPos, double x1, double y1, double targetY) {
        double dy   = targetY - y1;                                          // offset to the target line
        double dx   = x1 - srcPos.x;                                      // horizontal offset
        double rise = y1 - srcPos.y;                                      // source→ball vertical offset

        // A zero horizontal offset would divide by zero, so the sign of targetY alone picks +π/2
        // or −π/2.
        if (dx == 0.0) {
            // vertical line — angle is ±90°
            return (targetY > 0) ? Math.PI / 2 : -Math.PI / 2;
        }

        double angle = Math.atan((dy * 2.0 + rise) / dx);

        // Math.atan only spans (−π/2, π/2). Shifting by π when the signs of dy and dx disagree
        // with the side of targetY moves the result into the half-plane that faces the target
        // line.
        if (Math.signum(dy) != Math.signum(dx)) {
            if (targetY > 0) {
                angle -= Math.PI;
            }
        } else {
            if (targetY < 0) {
                angle += Math.PI;
            }
        }
        return angle;
    }
    /**
     * Mirror counterpart of arcAngle for the vertical line x = targetX. The numerator 2·targetX −
     * x1 − srcPos.x is the mirror point's x offset from the source. Example: source (0,0), ball
     * (1,2), targetX 3 gives −atan(5/2) + π/2 ≈ 0.381, equal to atan2(2,5) toward the mirror point
     * (5,2).
     */
    public static double arcAngleReversed(Vector32 srcPos, double x1, double y1, double targetX) {
        double dx = targetX - x1;     // offset to the target line
        double dy = x1 - srcPos.x;    // horizontal offset
        double dz = y1 - srcPos.y;    // vertical offset

        // With no vertical offset, the direction is straight along x: 0 for a positive target
        // line, π otherwise.
        if (dz == 0.0) return targetX > 0 ? 0.0 : Math.PI;

        double angle = -Math.atan((dx * 2.0 + dy) / dz);

        // The ±π/2 shift turns the negated arctangent of x/y into an angle measured from the x
        // axis. The sign tests choose the branch that points toward the target line.
        if (Math.signum(dx) != Math.signum(dz)) {
            if (!(targetX < 0)) {
                return angle - Math.PI / 2;
            }
        } else {
            if (targetX < 0) {
                return angle - Math.PI / 2;
            }
        }
        return angle + Math.PI / 2;
    }
    /**
     * Casts a ray from the particle at the given angle. It intersects the ray with the vertical
     * rails at x = ±innerHalfLength and the horizontal rails at y = ±innerHalfWidth, keeps only
     * hits that fall in the container's pocket ranges, and returns the nearer one, or null if
     * neither remains. Example: particle at (0,0), angle 0.5, innerHalfLength 10 gives a
     * vertical-rail point (10, tan(0.5)·10 ≈ 5.46).
     */
    public static Vector32 findBoundaryHit(Ball particle, double angle, Table2 container) {
        angle = Angles.normalizeAngle(angle);
        double absAngle = Math.abs(angle);

        // vertical wall hit: x = ±halfWidth
        Vector32 rightHit = null;
        // An exactly vertical ray never meets x = ±halfLength, and tan would be unbounded there.
        if (absAngle != Math.PI / 2) {
            if (absAngle > Math.PI / 2) {
                rightHit = new Vector32(
                        -container.innerHalfLength,
                        particle.position.y + Math.tan(angle) * (-container.innerHalfLength - particle.position.x),
                        0
                );
            } else {
                rightHit = new Vector32(
                        container.innerHalfLength,
                        particle.position.y + Math.tan(angle) * (container.innerHalfLength - particle.position.x),
                        0
                );
            }
            // A point outside the pocket range on that rail is discarded, so only the other rail
            // can be returned.
            if (!container.isInPocketRangeY(rightHit.x, rightHit.y))
                rightHit = null;
        }

        // horizontal wall hit: y = ±halfHeight
        Vector32 leftHit = null;
        // Horizontal rays never reach y = ±halfWidth, and dividing by tan(0) or tan(π) would blow
        // up.
        if (absAngle != 0 && absAngle != Math.PI) {
            if (angle < 0) {
                leftHit = new Vector32(
                        particle.position.x + (-container.innerHalfWidth - particle.position.y) / Math.tan(angle),
                        -container.innerHalfWidth,
                        0
                );
            } else {
                leftHit = new Vector32(
                        particle.position.x + (container.innerHalfWidth - particle.position.y) / Math.tan(angle),
                        container.innerHalfWidth,
                        0
                );
            }
            if (!container.isInPocketRangeX(leftHit.x, leftHit.y))
                leftHit = null;
        }



        // return whichever boundary is hit first
        if (rightHit != null && leftHit != null) {
            // When both rails qualify, the ray meets the nearer one first.
            if (particle.position.distanceTo(rightHit) < particle.position.distanceTo(leftHit))
                return rightHit;
            return leftHit;
        }

        if (rightHit != null) {
            return rightHit;
        }
        // Null when neither rail hit passed its pocket-range check.
        return leftHit;
    }
    /**
     * Narrows range by the angular window that the body at to covers when seen from source. A
     * false result from narrowTo makes findFreeAngles give up. If the blocking body is farther
     * away than from plus one radius, it is ignored and true is returned without touching range.
     */
    public static boolean isSegmentBlocked(AngleRange range, Vector32 source, double sourceRadius, Vector32 from, double fromRadius, Vector32 to, double toRadius) {
        double segmentLength = from.distanceTo(to);

        // convert the segment into an angular window [low, high] from the source
        AngleRange blockingArc = Angles.angleRange(sourceRadius, toRadius, source, to);
        // Distance from the source to the point on the near edge of the blocking window, one ball
        // diameter from to. It is compared with how far away the from body is.
        double blockingDistance = source.distanceTo(Angles.pointAtAngle(blockingArc.start, Physics.ballDiameter, source, to));

        // if the closest point of the blocking disk is beyond our target, the segment cannot block us
        if (blockingDistance > source.distanceTo(from) + Physics.RADIUS)
            return true;

        // If from and to are closer together than this sum, a ball may not fit between them, so
        // the window is adjusted using the positions that touch both.
        final double OFFSET_EPSILON = 2 * sourceRadius + fromRadius + toRadius;

        // if the gap between the two disks is too narrow to pass through, refine the blocking window
        if (segmentLength <= OFFSET_EPSILON) {

            double laser = fromRadius + toRadius;
            // These are the two points at distance fromRadius + toRadius from both ends, on either
            // side of the segment. Example: segment 3, sum 2.5 gives cos θ = 0.6 and an offset of
            // 2.5·0.8 = 2 from the midpoint, since √(1.5² + 2²) = 2.5.
            double dist = segmentLength * 0.5 / laser;
            double theta = 0;
            if (dist >= 1)
                theta = 0;
            else if (dist <= -1)
                theta = Math.PI;
            else
                theta = Math.acos(dist);

            double laserY = Math.sin(theta) * laser;
            // Direction perpendicular to the segment, used to place the two candidate points above
            // and below its midpoint.
            double laserX = Math.atan2(from.y - to.y, from.x - to.x) + Math.PI / 2;
            double offsetX = Math.cos(laserX) * laserY;
            double offsetY = Math.sin(laserX) * laserY;


            double centreX = (from.x + to.x) / 2.0;
            double centreY = (from.y + to.y) / 2.0;

            Vector32 centreUpper = new Vector32( centreX + offsetX,centreY + offsetY, 0);
            Vector32 centreLower = new Vector32(centreX - offsetX,centreY - offsetY, 0);

            // Only the candidate point that is nearer to the source than the blocking edge moves a
            // window limit: the upper point lowers the maximum, or else the lower point raises the
            // minimum.
            if (source.distanceTo(centreUpper) < blockingDistance) {
                double angle = Math.atan2(centreUpper.y - source.y, centreUpper.x - source.x);
                blockingArc.setMax(angle);
            } else if (source.distanceTo(centreLower) < blockingDistance) {
                double angle = Math.atan2(centreLower.y - source.y, centreLower.x - source.x);
                blockingArc.setMin(angle);
            }
            return range.narrowTo(blockingArc);
        }

        // normal section: intersect our window with the blocking window
        return range.narrowTo(blockingArc);
    }

    /**
     * Advances the world by tickDelta seconds in two phases. First it resolves contacts without
     * moving anything: each pass handles at most one ball pair, rail, jaw or pocket contact and
     * then rescans. Second it moves every ball with its updated velocity and applies the friction
     * model for its state. Contacts are collected in frameEvents and appended to eventHistory.
     */
    public final void stepSimulation(final float tickDelta) {
        frameEvents.clear();

        int iterations = 0;

        // resolve one contact at a time until none is left or the iteration limit is reached
        while (true) {
            // Set when a contact is resolved in this pass, which forces another full scan with the
            // new velocities.
            boolean collided = false;
            {
                Iterator it = pairs.iterator();
                while (it.hasNext()) {
                    BallPair pair = (BallPair) it.next();

                    // skip pairs where both bodies are at rest or one is off the table
                    Ball particleA = pair.first;
                    double dt = tickDelta;
                    // Pairs where neither ball moves, or where either ball is off the table,
                    // cannot produce a new contact.
                    if (!particleA.isMoving() && !pair.second.isMoving() || !particleA.isOnTable() || !pair.second.isOnTable()) {
                        continue;
                    }

                    // quadratic collision time: solve ||p1 + v1*t - p2 - v2*t|| = 2r
                    Ball particleB = pair.second;
                    double r = Physics.RADIUS;
                    double dx = particleB.position.x - particleA.position.x;
                    double dz = particleB.position.y - particleA.position.y;
                    // particles without velocity vectors are static obstacles
                    double va = particleB.velocity == null ? 0 : particleB.velocity.x;
                    double vb = particleA.velocity == null ? 0 : particleA.velocity.x;
                    double vx = va - vb;
                    double vc = particleB.velocity == null ? 0 : particleB.velocity.y;
                    double vd = particleA.velocity == null ? 0 : particleA.velocity.y;
                    double vz = vc - vd;
                    double aq = vx * vx + vz * vz;
                    double bq = (vx * dx + vz * dz) * 2.0;
                    // Quadratic coefficients: a = |Δv|², b = 2·Δv·Δp, and c = |Δp|² − (2r)², so a
                    // root is a time at which the centres are exactly one diameter apart.
                    double cq = (dx * dx + dz * dz) - r * 2.0 * r - r * 2.0 * r;
                    double disc = bq * bq - aq * 4.0 * cq;
                    // A negative discriminant means the paths never come within one diameter of
                    // each other.
                    if (disc < 0.0) {
                        continue;
                    }

                    // The smaller root is the first touch. Example: r 1, gap 10 along x, closing
                    // speed 2 gives a = 4, b = −40, c = 96, disc = 64, and tHit = 0.5·(40 − 8)/4 =
                    // 4, when the gap is 10 − 8 = 2.
                    double tHit = 0.5 * (-bq - Math.sqrt(disc)) / aq;
                    // Only contacts that start now or later and before the end of this step count.
                    // A NaN time from a = 0 fails both comparisons and is skipped.
                    if (!(tHit >= 0.0) || !(dt > tHit)) {
                        continue;
                    }

                    // project to the moment of impact and compute the elastic response
                    double aabbDiv = particleA.position.distanceTo(particleB.position);
                    Vector32 eventsW = particleA.velocity.clone();
                    eventsW.subtract(particleB.velocity);
                    double restitutionItersTrack = 0.0;
                    if (eventsW.length() > 0.0) {
                        // Approximate time until the surfaces touch: the remaining gap divided by
                        // the closing speed. Both positions are projected by this time to get the
                        // contact normal.
                        aabbDiv = (aabbDiv - Physics.ballDiameter) / eventsW.length();
                        restitutionItersTrack = aabbDiv;
                    }
                    Vector32 aStattelAB = particleA.position.clone();
                    aStattelAB.addScaled(particleA.velocity, restitutionItersTrack);
                    Vector32 ptAB = particleB.position.clone();
                    ptAB.addScaled(particleB.velocity, restitutionItersTrack);
                    ptAB.subtract(aStattelAB);
                    // Unit vector from A to B at the moment of contact, used as the normal for the
                    // exchange.
                    ptAB.normalize();
                    double alpha = ptAB.dot(particleA.velocity);
                    double agamma = ptAB.dot(particleB.velocity);
                    // Swaps the normal velocity components, as in an equal-mass elastic collision.
                    // Example: A moving at +2 and B at 0 along the normal end up with A at 0 and B
                    // at +2. Tangential components are kept.
                    particleA.velocity.addScaled(ptAB, agamma - alpha);
                    particleB.velocity.addScaled(ptAB, alpha - agamma);
                    // Both balls are set to state 3, the sliding branch used in the movement phase
                    // below.
                    particleA.state = 3;
                    particleB.state = 3;
                    // The sum of the absolute normal speeds before the exchange is stored as the
                    // contact strength.
                    double contactEvents = Math.abs(alpha) + Math.abs(agamma);
                    short ticks = tickCount;
                    byte numA = particleA.number;
                    byte numB = particleB.number;
                    frameEvents.add(new BallContact(ticks, numA, numB, contactEvents));
                    collided = true;
                    // Stopping at the first contact and rescanning lets later pairs see the
                    // changed velocities.
                    break;
                }

            }

            // check each ball on the table against the rails, the jaws and the pockets
            if (!collided) {
                // Runs only when no pair contact was found in this pass. It checks each on-table
                // ball against the rails, then the jaws, then the pockets.
                Iterator rails = bodies.iterator();
                while (rails.hasNext()) {
                    Ball particle = (Ball) rails.next();
                    if (!particle.isOnTable()) {
                        continue;
                    }

                    double dt = tickDelta;
                    Vector32 pos = particle.predictPosition(dt);
                    // A predicted centre strictly inside the inner rectangle cannot touch a rail.
                    if (Math.abs(pos.y) < bounds.innerHalfWidth && Math.abs(pos.x) < bounds.innerHalfLength) {
                        continue;
                    }

                    ProcessMonitor railHit = null;

                    // rail hit on the top or bottom edge
                    Table2 bounds2 = bounds;
                    Vector32 place = particle.predictPosition(dt);
                    // Beyond a top or bottom rail within its pocket range, the rail angle is −π/2
                    // for the positive side and π/2 for the negative side.
                    if (bounds2.isInPocketRangeX(place.x, place.y) && Math.abs(place.y) > bounds2.innerHalfWidth) {
                        double cushion = place.y > bounds2.innerHalfWidth ? -Math.PI / 2 : Math.PI / 2;
                        // A non-null result is recorded as a cushion contact, using its index and
                        // its Double payload.
                        railHit = Table2.simulateShot(workspace, cushion, particle, solver);
                    } else {
                        // rail hit on the left or right edge
                        if (bounds2.isInPocketRangeY(place.x, place.y) && Math.abs(place.x) > bounds2.innerHalfLength) {
                            // For the left and right rails the angle is 0 on the positive side and
                            // π on the negative side.
                            double side = place.x > bounds2.innerHalfLength ? 0.0 : Math.PI;
                            railHit = Table2.simulateShot(workspace, side, particle, solver);
                        }
                    }

                    if (railHit != null) {
                        CushionContact event = new CushionContact(tickCount, particle.number, railHit.index, (Double) railHit.payload);
                        frameEvents.add(event);
                        collided = true;
                        break;
                    }

                    // check against the jaw points
                    {
                        Vector32 pos3 = particle.predictPosition(dt);
                        Iterator jaws = bounds.jaws.iterator();

                        Jaw corner = null;
                        while (jaws.hasNext()) {
                            Jaw candidateJaw = (Jaw) jaws.next();
                            double wEvents2 = pos3.distanceTo(candidateJaw.point);
                            // Takes the first jaw in list order whose point lies within one ball
                            // radius plus the jaw radius of the predicted centre.
                            if (wEvents2 < Physics.RADIUS + candidateJaw.radius) {
                                corner = candidateJaw;
                                break;
                            }
                        }


                        if (corner != null) {
                            // jaw contact: reflect velocity off the jaw normal
                            Vector32 normal = particle.position.clone();
                            normal.subtract(corner.point);
                            normal.normalize();

                            double dot = normal.dot(particle.velocity);
                            // Reflects the normal component, scaled by restitution. Example:
                            // normal (1,0), velocity (−3,1), restitution 0.9 gives dot −3 and a
                            // new velocity (2.4, 1).
                            particle.velocity.addScaled(normal, config.restitution * -2.0 * dot);
                            // Halves the spin vector on every jaw contact.
                            particle.acceleration.scale(0.5);

                            // Side code: 8 left of -halfLength/2, 16 right of halfLength/2, otherwise 2
                            // above 0 and 4 at or below it.
                            CushionContact event = new CushionContact(tickCount, particle.number,
                                    corner.point.x < -bounds.halfLength / 2 ? 8 : (corner.point.x > bounds.halfLength / 2 ? 16 : (corner.point.y > 0.0 ? 2 : 4)),
                                    Math.abs(dot));
                            frameEvents.add(event);
                            collided = true;
                            break;
                        }
                    }
                    // check whether the ball drops into a pocket
                    ArrayList pockets = bounds.cushions;
                    int stateMask1 = BallState.NONE;
                    Vector32 candidate = particle.predictPosition(dt);
                    Iterator search = pockets.iterator();
                    BallState cushion = null;
                    while (search.hasNext()) {
                        BallState cushionSearch = (BallState) search.next();
                        // The ball is captured when its predicted centre lies inside the pocket's
                        // radius. The first such pocket in list order wins.
                        if (candidate.distanceTo(cushionSearch.position) < cushionSearch.radius) {
                            cushion = cushionSearch;
                            break;
                        }
                    }

                    if (cushion != null) {
                        // Starts a downward vertical speed proportional to the step length; the
                        // falling branch below takes over from here.
                        particle.velocity.z = dt * -9.800000190734863;

                        // State 4 routes the ball into the pocket-falling branch of the movement
                        // phase.
                        particle.state = 4;

                        // The falling branch reads this pocket's position and radius on later
                        // steps.
                        particle.lastCushion = cushion;
                        PotContact event = new PotContact(this.tickCount, particle.number, cushion.ballId,
                                particle.velocity.length());
                        this.frameEvents.add(event);
                        collided = true;

                        break;
                    }

                }

            }

            // No contact in a full pass means all contacts for this step are resolved.
            if (!collided)
                break;

            // The iteration count is checked before it is incremented, so at most 402 contacts are
            // resolved per step before the loop gives up.
            if (iterations <= 400) {
                iterations++;

            } else
                break;
        }

        // advance every body one timestep and apply its friction model
        Iterator movers = bodies.iterator();

        // Runs after every contact is resolved, so each ball moves with its final velocity for
        // this step.
        while (movers.hasNext()) {
            Ball particle = (Ball) movers.next();
            double dt = tickDelta;

            Vector32 pos = particle.position;
            Vector32 vel = particle.velocity;
            // The position is advanced before the state-specific forces are applied, so those
            // forces only affect the next step's movement.
            pos.addScaled(vel, dt);
            int state = particle.state;
            Vector32 aVel = particle.acceleration;
            if (state == 4) {
                // the ball is falling into a pocket
                BallState bn = particle.lastCushion;
                double epsilon = Physics.RADIUS;
                double vEvents = -epsilon;
                // Adds vertical speed along Angles.UP with a negative factor of ten radii times dt
                // times 9.8.
                vel.addScaled(Angles.UP, vEvents * 10.0 * dt * 9.800000190734863);
                double height = pos.z;
                Vector32 flat = pos.clone();
                flat.z = 0.0;
                final Vector32 ballPos = bn.position;
                // Inside a ring one radius short of the pocket rim, the ball falls without
                // horizontal steering.
                if (flat.distanceTo(ballPos) > bn.radius - epsilon) {

                    // horizontal direction toward the pocket centre
                    Vector32 ev = ballPos.clone();
                    ev.subtract(pos);
                    ev.normalize();
                    ev.z = 0.0;

                    // while still high enough, pull the ball toward the pocket centre
                    if (height > vEvents / 2.0) {
                        // Pulls the ball toward the centre and adds spin about the axis from
                        // workspace.cross of that direction. This happens only while its height is
                        // above −radius/2.
                        vel.addScaled(ev, epsilon * 7.0 * dt * 9.800000190734863);
                        aVel.addScaled(workspace.cross(ev), dt * 7.0 * 9.800000190734863);
                    }

                    // redirect velocity pointing away from the pocket centre
                    if (vel.dot(ev) < 0.0) {
                        // A ball moving away from the centre has its x and y speed replaced by
                        // half its speed along the inward direction. The y line uses the speed
                        // after x has already been changed.
                        double dirX = ev.x;
                        vel.x = vel.length() * dirX / 2.0;
                        double dirY = ev.y;
                        vel.y = vel.length() * dirY / 2.0;
                    }

                }
                double dropLimit = -BallState.MAX_OFFSET;
                // One radius above the bottom depth: a spinning ball reaching this height has its
                // spin cleared and a small downward speed set.
                final double groundZ = epsilon + dropLimit;

                if (height < groundZ && aVel.length() != 0.0) {
                    pos.z = groundZ;
                    vel.z = vEvents / 10.0;
                    aVel.assign(Angles.ZERO);
                }
                // Below the bottom depth, the ball is clamped, stopped and put in state 5.
                // applySnapshot uses the same resting state.
                if (height < dropLimit) {
                    pos.z = dropLimit;
                    particle.stop();
                    particle.state = 5;
                }
            } else if (particle.isMoving()) {
                // Rolling is tested only when the ball has both velocity and spin. Otherwise it
                // falls through to the sliding branch.
                if (vel.lengthSquared() != 0.0 && aVel.lengthSquared() != 0.0) {
                    Vector32 eventsW11 = workspace.tmpD;
                    eventsW11.assign(vel);
                    eventsW11.addScaled(workspace.cross(aVel), Physics.RADIUS);

                    // The contact-point speed is velocity plus the radius times workspace.cross of
                    // the spin. Below 0.05 the ball counts as rolling without slip.
                    if (eventsW11.length() < 0.05000000074505806) {
                        // the contact point no longer slips: switch to rolling
                        particle.state = 2;
                        // The spin is rebuilt from velocity to match rolling, but the vertical
                        // spin component is kept.
                        double spinZ = aVel.z;
                        Vector32 rolling = workspace.cross(vel);
                        double radius = Physics.RADIUS;
                        rolling.scale(1.0 / radius);
                        aVel.assign(rolling);
                        aVel.z = spinZ;

                        double angularMag = new Vector32(aVel.x, aVel.y, 0.0).length();
                        Physics physics = workspace.physics;
                        double sliding = physics.slidingDeceleration * 0.7142857313156128;
                        double inertia = Physics.MASS * radius;
                        // The linear deceleration is scaled by the inverse of the horizontal spin
                        // magnitude. That magnitude is nonzero here because the velocity was
                        // nonzero when the spin was rebuilt.
                        double linScale = sliding / inertia / angularMag;
                        double blob = inertia * radius;

                        // linear deceleration perpendicular to the spin axis
                        RigidBody forces = workspace.rigidBody;
                        Vector32 lin = (Vector32) forces.first;
                        lin.x = -linScale * aVel.y;
                        double spinX = aVel.x;
                        lin.y = linScale * spinX;

                        // angular deceleration, with rolling resistance on the vertical spin
                        double ek = -(sliding / blob / angularMag);
                        double angY = ek * aVel.y;
                        // Rolling resistance opposes the sign of the vertical spin with a constant
                        // magnitude.
                        double rollTerm = physics.rollingDeceleration / blob * -2.5;
                        double angZ = Math.signum(aVel.z) * rollTerm;
                        ((Vector32) forces.second).setComponents(ek * spinX, angY, angZ);

                        // apply contact reactions to the rigid body
                        particle.applyContact(workspace, dt, forces);
                        // Skips the sliding code so a rolling ball gets only these forces this
                        // step.
                        continue;
                    }

                }
                // sliding: friction opposes the slip of the contact point
                particle.state = 3;
                // Slip velocity of the contact point, with its vertical part removed so friction
                // stays horizontal.
                Vector32 eventsW = workspace.tmpD;
                eventsW.assign(vel);
                eventsW.addScaled(workspace.cross(aVel), Physics.RADIUS);
                eventsW.z = 0.0;

                RigidBody forces = workspace.rigidBody;
                Vector32 lin = (Vector32) forces.first;

                // linear friction opposing horizontal slip
                Vector32 direction = workspace.tmpB;
                direction.assign(eventsW);
                direction.normalize();
                Physics physics = workspace.physics;
                // Linear friction has the constant magnitude spinFriction·9.8, directed against
                // the slip.
                direction.scale(-physics.spinFriction * 9.800000190734863);
                lin.assign(direction);

                // angular friction around the axis perpendicular to the slip
                direction.assign(workspace.cross(eventsW));
                direction.normalize();
                // Angular friction is 2.5 times the linear magnitude divided by the radius, about
                // the axis from workspace.cross of the slip.
                double spinAccel = physics.spinFriction * 2.5 * 9.800000190734863;
                double radius = Physics.RADIUS;
                direction.scale(spinAccel / radius);
                Vector32 ang = (Vector32) forces.second;
                ang.assign(direction);

                // The vertical spin decays at a constant rate set by rollingDeceleration, as in
                // the rolling branch.
                double ek = physics.rollingDeceleration / (Physics.MASS * radius * radius) * -2.5;
                ang.z = Math.signum(aVel.z) * ek;

                // apply contact reactions to the rigid body
                particle.applyContact(workspace, dt, forces);
            }

        }

        // a single event starts no chain: mark it, otherwise advance the tick counter
        if (frameEvents.size() > 1)
            tickCount++;
        else
            for (Contact frameEvent : (List<Contact>) frameEvents) {
                // With no events the loop does nothing. With exactly one, that event is marked
                // with step −1 and tickCount stays unchanged, so the next step stamps contacts
                // with the same tick.
                frameEvent.step = -1;
            }

        // append the events to the chronological record
        eventHistory.addAll(frameEvents);

    }
    /**
     * Runs the simulation in batches of 100 steps of spinStep until every ball stops. It holds the
     * lock so advanceTo and getHistory cannot interleave.
     */
    public final void settle() {
        synchronized (this) {
            // The batch budget is checked after each batch while counting down from 20000, so at
            // most 20001 batches (2,000,100 steps) run.
            int y = 20000;
            while (true) {
                for (int x = 0; x < 100; x++) {
                    this.stepSimulation(config.spinStep);
                    elapsedTime += config.spinStep;
                }
                if (y-- <= 0 || isSettled())
                    break;
            }
        }
    }
    /**
     * True only when no body reports movement. Off-table bodies are checked too.
     */
    public final boolean isSettled() {
        Iterator p = bodies.iterator();
        while (p.hasNext()) {
            Ball ball = (Ball) p.next();
            if (ball.isMoving())
                return false;
        }
        return true;
    }
    /**
     * A copy on the same table with copies of the balls, their selection, the placement area and
     * the phase, for trying shots without touching this one.
     */
    @Override
    public Object produce() {
        LinkedList copies = new LinkedList();
        for (Ball ball : (LinkedList<Ball>) bodies) {
            copies.add(ball.copy());
        }
        // The constructor gives the copy a new pair list, the current server time as lastTime,
        // empty event lists, and zero tickCount, elapsedTime and pendingTime.
        ChainSimulation copy = new ChainSimulation(config, bounds, copies);
        if (selectedBodies != null) {
            copy.selectedBodies = new LinkedHashSet();
            for (Ball ball : (Set<Ball>) selectedBodies) {
                // Selected balls are matched by number. A copy without that number adds null to
                // the set.
                copy.selectedBodies.add(copy.findParticleById(ball.number));
            }
        }
        if (gravity != null) {
            // The rectangle is rebuilt from its four fields, so the copy never shares it with this
            // instance.
            copy.gravity = new Rectangle2();
            copy.gravity.x = gravity.x;
            copy.gravity.y = gravity.y;
            copy.gravity.width = gravity.width;
            copy.gravity.height = gravity.height;
        }
        copy.phase = phase;
        return copy;
    }

    /**
     * Any nonzero phase counts as started.
     */
    public final boolean isStarted() {
        return phase != 0;
    }

    /**
     * Returns the range of angles from dangling that hit the worker ball, narrowed by every other
     * ball in excludePair and every jaw, then clipped at the rails. Returns null when any blocker
     * leaves no usable range.
     */
    public final AngleRange findFreeAngles(Vector32 dangling, Ball worker, LinkedHashSet excludePair) {
        // start with the range of angles that hits the worker ball
        double worker2Radius = Physics.RADIUS;
        // The far edge uses 0.98 of the radius, which makes the starting window slightly narrower
        // than the ball.
        AngleRange leftPath = Angles.angleRange(worker2Radius, 0.9800000190734863 * worker2Radius, dangling, worker.position);

        Iterator p = excludePair.iterator();
        while (p.hasNext()) {
            {
                Ball ball = (Ball) p.next();

                if (ball == worker) {
                    continue;
                }
                double worker1Radius = Physics.RADIUS;

                // check whether a neighbor blocks the path to our worker
                boolean blocked;
                blocked = isSegmentBlocked(leftPath, dangling, worker1Radius, worker.position, worker1Radius, ball.position, worker1Radius);

                // One failed narrowing is enough to reject the shot; later blockers are not
                // checked.
                if (!blocked) {
                    return null;
                }
            }
        }
        // check whether a jaw blocks the path to our worker
        Iterator j = bounds.jaws.iterator();
        while (j.hasNext()) {
            {
                Jaw jaw = (Jaw) j.next();
                double jawCheckRadius = Physics.RADIUS;

                boolean blocked;
                blocked =
                        isSegmentBlocked(leftPath, dangling, jawCheckRadius, worker.position, jawCheckRadius, jaw.point, jaw.radius);

                if (!blocked) {
                    return null;
                }
            }
        }
        // Rail clipping runs last and may still return null for a path that runs mostly
        // vertically.
        leftPath = clipAngleToBounds(leftPath, dangling, worker.position, Physics.ballDiameter);

        return leftPath;
    }

    /**
     * Returns the range of bank angles from rVel that carry a ball off the horizontal line y =
     * contours onto the target ball at p2Pos. The edges sit envelope2 either side of the ball, and
     * the range is narrowed by obstacles and free-path checks. Returns null when nothing usable is
     * left.
     */
    public final AngleRange computeAngleRange(double envelope2, double contours, Vector32 rVel, Vector32 p2Pos, LinkedHashSet ropeSegments) {
        // no range when the target line lies within the given distance of the ball
        if (Math.abs(contours - p2Pos.y) <= envelope2)
            return null;

        // range of angles between the two edges of the ball, seen from the source
        double centralEnvelopeAngle = arcAngle(rVel, p2Pos.x, p2Pos.y, contours) + Math.PI / 2;
        // Offset from the ball centre to its edges at distance envelope2, perpendicular to the
        // central bank direction. Mirroring the two edge points gives the two range limits.
        double cAABB = Math.cos(centralEnvelopeAngle) * envelope2;
        double sAABB = Math.sin(centralEnvelopeAngle) * envelope2;
        double ar = arcAngle(rVel, p2Pos.x - cAABB, p2Pos.y + sAABB, contours);
        double arp = arcAngle(rVel, p2Pos.x + cAABB, p2Pos.y - sAABB, contours);
        AngleRange fullAngles = new AngleRange(ar, arp);

        // narrow around neighboring obstacles
        for (Ball obstacle : (LinkedHashSet<Ball>) ropeSegments) {
            double obstacleRadius = Physics.RADIUS;
            // Any obstacle that leaves no overlap rejects the whole range.
            if (!fullAngles.narrowTo(Angles.angleRange(obstacleRadius, obstacleRadius, rVel, obstacle.position))) {
                return null;
            }
        }

        // keep only the part of the range whose path to the target line is free
        double middle = (fullAngles.start + fullAngles.end) / 2.0;
        // Tests the path at the middle angle and at both ends of the range.
        boolean mean = isFreePathY(contours, middle, rVel, p2Pos, ropeSegments);
        boolean minFree = isFreePathY(contours, fullAngles.start, rVel, p2Pos, ropeSegments);
        boolean maxFree = isFreePathY(contours, fullAngles.end, rVel, p2Pos, ropeSegments);
        // If the middle is blocked, the range shrinks to whichever end is free, the start end if
        // both are. If the middle is free, each blocked end is pulled in to the middle.
        if (!mean) {
            if (!minFree && !maxFree) return null;
            if (minFree)
                fullAngles.setMax(fullAngles.start);
            else
                fullAngles.setMin(fullAngles.end);
        } else {
            if (!minFree)
                fullAngles.setMin(middle);
            if (!maxFree)
                fullAngles.setMax(middle);
        }
        return fullAngles;

    }

    /**
     * Counterpart of computeAngleRange for the vertical line x = pocketX. It uses arcAngleReversed
     * and isFreePathX with the same narrowing and trimming rules.
     */
    public final AngleRange computeAngleRangeReversed(double i, double pocketX, Vector32 refs, Vector32 place, LinkedHashSet blockers) {
        // no range when the target line lies within the given distance of the ball
        if (Math.abs(pocketX - place.x) <= i) return null;

        // range of angles between the two edges of the ball, seen from the source
        double sweepAngle = arcAngleReversed(refs, place.x, place.y, pocketX) + Math.PI / 2;
        double cosAABB    = Math.cos(sweepAngle) * i;
        double sinAABB    = Math.sin(sweepAngle) * i;

        double leftAngle  = arcAngleReversed(refs, place.x + cosAABB, place.y - sinAABB, pocketX);
        double rightAngle = arcAngleReversed(refs, place.x - cosAABB, place.y + sinAABB, pocketX);
        AngleRange fullAngles = new AngleRange(leftAngle, rightAngle);

        // narrow around neighboring obstacles
        for (Ball ball : (LinkedHashSet<Ball>) blockers) {
            double cr = Physics.RADIUS;
            if (!fullAngles.narrowTo(Angles.angleRange(cr, cr, refs, ball.position)))
                return null;
        }

        // keep only the part of the range whose path to the target line is free

        double middle = (fullAngles.start + fullAngles.end) / 2.0;
        boolean monotonicX = isFreePathX(pocketX, middle, refs, place, blockers);
        boolean lowerX     = isFreePathX(pocketX, fullAngles.start, refs, place, blockers);
        boolean upperX     = isFreePathX(pocketX, fullAngles.end, refs, place, blockers);
        if (!monotonicX) {
            if (!lowerX && !upperX) return null;
            if (lowerX)
                fullAngles.setMax(fullAngles.start);
            else
                fullAngles.setMin(fullAngles.end);
        } else {
            if (!lowerX)
                fullAngles.setMin(middle);
            if (!upperX)
                fullAngles.setMax(middle);
        }
        return fullAngles;
    }

    /**
     * Linear search by ball number. Returns null when no body has that number.
     */
    public final Ball findParticleById(int factor) {
        Iterator<Ball> p = bodies.iterator();
        while (p.hasNext()) {
                Ball ball = (Ball) p.next();
                if (ball.number == factor) {
                    return ball;
                }
        }
        return null;
    }

    /**
     * Returns the other on-table bodies in list order. When aabb is non-null, only bodies whose
     * kind equals it are kept.
     */
    public final LinkedHashSet collectNeighbors(Integer aabb, Ball identity) {
        // collect all other on-table particles that pass the type filter
        LinkedHashSet blockers = new LinkedHashSet();
        Iterator p = this.bodies.iterator();
        while (p.hasNext()) {
            {
                Ball b = (Ball) p.next();

                if (b != identity && b.isOnTable()) {
                    if (aabb != null)
                        if (b.kind != aabb.intValue()) {
                            continue;

                        }
                    blockers.add(b);
                }
            }
        }
        return blockers;
    }

    /**
     * Returns a copy made under the lock, so later steps do not change the caller's list.
     */
    public final LinkedList getHistory() {
        synchronized (this) {
            return new LinkedList(this.eventHistory);
        }
    }

    /**
     * True if any other body lies within one ball diameter of the point. Off-table bodies are
     * included in the check.
     */
    public final boolean hasNeighborAt(Vector32 newParent, Ball identity) {
        // check for another particle already within its neighbor distance
        Iterator p;
        p = this.bodies.iterator();

        while (p.hasNext()) {
            {
                Ball b = (Ball) p.next();

                if (b != identity && b.position.distanceTo(newParent) < Physics.ballDiameter) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Limits the range so a ball heading for contours does not strike a rail it passes close to.
     * The range passed in is modified in place. A path that runs mostly horizontally is tested
     * against the top and bottom rails; one that runs mostly vertically is tested against the side
     * rails, and that case can return null.
     */
    public final AngleRange clipAngleToBounds(AngleRange originalRange, Vector32 rVel, Vector32 contours, double envelope2) {
        // limit the angular range so that the ball does not run into a rail on its way
        AngleRange currentRange = originalRange;

        double dist = contours.x - rVel.x;
        double bBS = contours.y - rVel.y;
        // mostly horizontal path: check against the top and bottom rails
        if (Math.abs(dist) > Math.abs(bBS)) if (Math.abs(contours.y) > (bounds.innerHalfWidth - envelope2)) {
            double envelope2Over = bounds.innerHalfWidth - Math.abs(contours.y);
            // Equals √(envelope2² − over²), the distance along the rail at which the ball's edge
            // meets it. Example: envelope2 2, over 1.2 gives 1.6.
            double aAABB = envelope2Over / Math.tan(RandomUtil.safeAsin(envelope2Over / envelope2));
            double mid = rVel.x;
            double railX = contours.x + (mid > contours.x ? aAABB : -aAABB);
            double railY = contours.y > 0.0 ? bounds.innerHalfWidth : -bounds.innerHalfWidth;
            double adjAngle = AngleRange.wrapAngle(Math.atan2(railY - rVel.y, railX - mid));

            // Whether the source and the rail are on the same side decides which limit of the
            // range the rail angle can replace. The angle is wrapped by 2π to sit on the correct
            // side first.
            if (Math.signum(rVel.x - contours.x) == Math.signum(railY)) {
                if (adjAngle > currentRange.end) adjAngle -= Math.PI * 2.0;

                if (adjAngle > currentRange.start) currentRange.setMin(adjAngle);
                return currentRange;
            }
            if (adjAngle < currentRange.start)
                adjAngle += Math.PI * 2.0;

            if (adjAngle < currentRange.end) currentRange.setMax(adjAngle);
            return currentRange;
        }
        // mostly vertical path: check against the left and right rails
        if (Math.abs(dist) < Math.abs(bBS)) if (Math.abs(contours.x) > (bounds.innerHalfLength - envelope2)) {
            double envelope2Over = bounds.innerHalfLength - Math.abs(contours.x);
            double aAABB = envelope2Over / Math.tan(RandomUtil.safeAsin(envelope2Over / envelope2));
            double mid = rVel.y;
            double railY = contours.y + (mid > contours.y ? aAABB : -aAABB);
            double railX = contours.x > 0.0 ? bounds.innerHalfLength : -bounds.innerHalfLength;
            double adjAngle = AngleRange.wrapAngle(Math.atan2(railY - mid, railX - rVel.x));


            if (Math.signum(rVel.y - contours.y) == Math.signum(railX)) {
                if (adjAngle < currentRange.end) {
                    // Returns null when the rail angle lies outside the range on the side being
                    // clipped, which leaves no usable angles.
                    if (adjAngle < currentRange.start) return null;
                    currentRange.setMax(adjAngle);
                }
            } else if (adjAngle > currentRange.start) {
                if (adjAngle > currentRange.end) return null;
                currentRange.setMin(adjAngle);
            }
        }
        return currentRange;
    }
    /**
     * Steps the simulation by whole multiples of spinStep to catch up with newWorldTime, and
     * returns the simulated seconds. Example: 50 ms elapsed, 0.003 s pending, spinStep 0.01 gives
     * 5.3 steps, 5 iterations, 0.003 s carried over, and a return value of 0.05.
     */
    public final float advanceTo(long newWorldTime) {
        synchronized (this) {
            // Calculate the iteration count from the raw difference plus the time left over earlier
            final float rawDiff = (newWorldTime - lastTime) / 1000.f;
            final double available = rawDiff + pendingTime;
            final double steps = available / config.spinStep;

            // floor of the step count
            float nrIterations = (int) (steps + 16384.0) - 16384;

            // Adding and removing 16384 makes the cast round down rather than toward zero. For
            // example, −0.3 steps becomes −1, and then no step runs.
            int total = (int) nrIterations;
            while (total-- > 0) {
                this.stepSimulation(config.spinStep);
            }

            // Commit the new time only after successful iterations
            this.lastTime = newWorldTime;
            // Keeps the fraction of a step that was not simulated, so the next call runs it.
            this.pendingTime = available - (double) config.spinStep * nrIterations;
            return (float) ((config.spinStep) * nrIterations);
        }
    }

    /**
     * Places every ball at its snapshot position, with no motion. The lookup key is the ball's
     * number boxed as a Byte, so the map's keys must be Byte values to match.
     */
    public final void applySnapshot(AbstractMap keys) {

        Iterator players = bodies.iterator();

        while (players.hasNext()) {
            Ball player = (Ball) players.next();
            Position pos = (Position)keys.get(player.number);
            Vector32 origin = player.position;

            // A ball with no entry is put in the first pocket at the bottom depth, stopped, with
            // state 5. This is the same resting state that a ball reaches by falling in
            // stepSimulation. It needs at least one pocket.
            if (pos == null) {
                // balls missing from the snapshot are placed in the first pocket
                origin.x = ((BallState) bounds.cushions.get(0)).position.x;
                origin.y = ((BallState) bounds.cushions.get(0)).position.y;
                origin.z = -BallState.MAX_OFFSET;
                player.stop();
                player.state = 5;
            } else {
                origin.x = pos.x;
                origin.y = pos.y;
                origin.z = 0;
                player.stop();
            }
        }
    }
    /**
     * Checks a bank shot off the horizontal line y = contours. It finds where the ray at angle
     * from rVel meets the line, rejects points outside the pocket range, and then follows the
     * mirrored direction −angle toward the target. Any neighbour met no farther than the target
     * contact makes it false.
     */
    public final boolean isFreePathY(double contours, double angle, Vector32 rVel, Vector32 p2Pos, LinkedHashSet ropeSegments) {
        // point where the path at this angle meets the horizontal target line
        final double horPart = (contours - rVel.y) / Math.tan(angle);
        // x coordinate where the ray reaches the line, using the run for the given rise.
        double ydist = rVel.x + horPart;
        if (!bounds.isInPocketRangeX(ydist, contours))
            return false;

        // the path is free if no other ball is met before the target ball

        double aabb = -angle;
        Vector32 point = new Vector32(ydist, contours, 0);
        // Distance from the bounce point to where the path touches the target ball.
        double pointsel = point.distanceTo(Angles.pointAtAngle(aabb, Physics.ballDiameter, point, p2Pos));
        Iterator p = ropeSegments.iterator();

        while (p.hasNext()) {
            {
                Ball ball = (Ball) p.next();


                // where the path would meet this neighbouring ball, if at all
                Vector32 blockerPos = ball.position;

                Vector32 projOwnNeighbor = Angles.intersectionPoint(aabb, Physics.ballDiameter, point, blockerPos);
                if (projOwnNeighbor != null) {
                    // the neighbouring ball is met first
                    if (pointsel >= point.distanceTo(projOwnNeighbor)) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * Counterpart of isFreePathY for the vertical line x = pocketX. The bounce point's y comes
     * from tan(angle), and the mirrored direction is π − angle.
     */
    public final boolean isFreePathX(double pocketX, double angle, Vector32 rVel, Vector32 p2Pos, LinkedHashSet ropeSegments) {
        // point where the path at this angle meets the vertical target line
        double bBS = rVel.y;
        double ydist = pocketX - rVel.x;
        // y coordinate where the ray reaches the vertical line.
        ydist = bBS + Math.tan(angle) * ydist;
        if (!bounds.isInPocketRangeY(pocketX, ydist))
            return false;

        double aabb = Math.PI - angle;
        Vector32 pWmin = new Vector32(pocketX, ydist, 0);
        double pointsel = pWmin.distanceTo(Angles.pointAtAngle(aabb, Physics.ballDiameter, pWmin, p2Pos));
        Iterator p = ropeSegments.iterator();

        while (p.hasNext()) {
            {
                Ball ball = (Ball) p.next();


                Vector32 hit = Angles.intersectionPoint(aabb, Physics.ballDiameter, pWmin, ball.position);
                // As in isFreePathY, a neighbour met no farther away than the target contact
                // blocks the path.
                if (hit != null && pointsel >= pWmin.distanceTo(hit)) return false;
            }
        }
        // True when the bounce point is in the pocket range and no neighbour comes first.
        return true;

    }

}
