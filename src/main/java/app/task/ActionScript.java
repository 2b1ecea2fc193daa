package app.task;

import app.dispatch.JsonSerializable;
import app.math.Angles;
import billiards.game.Ball;
import com.badlogic.gdx.utils.JsonValue;
import geom.Position;
import geom.Vector32;

import java.util.LinkedList;
import java.util.TreeSet;

/**
 * A daily challenge: the cue ball and one object ball at their start positions, and the target
 * rings, circles of the given radii (table units) around the target position. The shot scores
 * the smallest ring that holds the object ball where it comes to rest.
 * JSON: {"cueBall": {x, y}, "ball": {"id": n, "pos": {x, y}}, "target": {x, y}, "radii": [r...]},
 * coordinates and radii in millionths.
 */
public final class ActionScript implements JsonSerializable {

    public final Ball firstBall;
    public final Ball secondBall;
    public final Position targetPosition;
    /** The rings' centre, the target position. */
    public final Position center;
    public final TreeSet<Double> ringRadii = new TreeSet<>();
    /** The ring radii in ascending order. */
    public final LinkedList<Double> thresholds = new LinkedList<>();

    public ActionScript(JsonValue json) {
        this.firstBall = new Ball((byte) 0, Angles.vectorFromJson(json.get("cueBall")));
        JsonValue ball = json.get("ball");
        this.secondBall = new Ball(ball.getByte("id", (byte) 1), Angles.vectorFromJson(ball.get("pos")));
        this.targetPosition = Angles.parse(json.get("target"));
        this.center = this.targetPosition;
        JsonValue radii = json.get("radii");
        if (radii != null) {
            for (JsonValue entry = radii.child; entry != null; entry = entry.next) {
                ringRadii.add(entry.asLong() / 1E6);
            }
        }
        thresholds.addAll(ringRadii);
    }

    /** The index of the smallest ring that holds the point, or -1 when it lies outside all. */
    public int ringIndexOf(Vector32 point) {
        double distance = point.distanceToXY(targetPosition.x, targetPosition.y);
        int index = 0;
        for (Double radius : thresholds) {
            if (distance <= radius) {
                return index;
            }
            index++;
        }
        return -1;
    }

    @Override
    public JsonValue toJson() {
        JsonValue json = new JsonValue(JsonValue.ValueType.object);
        json.addChild("cueBall", Angles.vectorToJson(firstBall.position));
        JsonValue ball = new JsonValue(JsonValue.ValueType.object);
        ball.addChild("id", new JsonValue(secondBall.number));
        ball.addChild("pos", Angles.vectorToJson(secondBall.position));
        json.addChild("ball", ball);
        json.addChild("target", Angles.vectorToJson(new Vector32(targetPosition.x, targetPosition.y, 0.0)));
        JsonValue radii = new JsonValue(JsonValue.ValueType.array);
        for (Double radius : ringRadii) {
            radii.addChild(new JsonValue(Angles.toMicros(radius)));
        }
        json.addChild("radii", radii);
        return json;
    }
}
