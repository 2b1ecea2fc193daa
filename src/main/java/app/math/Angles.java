package app.math;

import app.game.AppHelper;
import app.game3.GameController;
import app.text.StringFormat;

import billiards.game.Ball;
import billiards.game.Physics;
import billiards.game.Player;

import com.badlogic.gdx.utils.JsonValue;

import geom.Position;
import geom.Vector32;

import java.util.Collection;

/**
 * Shared helpers of the match code: fixed vectors, the fixed-point (millionths) form that shots and
 * ball positions are rounded to and stored in, aiming geometry on circles, cue stat scales and the
 * texts of the rule requirements.
 */
public final class Angles {

    /** Shared zero vector; callers clone it or only read it. */
    public static final Vector32 ZERO = new Vector32(0.0, 0.0, 0.0);
    public static final Vector32 origin = ZERO;
    public static final Vector32 defaultVector = ZERO;
    /** The table normal: spin axis, rotation axis of the cushion frame, and "up" for falling balls. */
    public static final Vector32 axis = new Vector32(0.0, 0.0, 1.0);
    public static final Vector32 UP = axis;
    public static final Vector32 ROTATION_AXIS = axis;

    private Angles() {}

    // ---- fixed point ----

    public static long toMicros(double value) {
        return Math.round(value * 1E6);
    }

    public static long encode(double value) {
        return toMicros(value);
    }

    public static long toFixed(double value) {
        return toMicros(value);
    }

    /** Rounds to the nearest millionth, the precision the match state is stored in. */
    public static double quantize(double value) {
        return toMicros(value) / 1E6;
    }

    public static double round(double value) {
        return quantize(value);
    }

    /** Rounds x and y in place; z is kept. */
    public static void roundPosition(Vector32 position) {
        position.x = quantize(position.x);
        position.y = quantize(position.y);
    }

    public static void normalize(Vector32 position) {
        roundPosition(position);
    }

    // ---- JSON ----

    /** {x, y, z} in millionths; zero components are left out. */
    public static JsonValue vectorToJson(Vector32 vector) {
        JsonValue json = new JsonValue(JsonValue.ValueType.object);
        if (toMicros(vector.x) != 0L) json.addChild("x", new JsonValue(toMicros(vector.x)));
        if (toMicros(vector.y) != 0L) json.addChild("y", new JsonValue(toMicros(vector.y)));
        if (toMicros(vector.z) != 0L) json.addChild("z", new JsonValue(toMicros(vector.z)));
        return json;
    }

    /** Reads what vectorToJson writes; a null value gives a new zero vector. */
    public static Vector32 vectorFromJson(JsonValue json) {
        if (json == null) {
            return new Vector32();
        }
        return new Vector32(json.getLong("x", 0L) / 1E6, json.getLong("y", 0L) / 1E6, json.getLong("z", 0L) / 1E6);
    }

    public static Vector32 parseVector(JsonValue json) {
        return vectorFromJson(json);
    }

    public static Vector32 readVector(JsonValue json) {
        return vectorFromJson(json);
    }

    /** A ball position {x, y} in millionths. */
    public static Position parse(JsonValue json) {
        return new Position(json.getLong("x", 0L) / 1E6, json.getLong("y", 0L) / 1E6);
    }

    public static Position fromJson(JsonValue json) {
        return parse(json);
    }

    // ---- angles and geometry ----

    /** Wraps an angle into [-π, π). */
    public static double normalizeAngle(double angle) {
        return AngleRange.wrapAngle(angle);
    }

    public static double normalize(double angle) {
        return AngleRange.wrapAngle(angle);
    }

    /** Unit vector in the table plane. */
    public static Vector32 direction(double angle) {
        return new Vector32(Math.cos(angle), Math.sin(angle), 0.0);
    }

    /**
     * The directions from source in which a disc of radius sourceRadius touches a disc of radius
     * targetRadius centred at target.
     */
    public static AngleRange angleRange(double sourceRadius, double targetRadius, Vector32 source, Vector32 target) {
        double dx = target.x - source.x;
        double dy = target.y - source.y;
        double centre = Math.atan2(dy, dx);
        double distance = Math.sqrt(dx * dx + dy * dy);
        double reach = sourceRadius + targetRadius;
        double half = distance <= reach ? Math.PI / 2 : Math.asin(reach / distance);
        return new AngleRange(centre - half, centre + half);
    }

    public static AngleRange anglesBetween(double sourceRadius, double targetRadius, Vector32 source, Vector32 target) {
        return angleRange(sourceRadius, targetRadius, source, target);
    }

    public static AngleRange angleRangeFor(double sourceRadius, double targetRadius, Vector32 source, Vector32 target) {
        return angleRange(sourceRadius, targetRadius, source, target);
    }

    /**
     * The first point on the ray from start at angle whose distance to centre is distance: where a
     * moving ball's centre is when it touches the ball at centre. A ray that passes wide gives its
     * closest point to centre.
     */
    public static Vector32 contactPoint(double angle, double distance, Vector32 start, Vector32 centre) {
        double ux = Math.cos(angle);
        double uy = Math.sin(angle);
        double fx = start.x - centre.x;
        double fy = start.y - centre.y;
        double b = fx * ux + fy * uy;
        double c = fx * fx + fy * fy - distance * distance;
        double disc = b * b - c;
        double t = -b - Math.sqrt(Math.max(disc, 0.0));
        return new Vector32(start.x + ux * t, start.y + uy * t, 0.0);
    }

    public static Vector32 pointAtAngle(double angle, double distance, Vector32 start, Vector32 centre) {
        return contactPoint(angle, distance, start, centre);
    }

    public static Vector32 intersectionPoint(double angle, double distance, Vector32 start, Vector32 centre) {
        return contactPoint(angle, distance, start, centre);
    }

    public static Vector32 intersectCircle(double angle, double distance, Vector32 start, Vector32 centre) {
        return contactPoint(angle, distance, start, centre);
    }

    public static Vector32 intersectAtAngle(double angle, double distance, Vector32 start, Vector32 centre) {
        return contactPoint(angle, distance, start, centre);
    }

    public static Vector32 ghostPoint(double angle, double distance, Vector32 start, Vector32 centre) {
        return contactPoint(angle, distance, start, centre);
    }

    /** The ball of the collection nearest to anchor, or null for an empty one. */
    public static Ball nearest(Ball anchor, Collection balls) {
        Ball best = null;
        double bestDistance = Double.MAX_VALUE;
        for (Object object : balls) {
            Ball ball = (Ball) object;
            if (ball == anchor) continue;
            double distance = ball.position.distanceTo(anchor.position);
            if (distance < bestDistance) {
                bestDistance = distance;
                best = ball;
            }
        }
        return best;
    }

    // ---- cue stats ----

    /** The cue's maximum shot power for its power stat. */
    public static double toPower(int powerStat) {
        return Physics.RADIUS * (100.0 + 4.0 * powerStat);
    }

    public static double powerLimit(int powerStat) {
        return toPower(powerStat);
    }

    public static double scale(int powerStat) {
        return toPower(powerStat);
    }

    public static double powerFor(int stat) {
        return toPower(stat);
    }

    public static double angleOf(int stat) {
        return toPower(stat);
    }

    public static double angleFor(int stat) {
        return toPower(stat);
    }

    /** A shot power as the fraction of the top power (the power of stat 0 doubled). */
    public static double powerFactor(double power) {
        return power / (2.0 * toPower(0));
    }

    // ---- players ----

    public static boolean isLocalPlayer(Player player) {
        if (player == null || player.zombieLevel != null) {
            return false;
        }
        GameController controller = GameController.currentInstance();
        Object userId = controller == null ? null : controller.getUserId();
        return userId != null && String.valueOf(player.id).equals(String.valueOf(userId));
    }

    public static boolean isLocal(Player player) {
        return isLocalPlayer(player);
    }

    public static String displayName(Player player) {
        return player == null ? "" : player.name;
    }

    /** Foul cards are shown once the player has a foul on record. */
    public static boolean shouldReportFouls(Player player) {
        return player != null && player.foulCount > 0;
    }

    // ---- rule requirement texts ----

    /**
     * The call and cushion requirements as a localized text; with neither, the cushion's "none" text, as
     * ReplayInfoDialog shows a match's rule (the arena queue and the private room print it after "8-ball - ").
     */
    public static String format(int callRequirement, int cushionRequirement, boolean guideline) {
        StringBuilder text = new StringBuilder();
        if (callRequirement > 1) {
            text.append(AppHelper.getText("CallReq." + StringFormat.formatCallRequirement(callRequirement)));
        }
        if (cushionRequirement > 1 || (cushionRequirement == 1 && text.length() == 0)) {
            if (text.length() > 0) text.append(", ");
            text.append(AppHelper.getText("CushionReq." + StringFormat.formatCushionRequirement(cushionRequirement)));
        }
        if (!guideline) {
            if (text.length() > 0) text.append(", ");
            text.append(AppHelper.getText("NO_GUIDELINE"));
        }
        return text.toString();
    }

    public static String formatAngles(int callRequirement, int cushionRequirement, boolean guideline) {
        return format(callRequirement, cushionRequirement, guideline);
    }

    public static String callShotText(int callRequirement, int cushionRequirement, boolean guideline) {
        return format(callRequirement, cushionRequirement, guideline);
    }

    public static String describeRequirement(int callRequirement, int cushionRequirement, boolean guideline) {
        return format(callRequirement, cushionRequirement, guideline);
    }
}
