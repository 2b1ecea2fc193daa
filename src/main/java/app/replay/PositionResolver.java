/*
 * Turns tutorial point definitions into stage positions. The tutorial first tries to resolve
 * "from" as an anchor; if it returns a vector, "x" and "y" become offsets from it. Otherwise
 * "from" picks the source: "angle" uses polar "d" and "r", "pointer" uses the current input
 * position, and "value", the default, uses literal "x" and "y". Every result is then adjusted by
 * alignPosition using "align", which defaults to bottomLeft. An unknown "from" throws
 * IllegalArgumentException.
 */
package app.replay;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.JsonValue;

import app.game.AppHelper;
import app.game.UiFactory;
import app.ui.AnimatedWidget;

public final class PositionResolver
extends AnimatedWidget {
    public final TutorialPlayScreen tutorial;

    public PositionResolver(TutorialPlayScreen tutorial, JsonValue config) {
        super(config);
        this.tutorial = tutorial;
    }

    @Override
    public final Vector2 parsePoint(JsonValue pointDef) {
        float baseVec = 0.0f;
        float offsetX = pointDef.getFloat("x", 0.0f);
        float offsetY = pointDef.getFloat("y", 0.0f);
        Vector2 targetVec = this.tutorial.resolveAnchor(pointDef, pointDef.getString("from", "value"));
        if (targetVec != null) {
            int align = UiFactory.alignFromName(pointDef.getString("align", "bottomLeft"));
            Vector2 total = new Vector2(targetVec.x + offsetX, targetVec.y + offsetY);
            this.alignPosition(align, total);
            return total;
        }
        float posX = 0.0f;
        float posY = 0.0f;
        switch (pointDef.getString("from", "value")) {
            case "angle": {
                float dist = pointDef.getFloat("d");
                double angleRad = pointDef.getDouble("r");
                // "r" is converted from degrees to radians below. When isInactive() is false, a
                // constant is added before that conversion. Example: d = 10, r = 0, inactive gives
                // (-10, 0).
                if (!AppHelper.isInactive()) {
                    angleRad += 1.5707963267948966;
                }
                double radians = angleRad * 3.141592653589793 / 180.0;
                posX = (float)(-(dist * Math.cos(radians)));
                posY = (float)(dist * Math.sin(radians));
                break;
            }
            case "pointer": {
                JsonValue.PrettyPrintSettings settings = AppHelper.prettyPrintSettings;
                // Screen pixels are divided by the game scale and the offset is subtracted; with
                // no game, scale is 1 and offset 0. Example: scale 2, offsetX 10, input x 300 give
                // 140. Y is flipped because input y grows downward from the top.
                posX = (float)Gdx.input.getX() / (float)(AppHelper.game == null ? 1.0f : AppHelper.game.scale) - (float)(AppHelper.game == null ? baseVec : AppHelper.game.offsetX);
                posY = AppHelper.getWorldHeight() - (float)Gdx.input.getY() / (float)(AppHelper.game != null ? AppHelper.game.scale : 1.0f) - (float)(AppHelper.game != null ? AppHelper.game.offsetY : baseVec);
                break;
            }
            case "value": {
                posX = pointDef.getFloat("x", 0.0f);
                posY = pointDef.getFloat("y", 0.0f);
                break;
            }
            default: {
                // Reached only when the tutorial found no anchor and "from" is not one of the
                // three names above.
                throw new IllegalArgumentException("Can't determine position from " + pointDef.getString("from", "value"));
            }
        }
        int align = UiFactory.alignFromName(pointDef.getString("align", "bottomLeft"));
        Vector2 total = new Vector2(posX, posY);
        this.alignPosition(align, total);
        return total;
    }
}
