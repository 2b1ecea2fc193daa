package app.replay;

import app.ui.ShaderCache;
import billiards.game.Ball;
import billiards.game.BallState;
import billiards.game.Physics;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Align;
import geom.RandomUtil;
import geom.Vector32;

/**
 * Replay/tutorial ball actor that renders and animates one normal ball with a libGDX-owned Matrix4.
 */
public final class BallSprite extends Actor {
    public static final ShaderProgram ballShader;
    public static final Texture numberTexture;
    public final Ball ballState;
    public final Color tint;
    public final Matrix4 transform;
    public float scale;
    public final Vector32 rotationAxis;

    public static final float diameter;
    public static final float radius;
    public static final float outerSize;
    public static final float outerRadius;
    public static final float innerSize;
    public static final float innerRadius;

    static {
        ballShader = ShaderCache.getShader("ball");
        // The texture loads during class initialisation, so this class must first be used after
        // the graphics context exists.
        numberTexture = new Texture(Gdx.files.internal("img/ball_number.jpg"));
        // Sizes in pixels, scaled from physics units. Example: a diameter of 22.6 gives radius
        // 11.3, outerSize 38 and innerSize 26.
        diameter = (float) (Physics.RADIUS * 2.0 * Physics.SPEED_LIMIT);
        radius = diameter / 2f;
        outerSize = (float) Math.floor(diameter) + 16f;
        outerRadius = outerSize / 2f;
        innerSize = (float) Math.floor(diameter) + 4f;
        innerRadius = innerSize / 2f;
    }

    public BallSprite(final Ball shape) {
        this.tint = new Color();
        this.transform = new Matrix4();
        this.scale = 1f;
        this.rotationAxis = new Vector32();
        this.ballState = shape;
        setColor(new Color(1, 1, 1, 1));
        // random initial orientation
        Vector32 tmp = new Vector32();
        // A random axis spun by length*100 radians gives each ball a different starting
        // orientation.
        tmp.x = RandomUtil.nextUnit();
        tmp.y = RandomUtil.nextUnit();
        tmp.z = RandomUtil.nextUnit();
        applySpin(tmp, 100f);
        // Places the actor and sets its tint right away without advancing any actions.
        updateBall(0);
    }

    /**
     * Advances ball position, rotation, and fade from physics state.
     *
     * <p><b>Data path</b></p>
     * <pre>
     *   ball physics position/acceleration/z-height
     *   -> actor position in stage pixels
     *   -> accumulated rotation axis spin
     *   -> height-based alpha fade
     * </pre>
     */
    public final void updateBall(final float deltaTime) {
        this.act(deltaTime);
        Ball shape = this.ballState;
        // update position
        Vector32 pos = shape.position;
        float x = (float) (pos.x * Physics.SPEED_LIMIT);
        float y = (float) (pos.y * Physics.SPEED_LIMIT);
        this.setPosition(x, y, Align.center);
        // update rotation
        if (shape.acceleration.lengthSquared() != 0) {
            applySpin(shape.acceleration, deltaTime);
        }
        // fade when enter pocket
        Color color = this.getColor();
        final Color color2 = this.tint;
        // The fade is written into tint, not the actor's own colour, so it does not compound
        // across frames.
        color2.set(color);
        float alpha = color2.a;
        double s = shape.position.z;
        double d = BallState.MAX_OFFSET;
        // The factor is 1 at z=0, 0.5 at z=-MAX_OFFSET/2, and 0 at or below -MAX_OFFSET. Positive
        // z gives a factor above 1.
        double a = Math.max((s + d) / d, 0);
        color2.a = alpha * (float) a;
    }

    public final void applySpin(final Vector32 povSpeed, final float speed) {
        // The rotation angle is the vector's length times speed; updateBall passes deltaTime, so
        // acceleration acts as a spin rate.
        double theta = povSpeed.length() * speed;
        Vector32 mapPosition = this.rotationAxis;
        mapPosition.assign(povSpeed);
        mapPosition.normalize();
        // Rotations accumulate in transform and are never reset, so orientation carries over
        // between frames.
        this.transform.rotateRad((float) mapPosition.x, (float) -mapPosition.y, (float) mapPosition.z, (float) theta);
    }
}
